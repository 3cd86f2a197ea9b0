/*
 * Lets LoginRequest encode the mail and encrypt the password, then URL-encodes the nickname
 * itself. The three getters only rename the inherited values.
 */
package at.ixtevia.pv.model.rest.request.login;

import at.ixtevia.pv.utils.UserUtils;

/**
 * Account creation: a LoginRequest plus the URL-encoded nickname.
 */
public class CreateLoginRequest extends LoginRequest {

    String encodedNickname;

    public CreateLoginRequest(String mail, String password, String nickname) {
        super(mail, password);
        // A null nickname stays null, because urlEncode passes null through.
        encodedNickname = UserUtils.urlEncode(nickname);
    }

    public String getEncodedMail() {
        return getEncodetMail();
    }

    public String getEncryptedPassword() {
        return getRSAPassword();
    }

    public String getEncodedNickname() {
        return encodedNickname;
    }
}
