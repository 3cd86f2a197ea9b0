/*
 * Drives the settings flows end to end: the first-run region dialog, the region, analytics,
 * mail/call-tracking, legal, rate and feedback rows of the screen behind drawer item 5, and the
 * toasts shown when no app takes an intent. Each test checks two things: the stored SPManager
 * value and what the UI shows for it. Region tests also check the static
 * IxteviaApplication.API_REG, then poll the dashboard's top-100 list until its ProductAdapter
 * reports the new region. This ties the stored choice to the data the dashboard loads.
 */
package at.ixtevia.pv.jobs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.webkit.WebView;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import at.ixtevia.pv.IxteviaApplication;
import at.ixtevia.pv.R;
import at.ixtevia.pv.content.more.SelectRegionFragment;
import at.ixtevia.pv.content.products.ProductAdapter;
import at.ixtevia.pv.utils.SPManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J37-J41: region, analytics, call/mail tracking, legal pages, rate and feedback, from the start. */
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SettingsJobsTest extends AccountSettingsSteps {

    @Test
    public void j37FirstRunRegionDialogStoresChoiceAndDashboardFollows() throws Exception {
        final Activity main = startApp();
        SelectRegionFragment dialog = null;
        for (Fragment fragment : ((FragmentActivity) main).getSupportFragmentManager().getFragments()) {
            // The loop keeps the last SelectRegionFragment among the attached fragments, and any
            // other fragment leaves the current value unchanged.
            dialog = fragment instanceof SelectRegionFragment ? (SelectRegionFragment) fragment : dialog;
        }
        assertTrue(SPManager.isRegionSelected());
        View content = dialog.getDialog().getWindow().getDecorView();
        // The first-run dialog keeps the UK row hidden, so only the remaining regions can be
        // picked here.
        assertEquals(View.GONE, content.findViewById(R.id.rl_region_uk_container).getVisibility());
        content.findViewById(R.id.rl_region_germany_container).performClick();
        // In this dialog, choosing a row is not enough; the done button has to be pressed before
        // the choice is stored.
        content.findViewById(R.id.tv_select_region_dialog_done).performClick();
        idle();
        assertEquals(SelectRegionFragment.REGION_DE, SPManager.loadUserRegion());
        // The stored constant and the lower-case code in API_REG must agree, since the dashboard
        // check below compares against the code string.
        assertEquals("de", IxteviaApplication.API_REG);
        awaitDashboardRegion(main, "de");
    }

    @Test
    public void j37RegionFromMoreSetting() throws Exception {
        Activity main = startClosed();
        // A closed start lands on the Austrian region, which is the baseline this test changes
        // away from.
        awaitDashboardRegion(main, "at");
        openDrawerItem(main, 5);
        click(main, R.id.rl_more_region_container);
        // From the settings screen, a single click on a region row stores it at once, with no done
        // button as in the first-run dialog.
        click(main, R.id.rl_region_eu_container);
        assertEquals(SelectRegionFragment.REGION_EU, SPManager.loadUserRegion());
        assertEquals("eu", IxteviaApplication.API_REG);
        // Going back and reopening drawer item 1 returns to the dashboard, which must then report
        // "eu" instead of "at".
        main.onBackPressed();
        openDrawerItem(main, 1);
        awaitDashboardRegion(main, "eu");
    }

    @Test
    public void j38AnalyticsFirstRunDialogAndMoreSwitch() throws Exception {
        Activity main = startApp();
        String shown = "";
        // The text of every shown dialog is gathered and each one is dismissed. The info text is
        // found whichever dialog holds it, and no dialog is left over the drawer.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            shown += texts(dialog.getWindow().getDecorView());
            dialog.dismiss();
        }
        assertTrue(shown.contains(main.getString(R.string.googleAnalyticsInfoText)));
        assertFalse(SPManager.isFirstAppStart());
        openDrawerItem(main, 5);
        SwitchCompat gaSwitch = (SwitchCompat) main.findViewById(R.id.switch_google_analytics);
        // The baseline is read, not assumed, so the toggle checks hold for either default value.
        boolean before = SPManager.loadGoogleAnalytics();
        assertEquals(before, gaSwitch.isChecked());
        // Each click on the row flips both the stored flag and the switch; the second click must
        // restore the baseline.
        click(main, R.id.rl_more_google_analytics_container);
        assertEquals(!before, SPManager.loadGoogleAnalytics());
        assertEquals(!before, gaSwitch.isChecked());
        click(main, R.id.rl_more_google_analytics_container);
        assertEquals(before, SPManager.loadGoogleAnalytics());
    }

    @Test
    public void j39MailCallTrackingSwitchOnceAsked() throws Exception {
        Activity main = startClosed();
        openDrawerItem(main, 5);
        // The tracking row stays hidden as long as no answer has been stored.
        assertEquals(View.GONE, main.findViewById(R.id.rl_more_mail_call_tracking_container).getVisibility());
        // the user has been asked once (on calling a merchant) and declined
        SPManager.saveMailCallTracking(false);
        // Reopening the screen makes it read the preference again, so the row now shows.
        main.onBackPressed();
        openDrawerItem(main, 5);
        assertEquals(View.VISIBLE, main.findViewById(R.id.rl_more_mail_call_tracking_container).getVisibility());
        // The click turns the stored false into true, checks the switch, and shows the explanation
        // dialog.
        click(main, R.id.rl_more_mail_call_tracking_container);
        assertTrue(SPManager.loadMailCallTracking());
        assertTrue(((SwitchCompat) main.findViewById(R.id.switch_mail_call_tracking)).isChecked());
        awaitDialog(main.getString(R.string.mail_call_tracking_dialog_message));
    }

    @Test
    public void j40LegalNoticePerRegionImprintAndPrivacy() throws Exception {
        Activity main = startClosed();
        openDrawerItem(main, 5);
        click(main, R.id.rl_more_legal_hint_container);
        // The shipping notice is the string resource formatted with the country of the current
        // region, here Austria for the closed start.
        assertEquals(main.getString(R.string.more_legal_notice_shipping, main.getString(R.string.country_austria)),
                text(main, R.id.tv_legal_notice_shipping));
        main.onBackPressed();
        click(main, R.id.rl_more_impressum_container);
        // The imprint page opens in a WebView whose loaded URL comes from a string resource, the
        // same as the privacy page below.
        assertEquals(main.getString(R.string.ixtevia_impressum), shadowOf((WebView) main.findViewById(R.id.webview)).getLastLoadedUrl());
        main.onBackPressed();
        click(main, R.id.rl_more_dsgvo_container);
        assertEquals(main.getString(R.string.ixtevia_dsgvo), shadowOf((WebView) main.findViewById(R.id.webview)).getLastLoadedUrl());
    }

    @Test
    public void j41RateAppAndFeedback() throws Exception {
        Activity main = startClosed();
        openDrawerItem(main, 5);
        click(main, R.id.rl_more_rate_app_container);
        Intent rate = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals(Uri.parse("market://details?id=at.ixtevia.pv"), rate.getData());
        click(main, R.id.rl_more_feedback_container);
        // Feedback is started through a chooser wrapper, so the mail intent itself is read from
        // its EXTRA_INTENT.
        Intent mail = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto", mail.getData().getScheme());
        assertEquals("feedback@pricecompare.example", mail.getData().getSchemeSpecificPart());
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).startsWith("App Version: 3.6.0.18"));
        // no app takes the intent
        shadowOf(main.getApplication()).checkActivities(true);
        click(main, R.id.rl_more_feedback_container);
        // Once no activity resolves the intent, the click only shows a toast, and the assert below
        // confirms that no start was recorded.
        assertEquals("Kein Mail Client gefunden", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void j41RateAppWithoutAppStoreShowsToast() throws Exception {
        Activity main = startClosed();
        openDrawerItem(main, 5);
        // no app takes the market:// intent, so starting it throws as on a device
        shadowOf(main.getApplication()).checkActivities(true);
        click(main, R.id.rl_more_rate_app_container);
        assertEquals("Kein App Store gefunden", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    /**
     * waitFor polls the callable. It yields false while the list is absent, has no adapter yet, or
     * has a ProductAdapter for another region, so it tolerates the dashboard still loading.
     */
    private static void awaitDashboardRegion(final Activity main, final String region) throws Exception {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                RecyclerView top = (RecyclerView) main.findViewById(R.id.cards_recyclerview_top100);
                return top != null && top.getAdapter() instanceof ProductAdapter
                        && region.equals(((ProductAdapter) top.getAdapter()).getRegion());
            }
        });
    }
}
