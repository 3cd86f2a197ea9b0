package at.ixtevia.pv.jobs;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.After;

import java.util.concurrent.Callable;

import at.ixtevia.pv.AppTestBase;
import at.ixtevia.pv.R;
import at.ixtevia.pv.content.TwoPaneFragment;

/** Small helpers to drive the main screens as a user would. */
public abstract class JobsBase extends AppTestBase {
    static final String PHONE = "w360dp-h640dp-xhdpi";
    static final String TABLET = "sw800dp-w1280dp-h800dp-land-mdpi";

    /**
     * Lets replies still on their way (a list's next page, say) arrive while this test's app is
     * alive, so none reaches the next test's.
     */
    @After
    public void drainReplies() throws Exception {
        for (int i = 0; i < 15; i++) {
            idle();
            Thread.sleep(20);
        }
    }

    static Fragment content(FragmentActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.content);
    }

    /** Waits until the content container (or, on tablet, a two-pane's master) holds a fragment of the type. */
    static <T> T shown(final FragmentActivity activity, final Class<T> type) throws Exception {
        return waitFor(new Callable<T>() {
            @Override
            public T call() {
                Fragment f = content(activity);
                if (f instanceof TwoPaneFragment && !type.isInstance(f)) {
                    f = ((TwoPaneFragment) f).getMasterFragment();
                }
                return type.isInstance(f) && f.isResumed() ? type.cast(f) : null;
            }
        });
    }

    /** Waits until the detail pane of the visible two-pane holds a fragment of the type. */
    static <T> T detail(final FragmentActivity activity, final Class<T> type) throws Exception {
        return waitFor(new Callable<T>() {
            @Override
            public T call() {
                Fragment f = content(activity);
                f = f instanceof TwoPaneFragment ? ((TwoPaneFragment) f).getDetailFragment() : null;
                return type.isInstance(f) && f.isResumed() ? type.cast(f) : null;
            }
        });
    }

    static RecyclerView filled(final View root, final int id) throws Exception {
        return waitFor(new Callable<RecyclerView>() {
            @Override
            public RecyclerView call() {
                RecyclerView list = (RecyclerView) root.findViewById(id);
                return list != null && list.getAdapter() != null && list.getAdapter().getItemCount() > 0 ? list : null;
            }
        });
    }

    /** The row view at an adapter position, scrolled into view. */
    static View row(final RecyclerView list, final int position) throws Exception {
        list.scrollToPosition(position);
        return waitFor(new Callable<View>() {
            @Override
            public View call() {
                RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
                return holder == null ? null : holder.itemView;
            }
        });
    }

    /** Clicks the view, or the first view below it that has a click listener. */
    static void click(View view) {
        View target = clickable(view);
        if (target == null) {
            throw new AssertionError("nothing clickable in " + view);
        }
        target.performClick();
        idle();
    }

    private static View clickable(View view) {
        if (view.hasOnClickListeners()) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = clickable(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Waits until the list holds the count of rows (a paging indicator counts as a row). */
    static int waitForCount(final RecyclerView list, final int count) throws Exception {
        return waitFor(new Callable<Integer>() {
            @Override
            public Integer call() {
                return list.getAdapter().getItemCount() == count ? count : null;
            }
        });
    }

    /** Lets the main looper's clock run on, for handlers posted with a delay. */
    static void later(long millis) {
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(millis));
    }
}
