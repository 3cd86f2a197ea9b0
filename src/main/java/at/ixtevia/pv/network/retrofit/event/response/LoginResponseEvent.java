package at.ixtevia.pv.network.retrofit.event.response;

import at.ixtevia.pv.model.rest.response.login.LoginResponse;

/**
 * This POJO-Event is posted on the bus.
 * This specific Event is posted on a successful login
 */
public class LoginResponseEvent extends BaseResponseEvent<LoginResponse> {

    /**
     * Only the response is set. The identifier stays 0 and the region null.
     */
    public LoginResponseEvent(LoginResponse response) {
        super(response);
    }


}
