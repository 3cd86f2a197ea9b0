/*
 * Tests the rules beneath the account screens without driving them. It covers
 * FormActionBaseFragment's field checks on views inflated from the register layout, the URL
 * encoding and RSA encryption done by the login request classes, and SPManager's storage of user,
 * token, email and region. Encrypted passwords are checked by decrypting them with the stub
 * server's private key file. The round trip only succeeds when the app's key, padding and text
 * encoding match what the server expects.
 */
package at.ixtevia.pv.jobs;

import android.support.v7.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.util.Base64;

import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyFactory;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Arrays;

import javax.crypto.Cipher;

import at.ixtevia.pv.AppTestBase;
import at.ixtevia.pv.IxteviaApplication;
import at.ixtevia.pv.R;
import at.ixtevia.pv.content.more.FormActionBaseFragment;
import at.ixtevia.pv.model.rest.request.login.CreateLoginRequest;
import at.ixtevia.pv.model.rest.request.login.LoginRequest;
import at.ixtevia.pv.model.rest.response.login.LoginResponse;
import at.ixtevia.pv.utils.SPManager;
import at.ixtevia.pv.views.ClearableFormEditText;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The rules the account and region jobs rest on: form checks, request encodings, stored user and region. */
public class AccountRulesTest extends AppTestBase {

