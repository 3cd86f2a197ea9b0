/*
 * Subtype of the response-error event for login errors. Only its class differs from the base.
 */
package at.ixtevia.pv.network.retrofit.event.responseerror;

import at.ixtevia.pv.model.rest.ResponseError;

public class LoginResponseErrorEvent extends BaseResponseErrorEvent {

    public LoginResponseErrorEvent(ResponseError responseError) {
        super(responseError);
    }
}
