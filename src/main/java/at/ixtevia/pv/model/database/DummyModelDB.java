/*
 * Declares an empty model class in the database package with no members.
 */
package at.ixtevia.pv.model.database;

public class DummyModelDB {
}
