/*
 * Empty base type for request objects; it declares no fields or behavior.
 */
package at.ixtevia.pv.model.rest.response;

public class BaseRequest {

    public BaseRequest() {
    }

}
