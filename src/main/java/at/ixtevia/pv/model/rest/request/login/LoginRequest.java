package at.ixtevia.pv.model.rest.request.login;

import android.util.Base64;

import at.ixtevia.pv.IxteviaApplication;
import at.ixtevia.pv.R;
import at.ixtevia.pv.utils.UserUtils;

import java.io.Serializable;
import java.nio.charset.Charset;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * Login, password change (old and new password) or password reset (mail only). The mail is kept
 * URL-encoded and the passwords only RSA-encrypted with the key of version "0", because the
 * request is logged.
 */
public class LoginRequest implements Serializable {

    String encodetMail;
    String rsaPassword;
    String rsaNewPassword;

    public LoginRequest(String mail) {
        this(mail, null, null);
    }

    public LoginRequest(String mail, String password) {
        this(mail, password, null);
    }

    public LoginRequest(String mail, String oldPassword, String newPassword) {
        encodetMail = UserUtils.urlEncode(mail);
        rsaPassword = encrypt(oldPassword);
        rsaNewPassword = encrypt(newPassword);
    }

    /**
     * RSA/ECB/PKCS1Padding over the UTF-8 bytes, as Base64 without line breaks. Null stays null.
     */
    static String encrypt(String password) {
        if (password == null)
            return null;
        try {
            byte[] key = Base64.decode(IxteviaApplication.getContext().getString(R.string.rsa_public_key), Base64.DEFAULT);
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(key)));
            return Base64.encodeToString(cipher.doFinal(password.getBytes(Charset.forName("UTF-8"))), Base64.NO_WRAP);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    public String getEncodetMail() {
        return encodetMail;
    }

    public String getRSAPassword() {
        return rsaPassword;
    }

    public String getRSANewPassword() {
        return rsaNewPassword;
    }
}
