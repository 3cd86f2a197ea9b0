/*
 * Provides the user steps that the job tests share, all running on Robolectric's main looper. Most
 * actions end with idle(), so posted work and view updates have run before the next step. Tests
 * start with startClosed, move around with openDrawerItem and click, fill fields with type and
 * read them back with text and error. Steps that reach the server poll with waitFor: login until
 * user data is stored, awaitDialog until the newest dialog shows a given text, which clickOk then
 * answers.
 */
package at.ixtevia.pv.jobs;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.UUID;
import java.util.concurrent.Callable;

import at.ixtevia.pv.AppTestBase;
import at.ixtevia.pv.R;
import at.ixtevia.pv.utils.SPManager;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** The user's steps shared by the account, settings and navigation job tests. */
abstract class AccountSettingsSteps extends AppTestBase {

    /** Starts the app and closes the first-run dialogs (region, analytics). */
    Activity startClosed() throws Exception {
        Activity main = startApp();
        // Every dialog shown so far is dismissed, not only the latest, because the first run can
        // stack more than one.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            dialog.dismiss();
        }
        idle();
        return main;
    }

    /** Phone: opens the drawer and taps a row (1 Home ... 5 Mehr). */
    static void openDrawerItem(Activity main, int position) {
        DrawerLayout layout = (DrawerLayout) main.findViewById(R.id.drawer_layout);
        layout.openDrawer(Gravity.START, false);
        idle();
        RecyclerView drawer = (RecyclerView) main.findViewById(R.id.list_navigation_drawer);
        // findViewHolderForAdapterPosition returns null for a row that is not laid out, so the
        // drawer is opened and idled first.
        drawer.findViewHolderForAdapterPosition(position).itemView.performClick();
        idle();
        // the app starts the closing animation, which needs drawn frames; end it as a device would
        layout.closeDrawer(Gravity.START, false);
        idle();
    }

    /** Tablet drawer rows act 210 ms after the tap. */
    static void clickDelayed(Activity main, int id) {
        click(main, id);
        // Advancing the looper 400 ms, past the 210 ms delay, means the delayed action has run
        // when this returns.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
    }

    static void click(Activity main, int id) {
        View view = main.findViewById(id);
        // The failure message names the resource entry, so a missing view shows which one it was.
        assertNotNull("view " + main.getResources().getResourceEntryName(id), view);
        view.performClick();
        idle();
    }

    /**
     * Unlike click, this does not idle the looper; the click that follows does.
     */
    static void type(Activity main, int id, String text) {
        ((EditText) main.findViewById(id)).setText(text);
    }

    static String text(Activity main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    static String error(Activity main, int id) {
        CharSequence error = ((EditText) main.findViewById(id)).getError();
        // Returns null when the field has no error, so callers can assert that none is set.
        return error == null ? null : error.toString();
    }

    static void login(Activity main, String mail, String password) throws Exception {
        type(main, R.id.ced_user_account_email, mail);
        type(main, R.id.ced_user_account_password, password);
        click(main, R.id.btn_user_account_login);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return SPManager.loadUserData() != null;
            }
        });
    }

    static String unique() {
        // A "u", the first 8 characters of a random UUID and a fixed domain, so each call gives a
        // new address.
        return "u" + UUID.randomUUID().toString().substring(0, 8) + "@example.com";
    }

    /** Waits until the latest dialog shows the text. */
    static Dialog awaitDialog(final String text) throws Exception {
        return waitFor(new Callable<Dialog>() {
            @Override
            public Dialog call() {
                Dialog dialog = ShadowDialog.getLatestDialog();
                // The text is matched as a substring of all texts in the dialog's window. Until
                // such a dialog shows, null is returned.
                return dialog != null && dialog.isShowing()
                        && texts(dialog.getWindow().getDecorView()).toString().contains(text) ? dialog : null;
            }
        });
    }

    static boolean dialogShowing() {
        // False both when no dialog was ever shown and when the latest one is closed.
        return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing();
    }

    static void clickOk(Dialog dialog) {
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }
}
