/*
 * Exercises BaseActivity.onRetrofitErrorEvent directly on an ApiTestActivity. The test feeds it
 * Retrofit errors built by fail, either with a chosen HTTP status or as a network failure. It
 * registers itself on GBus, and its Otto subscribers record every event of the kinds under test in
 * mPosted, in order of arrival. Each test then checks both the dialogs that ShadowDialog saw and
 * what the activity posted. The cases follow the status: 401 clears the stored login without a
 * dialog, 421 and above show one notice but post each time, and other failures queue behind one
 * retry dialog whose buttons replay the queue or abort.
 */
package at.ixtevia.pv.jobs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v7.app.AlertDialog;

import com.google.gson.Gson;
import com.squareup.otto.Subscribe;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import at.ixtevia.pv.AppTestBase;
import at.ixtevia.pv.R;
import at.ixtevia.pv.content.dummy.ApiTestActivity;
import at.ixtevia.pv.core.BaseActivity;
import at.ixtevia.pv.event.UserDataChanged;
import at.ixtevia.pv.model.rest.response.login.LoginResponse;
import at.ixtevia.pv.network.retrofit.event.GBus;
import at.ixtevia.pv.network.retrofit.event.GenericLoadDataEvent;
import at.ixtevia.pv.network.retrofit.event.LoadDataEnum;
import at.ixtevia.pv.network.retrofit.event.error.RetrofitAbortReloadEvent;
import at.ixtevia.pv.network.retrofit.event.error.RetrofitDoReloadEvent;
import at.ixtevia.pv.network.retrofit.event.error.RetrofitErrorEvent;
import at.ixtevia.pv.network.retrofit.event.error.RetrofitOver421ErrorEvent;
import at.ixtevia.pv.utils.SPManager;
import retrofit.RetrofitError;
import retrofit.client.Header;
import retrofit.client.Response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** BaseActivity's handling of failed calls: 401 logs out, 421 and above a notice, others a retry queue. */
public class BaseActivityErrorsTest extends AppTestBase {

    /**
     * The activity under test, created fresh before each test.
     */
    private BaseActivity mActivity;
    /**
     * Events seen on the bus in arrival order. The events passed to fail are handed to the
     * activity and not posted, so a GenericLoadDataEvent appears here only when the activity
     * replays it.
     */
    private final List<Object> mPosted = new ArrayList<>();

    @Before
    public void startScreen() {
        // setup() takes the activity through create, start and resume before any error is fed to
        // it.
        mActivity = Robolectric.buildActivity(ApiTestActivity.class).setup().get();
        // records what the activity posts
        GBus.getInstance().register(this);
    }

    @Subscribe
    public void onLoad(GenericLoadDataEvent event) {
        mPosted.add(event);
    }

    @Subscribe
    public void onUserDataChanged(UserDataChanged event) {
        mPosted.add(event);
    }

    @Subscribe
    public void onOver421(RetrofitOver421ErrorEvent event) {
        mPosted.add(event);
    }

    @Subscribe
    public void onReload(RetrofitDoReloadEvent event) {
        mPosted.add(event);
    }

    @Subscribe
    public void onAbort(RetrofitAbortReloadEvent event) {
        mPosted.add(event);
    }

    @Test
    public void status401LogsOut() {
        SPManager.saveUserData(new Gson().fromJson("{id:'1',token:'t',nick:'x'}", LoginResponse.class));
        SPManager.saveUserToken("t");
        // A 401 on the wish-list call must clear user data and token, post UserDataChanged first
        // and show no dialog.
        fail(LoadDataEnum.GET_ALL_WISHLISTS, 401);
        assertNull(SPManager.loadUserData());
        assertNull(SPManager.loadUserToken());
        assertTrue(mPosted.get(0) instanceof UserDataChanged);
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void status421AndAboveShowOneNoticeAndPostEachTime() {
        // Two failures, 421 and 500, must share a single notice dialog while each one posts.
        fail(LoadDataEnum.GET_CATEGORIES, 421);
        fail(LoadDataEnum.GET_NEW_PRODUCTS, 500);
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView())
                .contains(mActivity.getString(R.string.dialog_error_invalid_message)));
        // Two posts are expected, and the second is a RetrofitOver421ErrorEvent.
        assertEquals(2, mPosted.size());
        assertTrue(mPosted.get(1) instanceof RetrofitOver421ErrorEvent);
    }

    @Test
    public void retryDialogReplaysEachQueuedCallOnce() {
        // Status 0 builds a network error, which opens the retry dialog.
        GenericLoadDataEvent categories = fail(LoadDataEnum.GET_CATEGORIES, 0);
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        // The 406 joins the queue behind the open dialog, so the count stays at one.
        GenericLoadDataEvent topCategories = fail(LoadDataEnum.GET_TOP_CATEGORIES, 406);
        // the same call failing again is queued once
        mActivity.onRetrofitErrorEvent(new RetrofitErrorEvent(categories, RetrofitError.networkError("http://127.0.0.1/", new IOException())));
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        // The positive button replays the queue: the two distinct events, then one
        // RetrofitDoReloadEvent, three posts in all. The categories call that failed twice appears
        // once.
        button(DialogInterface.BUTTON_POSITIVE);
        assertEquals(3, mPosted.size());
        assertTrue(mPosted.containsAll(Arrays.asList(categories, topCategories)));
        assertTrue(mPosted.get(2) instanceof RetrofitDoReloadEvent);

        // within 5 s of a retry, failures are replayed without a dialog: after 1 s, 406 after 5 s
        mPosted.clear();
        GenericLoadDataEvent again = fail(LoadDataEnum.GET_NEW_PRODUCTS, 0);
        GenericLoadDataEvent again406 = fail(LoadDataEnum.GET_CATEGORIES, 406);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals(Collections.singletonList((Object) again), mPosted);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4000));
        assertEquals(Arrays.asList((Object) again, again406), mPosted);
        // Still one dialog in total, because these replays after a retry do not open a new one.
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void cancelPostsAbort() {
        // 404 belongs to the retry group, since only 401 and 421 and above are handled apart.
        fail(LoadDataEnum.GET_CATEGORIES, 404);
        // The negative button posts RetrofitAbortReloadEvent alone, replays nothing and closes the
        // dialog.
        button(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(1, mPosted.size());
        assertTrue(mPosted.get(0) instanceof RetrofitAbortReloadEvent);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /** A failed call of the given kind; status 0 is a failure without HTTP response. */
    private GenericLoadDataEvent fail(LoadDataEnum kind, int status) {
        GenericLoadDataEvent event = new GenericLoadDataEvent<>(kind);
        // Both kinds point at a local URL. The HTTP response has an empty reason, no headers and
        // no body, so only the status decides the handling.
        RetrofitError error = status == 0 ? RetrofitError.networkError("http://127.0.0.1/", new IOException("down"))
                : RetrofitError.httpError("http://127.0.0.1/", new Response("http://127.0.0.1/", status, "", Collections.<Header>emptyList(), null), null, null);
        mActivity.onRetrofitErrorEvent(new RetrofitErrorEvent(event, error));
        // idle() lets the dialog show and any posted replay run before the caller asserts.
        idle();
        return event;
    }

    private static void button(int which) {
        // Acts on the latest dialog, which in these tests is the retry dialog.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((AlertDialog) dialog).getButton(which).performClick();
        idle();
    }
}
