/*
 * Shared helpers for the job tests. They find a fragment of a type through nested fragment
 * managers, wait until that fragment has a view or until a dialog fragment's dialog is showing,
 * and click views chosen by id or by exact text. Both find methods search depth-first, starting at
 * the activity's support fragment manager and going into each added fragment's child manager.
 * waitForFragment and waitForDialog poll that search through waitFor. Every click helper calls
 * idle after performClick, so posted work runs before the next step.
 */
package at.ixtevia.pv.jobs;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry;
import androidx.test.runner.lifecycle.Stage;

import java.util.concurrent.Callable;

import at.ixtevia.pv.AppTestBase;
import at.ixtevia.pv.R;

/** Helpers for the job tests: finding shown fragments and opening a product from the dashboard. */
public abstract class JobsTestBase extends AppTestBase {

    static final String PHONE = "w360dp-h640dp-xhdpi";
    static final String TABLET = "sw800dp-w1280dp-h800dp-land-mdpi";

    /** The first added fragment of a type, searched through all child fragment managers. */
    static <T extends Fragment> T find(Activity activity, Class<T> type) {
        // The cast requires a FragmentActivity; any other Activity throws ClassCastException here.
        return find(((FragmentActivity) activity).getSupportFragmentManager(), type);
    }

    static <T extends Fragment> T find(FragmentManager manager, Class<T> type) {
        // A null fragment list ends the search for this manager with null.
        if (manager.getFragments() == null) {
            return null;
        }
        // Depth-first: a matching fragment is returned before its own children are searched, and a
        // match among an earlier fragment's children wins over a later sibling.
        for (Fragment fragment : manager.getFragments()) {
            // Null entries and fragments that are not added are skipped, and their child managers
            // are not searched either.
            if (fragment == null || !fragment.isAdded()) {
                continue;
            }
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
            T child = find(fragment.getChildFragmentManager(), type);
            if (child != null) {
                return child;
            }
        }
        return null;
    }

    static <T extends Fragment> T waitForFragment(final Activity activity, final Class<T> type) throws Exception {
        return waitFor(new Callable<T>() {
            @Override
            public T call() {
                T fragment = find(activity, type);
                // A fragment that is found but has no view yet counts as not ready, so callers can
                // use getView on the result straight away.
                return fragment != null && fragment.getView() != null ? fragment : null;
            }
        });
    }

    /** The shown dialog of a dialog fragment that builds it in onCreateDialog. */
    static android.app.Dialog waitForDialog(final Activity activity, final Class<? extends android.support.v4.app.DialogFragment> type) throws Exception {
        // Ready only when the fragment is found, its dialog exists and that dialog is showing; in
        // every other case the callable yields null.
        return waitFor(new Callable<android.app.Dialog>() {
            @Override
            public android.app.Dialog call() {
                android.support.v4.app.DialogFragment fragment = find(activity, type);
                return fragment != null && fragment.getDialog() != null && fragment.getDialog().isShowing() ? fragment.getDialog() : null;
            }
        });
    }

    /** Starts the app and taps the dashboard's top-100 card at a position. */
    Activity startAndOpenTop100(final int position) throws Exception {
        final Activity main = startApp();
        // position is an adapter position in the dashboard's top-100 list. The callable yields
        // null until the list exists and a holder is bound at that position, then returns the
        // cv_card_portrait view inside that row.
        View card = waitFor(new Callable<View>() {
            @Override
            public View call() {
                RecyclerView list = (RecyclerView) main.findViewById(R.id.cards_recyclerview_top100);
                RecyclerView.ViewHolder holder = list == null ? null : list.findViewHolderForAdapterPosition(position);
                return holder == null ? null : holder.itemView.findViewById(R.id.cv_card_portrait);
            }
        });
        // Clicks the inner card view, not the row itself. idle lets the navigation run before the
        // method returns the same main activity.
        card.performClick();
        idle();
        return main;
    }

    /** Recreates the activity, as a configuration change such as a night-mode switch does, and returns the new one. */
    static Activity recreate(Activity activity) {
        activity.recreate();
        idle();
        // Takes the first activity in the RESUMED stage as the new instance; if no activity is
        // resumed, iterator().next() throws NoSuchElementException.
        return ActivityLifecycleMonitorRegistry.getInstance().getActivitiesInStage(Stage.RESUMED).iterator().next();
    }

    static void click(Activity activity, int id) {
        // findViewById returns null for an id that is not in the activity's views, and the click
        // then throws NullPointerException.
        activity.findViewById(id).performClick();
        idle();
    }

    /** Clicks the nearest clickable view around the TextView showing exactly this text. */
    static void clickText(View root, String text) {
        // The match must be on the exact text. The failure message lists every text under root, so
        // the test output shows what was on screen.
        View view = findText(root, text);
        if (view == null) {
            throw new AssertionError("no text " + text + " in " + texts(root));
        }
        // Climbs through the parents until one is clickable, so a tap on a label inside a row
        // clicks the row.
        while (!view.isClickable()) {
            view = (View) view.getParent();
        }
        view.performClick();
        idle();
    }

    /** Clicks a filter dialog's option row (not its panel header, which may show the same text). */
    static void clickRow(android.app.Dialog dialog, String text) {
        // Limiting the search to tv_sub_filter_label skips a TextView with the same text but
        // another id, such as a header.
        View view = findText(dialog.getWindow().getDecorView(), text, R.id.tv_sub_filter_label);
        if (view == null) {
            throw new AssertionError("no option " + text);
        }
        while (!view.isClickable()) {
            view = (View) view.getParent();
        }
        view.performClick();
        idle();
    }

    static View findText(View view, String text) {
        // View.NO_ID switches the id check off, so any TextView with the text matches.
        return findText(view, text, View.NO_ID);
    }

    static View findText(View view, String text, int id) {
        // A view matches when its text is equal and, unless id is NO_ID, its id is equal too. The
        // first match in depth-first pre-order is returned.
        if (view instanceof android.widget.TextView && text.equals(((android.widget.TextView) view).getText().toString())
                && (id == View.NO_ID || view.getId() == id)) {
            return view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                View found = findText(((android.view.ViewGroup) view).getChildAt(i), text, id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
