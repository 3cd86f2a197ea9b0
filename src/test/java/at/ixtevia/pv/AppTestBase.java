package at.ixtevia.pv;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.MessageQueue;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry;
import androidx.test.runner.lifecycle.Stage;

import org.junit.After;
import org.junit.runner.RunWith;
import org.junit.runners.model.InitializationError;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import apiserver.ApiServer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as Android does, against the replacement API server in stubs/.
 */
@RunWith(AppTestBase.Runner.class)
public abstract class AppTestBase {

    /**
     * Starts the server once per test JVM, outside Robolectric's sandbox, and points the app at it
     * through the system properties pv.api.url and pv.search.url before any Application is made.
     */
    public static class Runner extends RobolectricTestRunner {
        static {
            String url = "http://127.0.0.1:" + ApiServer.start(0).getPort() + "/";
            System.setProperty("pv.api.url", url);
            System.setProperty("pv.search.url", url);
        }

        public Runner(Class<?> testClass) throws InitializationError {
            super(testClass);
        }
    }

    /** Starts the launcher activity and follows it to the main activity it opens. */
    protected Activity startApp() throws Exception {
        final ActivityController<IxteviaSplashScreen> splash = Robolectric.buildActivity(IxteviaSplashScreen.class).setup();
        Intent next = waitFor(new Callable<Intent>() {
            @Override
            public Intent call() {
                return shadowOf(splash.get()).getNextStartedActivity();
            }
        });
        splash.pause().stop().destroy();
        return start(next);
    }

    /**
     * Builds and shows the activity an intent names, as the system would. A device runs the launch
     * as one message, so server replies that arrive meanwhile wait until the window is shown; a sync
     * barrier gives Robolectric's paused main looper, which idles between the steps, that order.
     */
    protected Activity start(Intent intent) throws Exception {
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        MessageQueue queue = Looper.getMainLooper().getQueue();
        int barrier = queue.postSyncBarrier();
        Activity activity;
        try {
            activity = Robolectric.buildActivity(type, intent).setup().get();
        } finally {
            queue.removeSyncBarrier(barrier);
        }
        idle();
        return activity;
    }

    /** Runs the main looper, with time for the server's replies, until the condition holds. */
    protected static <T> T waitFor(Callable<T> condition) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            idle();
            T value = condition.call();
            if (value != null && !Boolean.FALSE.equals(value)) {
                return value;
            }
            Thread.sleep(20);
        }
        fail("condition not met in time");
        return null;
    }

    /**
     * Runs the main looper. A device runs the screen change that a click commits before any server
     * reply that arrives later; here the local server can answer while Robolectric is still in the
     * click, so the resumed activities' pending commits run first.
     */
    protected static void idle() {
        for (Activity activity : ActivityLifecycleMonitorRegistry.getInstance().getActivitiesInStage(Stage.RESUMED)) {
            if (activity instanceof FragmentActivity) {
                ((FragmentActivity) activity).getSupportFragmentManager().executePendingTransactions();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The texts of the visible TextViews below a view, in layout order. */
    protected static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        collectTexts(view, texts);
        return texts;
    }

    private static void collectTexts(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /**
     * The app keeps its bus, database flag and managers in static singletons, which outlive one
     * Application in a test JVM; each test starts with none of them.
     */
    @After
    public void resetSingletons() throws Exception {
        for (Class<?> type : new Class<?>[]{at.ixtevia.pv.network.retrofit.event.GBus.class, RushInitSingleton.class,
                AppForegroundStateManager.class, at.ixtevia.pv.history.HistoryManager.class,
                at.ixtevia.pv.model.database.wishlist.WishlistManager.class, com.squareup.picasso.Picasso.class}) {
            for (Field field : type.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers()) && !Modifier.isFinal(field.getModifiers())
                        && !field.getType().isPrimitive()) {
                    field.setAccessible(true);
                    field.set(null, null);
                }
            }
        }
        // DataSingleton is made eagerly, so it gets a new, empty instance instead of none.
        java.lang.reflect.Constructor<?> fresh = at.ixtevia.pv.model.DataSingleton.class.getDeclaredConstructor();
        fresh.setAccessible(true);
        Field instance = at.ixtevia.pv.model.DataSingleton.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, fresh.newInstance());
    }
}
