package at.ixtevia.pv.model.rest.response.login;

import at.ixtevia.pv.model.rest.response.BaseResponse;

/**
 * The logged-in user. The id and token are sent as userid and token with every wishlist call.
 */
public class LoginResponse extends BaseResponse {

    String id;
    String token;
    String nick;

    public String getId() {
        return id;
    }

    public String getToken() {
        return token;
    }

    public String getNick() {
        return nick;
    }
}
