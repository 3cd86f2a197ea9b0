/*
 * Subtype of the response-error event for reset-password errors. Only its class differs from the
 * base.
 */
package at.ixtevia.pv.network.retrofit.event.responseerror;

import at.ixtevia.pv.model.rest.ResponseError;

public class ResetPasswordResponseErrorEvent extends BaseResponseErrorEvent {


    public ResetPasswordResponseErrorEvent(ResponseError responseError) {
        super(responseError);
    }
}
