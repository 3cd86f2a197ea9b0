/*
 * Empty class with no fields or methods, so it carries no data.
 */
package at.ixtevia.pv.model.rest.response;

public class Dummy {
}
