/*
 * Drives the account screens through Robolectric as a user would. Most tests reach the form with
 * openAccount, then type into fields, click buttons and answer dialogs with the inherited step
 * helpers. Results are checked in two places: the stored state in SPManager (token, email, user
 * data) and what the views show, such as the logged-in name and the drawer entries. Steps that
 * reach the server block in waitFor or awaitDialog until the reply has taken effect, so the
 * assertions run after the asynchronous call. Failures handled by the form alone are checked by a
 * field's error text and the absence of any dialog.
 */
package at.ixtevia.pv.jobs;

import android.app.Activity;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;

import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.annotation.Config;

import java.util.concurrent.Callable;

import at.ixtevia.pv.MainActivityTablet;
import at.ixtevia.pv.R;
import at.ixtevia.pv.model.rest.request.login.CreateLoginRequest;
import at.ixtevia.pv.model.rest.response.login.LoginResponse;
import at.ixtevia.pv.network.retrofit.event.GBus;
import at.ixtevia.pv.network.retrofit.event.GenericLoadDataEvent;
import at.ixtevia.pv.network.retrofit.event.LoadDataEnum;
import at.ixtevia.pv.network.retrofit.event.response.ResetLoginResponseEvent;
import at.ixtevia.pv.utils.SPManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** J31-J36: log in, Facebook, log out, register, forgot and change password, from the start. */
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AccountJobsTest extends AccountSettingsSteps {

    @Test
    public void j31LoginStoresUserAndShowsNickInDrawer() throws Exception {
        Activity main = openAccount();
        // login returns only once SPManager holds user data, so the stored values below come from
        // the server's reply.
        login(main, "test@example.com", "test1234");
        assertNotNull(SPManager.loadUserToken());
        assertEquals("test@example.com", SPManager.loadUserEmail());
        // The nick is taken from the stored reply rather than written into the test, so the view
        // check holds for whatever name the server returns.
        String nick = SPManager.loadUserData().getNick();
        assertEquals(nick, text(main, R.id.tv_user_logged_in_name));
        ((DrawerLayout) main.findViewById(R.id.drawer_layout)).openDrawer(Gravity.START, false);
        idle();
        assertTrue(texts(main.findViewById(R.id.list_navigation_drawer)).contains(nick));
    }

    @Test
    public void j31WrongPasswordShowsCode103Message() throws Exception {
        Activity main = openAccount();
        type(main, R.id.ced_user_account_email, "test@example.com");
        type(main, R.id.ced_user_account_password, "wrong");
        click(main, R.id.btn_user_account_login);
        // The error dialog is answered with its positive button, and no user may have been stored.
        clickOk(awaitDialog(main.getString(R.string.user_account_login_error_username_password_wrong)));
        assertNull(SPManager.loadUserData());
    }

    @Test
    public void j31EmptyEmailIsAnsweredByTheForm() throws Exception {
        Activity main = openAccount();
        type(main, R.id.ced_user_account_password, "test1234");
        click(main, R.id.btn_user_account_login);
        // The required-field error is set on the email field before any request. After idle() no
        // dialog may show, so the failure is handled by the form alone.
        assertEquals("Bitte ausfüllen", error(main, R.id.ced_user_account_email));
        idle();
        assertFalse(dialogShowing());
    }

    @Test
    @Config(qualifiers = "sw800dp-w1280dp-h800dp-land-mdpi")
    public void j31TabletLoginInMoreDetailPane() throws Exception {
        // The large landscape qualifiers above make the app start MainActivityTablet, which the
        // next line asserts.
        Activity main = startClosed();
        assertTrue(main instanceof MainActivityTablet);
        // Tablet drawer rows act only after a delay, so clickDelayed advances the main looper
        // before the account entry is looked up.
        clickDelayed(main, R.id.rl_navigation_drawer_more_icons_only);
        click(main, R.id.rl_more_account_container);
        login(main, "test@example.com", "test1234");
        String nick = SPManager.loadUserData().getNick();
        assertEquals(nick, text(main, R.id.tv_user_logged_in_name));
        // On tablet the nick is searched anywhere under the drawer layout, not in the phone's
        // drawer list.
        assertTrue(texts(main.findViewById(R.id.drawer_layout)).contains(nick));
    }

    @Test
    public void j32FacebookLoginIsCancelledAndStaysLoggedOut() throws Exception {
        Activity main = openAccount();
        // The test expects this flow to end cancelled here, leaving nothing stored and the login
        // form still visible.
        click(main, R.id.btn_user_account_facebook_login);
        assertNull(SPManager.loadUserData());
        assertEquals(View.VISIBLE, main.findViewById(R.id.rl_user_account_login_container).getVisibility());
    }

    @Test
    public void j33LogoutClearsUser() throws Exception {
        Activity main = openAccount();
        login(main, "test@example.com", "test1234");
        // Logout must clear both the user data and the token, show the login form again and hide
        // the drawer's user name.
        click(main, R.id.btn_user_account_logout);
        assertNull(SPManager.loadUserData());
        assertNull(SPManager.loadUserToken());
        assertEquals(View.VISIBLE, main.findViewById(R.id.rl_user_account_login_container).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.nav_drawer_login_username).getVisibility());
    }

    @Test
    public void j33WishlistCallAnswering401LogsOut() throws Exception {
        Activity main = openAccount();
        login(main, "test@example.com", "test1234");
        // the stored login has expired on the server
        SPManager.saveUserData(new Gson().fromJson("{id:'1',token:'expired',nick:'x'}", LoginResponse.class));
        // Drawer row 4 starts the call the test name refers to. The server refuses the replaced
        // token, and the 401 handling should then clear the user, which waitFor polls for.
        openDrawerItem(main, 4);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return SPManager.loadUserData() == null;
            }
        });
        // The token is cleared as well, not only the user data.
        assertNull(SPManager.loadUserToken());
    }

    @Test
    public void j34RegisterMakesAccountAndLogsIn() throws Exception {
        Activity main = openAccount();
        click(main, R.id.rl_user_account_register);
        // A fresh random address per run keeps the registration from colliding with an account
        // created earlier on the same server data.
        String mail = unique();
        register(main, "Jörg_1", mail, "secret", "secret");
        clickOk(awaitDialog(main.getString(R.string.register_dialog_created_label)));
        assertEquals(mail, SPManager.loadUserEmail());
        // A successful registration also logs the user in, so the entered nick appears as the
        // logged-in name.
        assertEquals("Jörg_1", text(main, R.id.tv_user_logged_in_name));
    }

    @Test
    public void j34RegisterFormChecks() throws Exception {
        Activity main = openAccount();
        click(main, R.id.rl_user_account_register);
        // Each register call overwrites all four fields and submits again. The assertions pin
        // which field carries the error for each rule: an empty nick, a 3-character password, a
        // repeat that differs only in letter case, and a nick with a space.
        register(main, "", unique(), "secret", "secret");
        assertEquals("Bitte ausfüllen", error(main, R.id.ced_user_account_name));
        register(main, "Max", unique(), "abc", "abc");
        assertEquals(main.getString(R.string.password_to_short), error(main, R.id.ced_user_account_password));
        register(main, "Max", unique(), "secret", "secreT");
        assertEquals(main.getString(R.string.form_password_not_match), error(main, R.id.ced_user_account_password_repeat));
        register(main, "Max Muster", unique(), "secret", "secret");
        assertEquals(main.getString(R.string.form_name_invalid_chars), error(main, R.id.ced_user_account_name));
        // None of the four attempts may reach the server, so no dialog may show once the looper
        // has settled.
        idle();
        assertFalse(dialogShowing());
    }

    @Test
    public void j34ExistingAccountAndInvalidEmailAreReported() throws Exception {
        Activity main = openAccount();
        click(main, R.id.rl_user_account_register);
        // The fixture's login address already has an account, so the server reports it as
        // existing.
        register(main, "Max", "test@example.com", "secret", "secret");
        clickOk(awaitDialog(main.getString(R.string.register_error_user_account_exists)));
        // the form lets no address through that the server calls invalid, so the request is sent directly
        GBus.post(new GenericLoadDataEvent<>(LoadDataEnum.GET_CREATE_LOGIN, new CreateLoginRequest("max@localhost", "secret", "Max")));
        clickOk(awaitDialog(main.getString(R.string.user_account_email_invalid)));
        assertNull(SPManager.loadUserData());
    }

    @Test
    public void j35ForgotPasswordShowsDialogOrTryAgain() throws Exception {
        Activity main = openAccount();
        click(main, R.id.rl_user_account_forgot_password);
        type(main, R.id.ced_forgot_password, "test@example.com");
        click(main, R.id.btn_forgot_password);
        // The success dialog is dismissed directly instead of through its button.
        awaitDialog(main.getString(R.string.forgot_password_dialog_message)).dismiss();
        // a failed call reaches the screen as a reply without content
        GBus.post(new ResetLoginResponseEvent(null));
        clickOk(awaitDialog(main.getString(R.string.forgot_password_error_pls_try_again)));
    }

    @Test
    public void j36ChangePasswordThenLoginWithIt() throws Exception {
        Activity main = openAccount();
        // A new account is registered first, so changing its password leaves the shared fixture
        // account untouched for the other tests.
        click(main, R.id.rl_user_account_register);
        String mail = unique();
        register(main, "Max", mail, "secret", "secret");
        clickOk(awaitDialog(main.getString(R.string.register_dialog_created_label)));
        click(main, R.id.rl_user_account_change_password);
        // The server rejects the wrong old password with a dialog, and the fields are typed again
        // for the second attempt.
        changePassword(main, "wrong", "newpass", "newpass");
        clickOk(awaitDialog(main.getString(R.string.change_password_error_label_wrong_password)));
        changePassword(main, "secret", "newpass", "newpass");
        clickOk(awaitDialog(main.getString(R.string.change_password_success_label)));
        // Logging out and back in with the new password shows that the change reached the server,
        // not only the local state.
        click(main, R.id.btn_user_account_logout);
        login(main, mail, "newpass");
        assertEquals("Max", text(main, R.id.tv_user_logged_in_name));
    }

    @Test
    public void j36NewPasswordsThatDifferAreAnsweredByTheForm() throws Exception {
        Activity main = openAccount();
        login(main, "test@example.com", "test1234");
        click(main, R.id.rl_user_account_change_password);
        // The two new passwords differ only in their last letter. The mismatch error lands on the
        // repeat field, and no request is made.
        changePassword(main, "test1234", "newpass", "newpasz");
        assertEquals(main.getString(R.string.form_password_not_match), error(main, R.id.ced_user_account_password_new_repeat));
        idle();
        assertFalse(dialogShowing());
    }

    /**
     * The phone route to the form: the last drawer row (5), then the account entry. The tablet
     * test takes its own route through clickDelayed instead.
     */
    private Activity openAccount() throws Exception {
        Activity main = startClosed();
        openDrawerItem(main, 5);
        click(main, R.id.rl_more_account_container);
        return main;
    }

    /**
     * On the register screen the submit button has the login button's id. All four fields are set
     * even when empty, so values from an earlier attempt never linger.
     */
    private static void register(Activity main, String nick, String mail, String password, String repeat) {
        type(main, R.id.ced_user_account_name, nick);
        type(main, R.id.ced_user_account_email, mail);
        type(main, R.id.ced_user_account_password, password);
        type(main, R.id.ced_user_account_password_repeat, repeat);
        click(main, R.id.btn_user_account_login);
    }

    /**
     * Fills old, new and repeated password, then submits, leaving any reply for the caller to
     * await.
     */
    private static void changePassword(Activity main, String old, String fresh, String repeat) {
        type(main, R.id.ced_user_account_old_password, old);
        type(main, R.id.ced_user_account_new_password, fresh);
        type(main, R.id.ced_user_account_password_new_repeat, repeat);
        click(main, R.id.btn_user_account_change_password);
    }
}
