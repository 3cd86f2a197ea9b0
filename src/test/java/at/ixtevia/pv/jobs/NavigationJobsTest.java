/*
 * Checks main navigation on a phone layout and on a tablet layout. Each test takes the activity
 * from startClosed and waits for the dashboard's top-100 list to fill. It then opens each screen
 * in turn, checks the fragment held by the content container, presses back and checks that the
 * dashboard is shown again. On tablet, a two-pane screen is compared by its master fragment. The
 * last steps check the More detail pane, and that a selection made through a full row shows on the
 * matching icon-only row.
 */
package at.ixtevia.pv.jobs;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.annotation.Config;

import java.util.concurrent.Callable;

import at.ixtevia.pv.R;
import at.ixtevia.pv.content.TwoPaneFragment;
import at.ixtevia.pv.content.dashboard.DashboardFragment;
import at.ixtevia.pv.content.history.HistoryFragment;
import at.ixtevia.pv.content.history.HistoryFragmentTablet;
import at.ixtevia.pv.content.more.MoreFragment;
import at.ixtevia.pv.content.more.UserAccountFragment;
import at.ixtevia.pv.content.top100.Top100Fragment;
import at.ixtevia.pv.content.top100.Top100FragmentTablet;
import at.ixtevia.pv.content.wishlist.WishlistFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** J42: main navigation to each of the five screens and back, phone drawer and tablet sliding pane. */
public class NavigationJobsTest extends AccountSettingsSteps {

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void j42PhoneDrawerToEachScreenAndBack() throws Exception {
        Activity main = startClosed();
        awaitTopProducts(main);
        // screens is in drawer order, and row is 1-based for openDrawerItem, so screens[row - 1]
        // is the expected type; for example, row 2 expects Top100Fragment.
        Class<?>[] screens = {DashboardFragment.class, Top100Fragment.class, HistoryFragment.class, WishlistFragment.class, MoreFragment.class};
        for (int row = 1; row <= 5; row++) {
            openDrawerItem(main, row);
            // The class is compared exactly, so a subclass of the expected fragment would fail the
            // check.
            assertEquals(screens[row - 1], current(main).getClass());
            // Pressing back after each screen must return to the dashboard, so every pass of the
            // loop starts from the same state.
            main.onBackPressed();
            idle();
            assertEquals(DashboardFragment.class, current(main).getClass());
        }
    }

    @Test
    @Config(qualifiers = "sw800dp-w1280dp-h800dp-land-mdpi")
    public void j42TabletSlidingPaneToEachScreenAndBack() throws Exception {
        Activity main = startClosed();
        awaitTopProducts(main);
        // The home row is not in the loop; instead, the dashboard is the screen expected after
        // each back.
        int[] rows = {R.id.rl_navigation_drawer_top100_icons_only, R.id.rl_navigation_drawer_history_icons_only,
                R.id.rl_navigation_drawer_wishlist_icons_only, R.id.rl_navigation_drawer_more_icons_only};
        Class<?>[] screens = {Top100FragmentTablet.class, HistoryFragmentTablet.class, WishlistFragment.class, MoreFragment.class};
        for (int i = 0; i < rows.length; i++) {
            clickDelayed(main, rows[i]);
            // The row that was clicked must end up selected.
            assertTrue(main.findViewById(rows[i]).isSelected());
            Fragment screen = current(main);
            // A two-pane screen is compared by its master, and any other screen as it is; screens
            // therefore lists the master types for the tablet classes.
            if (screen instanceof TwoPaneFragment) {
                screen = ((TwoPaneFragment) screen).getMasterFragment();
            }
            assertEquals(screens[i], screen.getClass());
            main.onBackPressed();
            idle();
            assertEquals(DashboardFragment.class, current(main).getClass());
        }
        clickDelayed(main, R.id.rl_navigation_drawer_more_icons_only);
        // After the loop, opening More again must put UserAccountFragment in the detail pane; the
        // cast throws if the content is not a two-pane.
        assertEquals(UserAccountFragment.class, ((TwoPaneFragment) current(main)).getDetailFragment().getClass());
        // the open pane's full rows act the same, and both row sets keep the selection
        clickDelayed(main, R.id.rl_navigation_drawer_home);
        assertEquals(DashboardFragment.class, current(main).getClass());
        // Choosing home through the full row must also mark the icon-only home row as selected.
        assertTrue(main.findViewById(R.id.rl_navigation_drawer_home_icons_only).isSelected());
    }

    private static Fragment current(Activity main) {
        // Reads the content container directly, with no unwrapping of two-panes; callers unwrap
        // where they need to.
        return ((FragmentActivity) main).getSupportFragmentManager().findFragmentById(R.id.content);
    }

    /** The Top-100 row opens its list once the start has loaded it. */
    private static void awaitTopProducts(final Activity main) throws Exception {
        // Ready once the dashboard's top-100 list exists, has an adapter and holds at least one
        // item.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                RecyclerView top = (RecyclerView) main.findViewById(R.id.cards_recyclerview_top100);
                return top != null && top.getAdapter() != null && top.getAdapter().getItemCount() > 0;
            }
        });
    }
}