    @Test
    public void formChecksMarkEveryFailingField() {
        // The layout is inflated against the app theme, so its themed fields can be built without
        // starting an activity.
        View form = LayoutInflater.from(new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme))
                .inflate(R.layout.fragment_register_account, null);
        ClearableFormEditText nick = (ClearableFormEditText) form.findViewById(R.id.ced_user_account_name);
        ClearableFormEditText mail = (ClearableFormEditText) form.findViewById(R.id.ced_user_account_email);
        ClearableFormEditText password = (ClearableFormEditText) form.findViewById(R.id.ced_user_account_password);
        ClearableFormEditText repeat = (ClearableFormEditText) form.findViewById(R.id.ced_user_account_password_repeat);
        nick.setText("");
        mail.setText("no-address");
        password.setText("abc");
        repeat.setText("abcd");
        // Only nick, mail and password are checked here. Both nick and mail must carry errors
        // afterwards, so the check marks every failing field in one pass instead of stopping at
        // the first.
        assertFalse(FormActionBaseFragment.validateFormEditTexts(Arrays.asList(nick, mail, password)));
        assertEquals("Bitte ausfüllen", nick.getError().toString());
        assertEquals("Ungültige E-Mail-Adresse", mail.getError().toString());
        // With a 3-character password the length check fails and marks only the first field it is
        // given; repeat stays without an error.
        assertFalse(FormActionBaseFragment.validatePasswordLength(password, repeat));
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.password_to_short), password.getError().toString());
        assertNull(repeat.getError());

        nick.setText("Max");
        mail.setText("max@example.com");
        // password still holds the 3-character value and passes here, so length is enforced only
        // by validatePasswordLength, and this check does not compare password and repeat.
        assertTrue(FormActionBaseFragment.validateFormEditTexts(Arrays.asList(nick, mail, password, repeat)));
        repeat.setError(null);
        // repeat's error is cleared by hand first. Its 4-character value, one longer than the
        // failing one, passes the length check when given alone.
        assertTrue(FormActionBaseFragment.validatePasswordLength(repeat));
    }

    @Test
    public void loginRequestEncodesMailAndEncryptsPasswordsForTheServer() throws Exception {
        LoginRequest change = new LoginRequest("max+1@example.com", "old pass", "neu€");
        // The plus becomes %2B and the at sign %40, as in form URL encoding.
        assertEquals("max%2B1%40example.com", change.getEncodetMail());
        // Both passwords round-trip through decrypt, the euro sign included, which requires the
        // request to encrypt the UTF-8 bytes.
        assertEquals("old pass", decrypt(change.getRSAPassword()));
        assertEquals("neu€", decrypt(change.getRSANewPassword()));
        // The Base64 text must come as a single line without breaks.
        assertFalse(change.getRSAPassword().contains("\n"));
        // The single-argument constructor, used for password reset, carries no passwords at all.
        LoginRequest reset = new LoginRequest("max@example.com");
        assertNull(reset.getRSAPassword());
        assertNull(reset.getRSANewPassword());
        // random padding: the same password never travels twice alike
        assertNotEquals(new LoginRequest("a@b.de", "x").getRSAPassword(), new LoginRequest("a@b.de", "x").getRSAPassword());
    }

    @Test
    public void createLoginRequestEncodesNick() throws Exception {
        CreateLoginRequest create = new CreateLoginRequest("jörg@example.com", "secret", "Jörg 1&2");
        // The nick is encoded with UTF-8 percent escapes: the umlaut becomes %C3%B6, the space +,
        // and the ampersand %26.
        assertEquals("J%C3%B6rg+1%262", create.getEncodedNickname());
        assertEquals("j%C3%B6rg%40example.com", create.getEncodedMail());
        assertEquals("secret", decrypt(create.getEncryptedPassword()));
        // Registration sends one password, so the new-password field stays null.
        assertNull(create.getRSANewPassword());
    }

    @Test
    public void userDataRoundTripAndLogout() {
        // Gson's fromJson parses leniently, so unquoted keys and single-quoted values are
        // accepted.
        LoginResponse user = new Gson().fromJson("{id:'7',token:'t7',nick:'Max'}", LoginResponse.class);
        SPManager.saveUserToken("t7");
        SPManager.saveUserData(user);
        SPManager.saveUserEmail("max@example.com");
        assertTrue(SPManager.isUserLoggedIn());
        LoginResponse loaded = SPManager.loadUserData();
        assertEquals("7", loaded.getId());
        assertEquals("t7", loaded.getToken());
        assertEquals("Max", loaded.getNick());
        // deleteUserData removes user and email but keeps the token, which needs its own
        // deleteUserToken. isUserLoggedIn turns false even while that token remains.
        SPManager.deleteUserData();
        assertNull(SPManager.loadUserData());
        assertNull(SPManager.loadUserEmail());
        assertFalse(SPManager.isUserLoggedIn());
        assertEquals("t7", SPManager.loadUserToken());
        SPManager.deleteUserToken();
        assertNull(SPManager.loadUserToken());
    }

    @Test
    public void regionRoundTripSetsApiRegion() {
        // With nothing stored, the region defaults to index 0.
        assertEquals(0, SPManager.loadUserRegion());
        String[] codes = {"at", "de", "uk", "pl", "eu"};
        int[] flags = {R.drawable.flag_at, R.drawable.flag_de, R.drawable.flag_uk, R.drawable.flag_pl, R.drawable.flag_eu};
        String[] names = {"Österreich", "Deutschland", "Großbritannien", "Polen", null};
        // Saving an index also switches IxteviaApplication.API_REG to that region's code and
        // selects its flag and name. Index 4 has a flag but a null name.
        for (int region = 0; region < codes.length; region++) {
            SPManager.saveUserRegion(region);
            assertEquals(region, SPManager.loadUserRegion());
            assertEquals(codes[region], IxteviaApplication.API_REG);
            assertEquals(flags[region], SPManager.getCurrentRegionFlag());
            assertEquals(names[region], SPManager.getCurrentRegionString());
        }
    }

    /** Decrypts with the server's private key (stubs/apiserver), as the server does. */
    private static String decrypt(String passdata) throws Exception {
        // The key file holds Base64 of a PKCS#8 DER key. trim removes surrounding whitespace such
        // as a final newline, which the strict java.util decoder would reject.
        byte[] der = java.util.Base64.getDecoder().decode(new String(Files.readAllBytes(Paths.get("stubs/apiserver/rsa_private_key.txt")), StandardCharsets.US_ASCII).trim());
        // RSA with PKCS#1 v1.5 padding: decryption only succeeds if the app encrypted with the
        // matching public key and the same padding.
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.DECRYPT_MODE, KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(der)));
        // The ciphertext is Base64 without line wrapping, decoded with Android's Base64 under
        // Robolectric. The plaintext bytes are read as UTF-8.
        return new String(cipher.doFinal(Base64.decode(passdata, Base64.NO_WRAP)), StandardCharsets.UTF_8);
    }
}
