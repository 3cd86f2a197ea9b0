/*
 * Response event carrying a ResetPasswordResponse through BaseResponseEvent, adding no fields of
 * its own.
 */
package at.ixtevia.pv.network.retrofit.event.response;

import at.ixtevia.pv.model.rest.response.login.ResetPasswordResponse;

public class ResetLoginResponseEvent extends BaseResponseEvent<ResetPasswordResponse> {

    public ResetLoginResponseEvent(ResetPasswordResponse response) {
        super(response);
    }


}
