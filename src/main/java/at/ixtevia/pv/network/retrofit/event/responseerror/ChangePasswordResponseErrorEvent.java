/*
 * Subtype of the response-error event for the change-password case. It adds nothing but its own
 * class.
 */
package at.ixtevia.pv.network.retrofit.event.responseerror;

import at.ixtevia.pv.model.rest.ResponseError;

public class ChangePasswordResponseErrorEvent extends BaseResponseErrorEvent {


    public ChangePasswordResponseErrorEvent(ResponseError responseError) {
        super(responseError);
    }
}
