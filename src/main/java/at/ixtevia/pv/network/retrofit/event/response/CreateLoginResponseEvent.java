/*
 * Response event carrying a LoginResponse through BaseResponseEvent, with no identifier or region
 * set.
 */
package at.ixtevia.pv.network.retrofit.event.response;

import at.ixtevia.pv.model.rest.response.login.LoginResponse;

public class CreateLoginResponseEvent extends BaseResponseEvent<LoginResponse> {

    public CreateLoginResponseEvent(LoginResponse response) {
        super(response);
    }


}
