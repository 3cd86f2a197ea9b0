/*
 * Subtype of the response-error event for register errors. Only its class differs from the base.
 */
package at.ixtevia.pv.network.retrofit.event.responseerror;

import at.ixtevia.pv.model.rest.ResponseError;

public class RegisterResponseErrorEvent extends BaseResponseErrorEvent {


    public RegisterResponseErrorEvent(ResponseError responseError) {
        super(responseError);
    }
}
