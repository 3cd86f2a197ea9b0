package at.ixtevia.pv.jobs;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.concurrent.Callable;

import at.ixtevia.pv.AppTestBase;
import at.ixtevia.pv.R;
import at.ixtevia.pv.content.dummy.ApiTestActivity;

import static org.junit.Assert.assertTrue;

/**
 * J43: the API test screen, started by its explicit intent. Each button's call reaches the server
 * and the reply is shown. The server's data holds the ids the screen asks for, and the screen's
 * fixed debug account (test#999@example.com) with its two wish lists.
 */
public class ApiTestScreenTest extends AppTestBase {

    @Test
    public void eachButtonsReplyArrives() throws Exception {
        // the app runs (its splash has loaded the categories the history needs), then the screen is started
        startApp();
        Activity screen = start(new Intent(RuntimeEnvironment.getApplication(), ApiTestActivity.class));
        // in the layout's order; "login" precedes the wish list calls, which use the stored login
        Object[] buttonsAndReplies = {R.id.cat, "Elektronik", R.id.cat_det, "Kaspo Snap 20", R.id.prod, "Kaspo Snap 20",
                R.id.prod_price, "history", R.id.prod_rat, "Handlich", R.id.merch, "Kamera Kontor",
                R.id.merch_rat, "Gut verpackt", R.id.search, "Nexus 5", R.id.top_prod, "products",
                R.id.new_prod, "products", R.id.top_cat, "top_cats", R.id.createLogin, "test#12344",
                R.id.login, "Debug", R.id.resetLogin, "test#999@example.com", R.id.getWList, "Debug-Liste 1",
                R.id.getSWList, "Kaspo Snap 20", R.id.delWList, "Debug-Liste 2", R.id.addWl, "AtitleFOr",
                R.id.cpLocalWl, "\"title\":\"\"", // no title and no contents: a new empty list
                R.id.rnameWL, "Renamed Title", R.id.setWlPublic, "/wl/550817", R.id.setWlPrivate, "Renamed Title"};
        for (int i = 0; i < buttonsAndReplies.length; i += 2) {
            String reply = reply(screen, (Integer) buttonsAndReplies[i]);
            String name = screen.getResources().getResourceEntryName((Integer) buttonsAndReplies[i]);
            assertTrue(name + ": " + reply, reply.contains((String) buttonsAndReplies[i + 1]));
        }
    }

    /** The tablet's main presenter, still on the bus behind the screen, gets the ratings reply with no detail pane open. */
    @Test
    @Config(qualifiers = JobsBase.TABLET)
    public void ratingsReplyWithTheTabletDashboardOpen() throws Exception {
        startApp();
        Activity screen = start(new Intent(RuntimeEnvironment.getApplication(), ApiTestActivity.class));
        assertTrue(reply(screen, R.id.prod_rat).contains("Handlich"));
    }

    /** Clicks a button and waits for the reply the screen shows. */
    private static String reply(Activity screen, int button) throws Exception {
        final TextView response = (TextView) screen.findViewById(R.id.tv_response);
        response.setText("");
        screen.findViewById(button).performClick();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return response.length() > 0;
            }
        });
        return response.getText().toString();
    }
}
