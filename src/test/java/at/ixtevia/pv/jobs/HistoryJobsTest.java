/*
 * Runs the history jobs on phone and tablet layouts. Products, categories and a search are first
 * created through the dashboard or the presenter so that HistoryManager records them. The history
 * or edit-history screen is then opened from the drawer, where entries are reopened, deleted by
 * long press with confirmation, or cleared. Counts and titles come straight from HistoryManager
 * callbacks that write into one-element arrays and are read right after the load call. They are
 * correct only if the callback has run by the time the load call returns.
 */
package at.ixtevia.pv.jobs;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.annotation.Config;

import at.ixtevia.pv.BaseMainActivity;
import at.ixtevia.pv.R;
import at.ixtevia.pv.content.history.HistoryFragment;
import at.ixtevia.pv.content.history.HistoryFragmentTablet;
import at.ixtevia.pv.content.more.EditHistoryFragment;
import at.ixtevia.pv.content.more.MoreFragment;
import at.ixtevia.pv.content.products.ProductDetailFragmentTablet;
import at.ixtevia.pv.content.top100.ProductsHistoryFragment;
import at.ixtevia.pv.history.HistoryManager;
import at.ixtevia.pv.content.products.ProductDetailFragment;
import at.ixtevia.pv.content.products.ProductOverviewAdapter;
import at.ixtevia.pv.content.products.ProductOverviewFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;

/** J21 and J22: history of products and categories, reopening and deleting entries, clearing it. */
public class HistoryJobsTest extends HistoryWishlistSteps {

    /** Opens the first top-100 product and the first popular category from the dashboard. */
    private static void visitProductAndCategory(Activity main) throws Exception {
        // Opens the first top-100 card and waits until it is stored as the one product entry.
        click((RecyclerView) main.findViewById(R.id.cards_recyclerview_top100), 0);
        waitFor(() -> products() == 1);
        main.onBackPressed();
        click((RecyclerView) main.findViewById(R.id.cards_recyclerview_popular_categories), 0);
        waitFor(() -> categories() == 1);
        // Going back twice returns to the dashboard, and idle lets that navigation finish before
        // the caller uses the drawer.
        main.onBackPressed();
        idle();
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void j21PhoneHistoryReopensAndDeletesEntries() throws Exception {
        Activity main = startApp();
        visitProductAndCategory(main);

        // Drawer item 2 is history.
        drawer(main, 2);
        HistoryFragment history = fragment(main, HistoryFragment.class);
        // On the phone the product list is shown first and holds the one visited product.
        rows(history.mRecyclerViewProduct, 1);
        String title = title(history.mRecyclerViewProduct, 0);
        click(history.mRecyclerViewProduct, 0);
        ProductDetailFragment detail = fragment(main, ProductDetailFragment.class);
        assertEquals(title, detail.getProduct().getTitle());
        // the product's reply, which writes its history entry again, is in before the entry is deleted below
        waitFor(() -> detail.getView().findViewById(R.id.tv_product_detail_pic_count).getVisibility() == View.VISIBLE);
        main.onBackPressed();

        history = fragment(main, HistoryFragment.class);
        // This switches the phone screen to its category list.
        tap(history, R.id.rl_history_category_container);
        rows(history.mRecyclerViewCategory, 1);
        click(history.mRecyclerViewCategory, 0);
        fragment(main, ProductOverviewFragment.class);
        main.onBackPressed();

        history = fragment(main, HistoryFragment.class);
        tap(history, R.id.rl_history_product_container);
        // A long press and a positive confirmation delete the product entry, leaving 0 rows.
        longClick(history.mRecyclerViewProduct, 0);
        confirm();
        rows(history.mRecyclerViewProduct, 0);
    }

    @Test
    @Config(qualifiers = "sw800dp-w1280dp-h800dp-land-mdpi")
    public void j21TabletHistoryReopensProductInTwoPanes() throws Exception {
        Activity main = startApp();
        visitProductAndCategory(main);

        drawer(main, 2);
        HistoryFragmentTablet history = fragment(main, HistoryFragmentTablet.class);
        // On the tablet both lists are on one screen, so the category list is read without
        // switching.
        rows(history.mRecyclerViewCategory, 1);
        String title = title(history.mRecyclerViewProduct, 0);
        longClick(history.mRecyclerViewCategory, 0);
        confirm();
        rows(history.mRecyclerViewCategory, 0);
        // Tapping a product opens a two-pane screen whose detail pane shows the same product.
        click(history.mRecyclerViewProduct, 0);
        fragment(main, ProductsHistoryFragment.class);
        assertEquals(title, fragment(main, ProductDetailFragmentTablet.class).getProduct().getTitle());
    }

    @Test
    @Config(qualifiers = "sw800dp-w1280dp-h800dp-land-mdpi")
    public void j21TabletDeletedProductLeavesTwoPaneList() throws Exception {
        Activity main = startApp();
        // Three top-100 products are visited in turn, so the history holds 3 with the newest in
        // row 0.
        visitCards(main, R.id.cards_recyclerview_top100, HistoryJobsTest::products);

        drawer(main, 2);
        RecyclerView list = fragment(main, HistoryFragmentTablet.class).mRecyclerViewProduct;
        rows(list, 3);
        // Rows 1 and 2 are the second and first visits, named b and a.
        String b = title(list, 1);
        String a = title(list, 2);
        longClick(list, 0);
        confirm();
        rows(list, 2);
        assertEquals(b, title(list, 0));
        // Opening b must show a master list built from the remaining history, without the deleted
        // entry.
        click(list, 0);

        ProductOverviewAdapter master = fragment(main, ProductsHistoryFragment.class).mProductOverviewAdapter;
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < master.getItemCount(); i++) {
            shown.add(master.getItem(i).getTitle());
        }
        assertEquals(Arrays.asList(b, a), shown); // the deleted newest product is gone
        assertEquals(b, fragment(main, ProductDetailFragmentTablet.class).getProduct().getTitle());
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void j21PhoneDeletingTopCategoryTwiceKeepsLast() throws Exception {
        Activity main = startApp();
        // Three categories are visited, and the first visit ends up last in the list.
        visitCards(main, R.id.cards_recyclerview_popular_categories, HistoryJobsTest::categories);

        drawer(main, 2);
        HistoryFragment history = fragment(main, HistoryFragment.class);
        tap(history, R.id.rl_history_category_container);
        RecyclerView list = history.mRecyclerViewCategory;
        rows(list, 3);
        // The oldest category is the only one expected to survive two deletions from the top.
        String last = title(list, 2);
        longClick(list, 0);
        confirm();
        rows(list, 2);
        // the row now on top was bound at position 1
        longClick(list, 0);
        confirm();
        rows(list, 1);

        final String[] stored = new String[1];
        // Storage must keep the oldest category.
        HistoryManager.getInstance().loadCategoryHistory(data -> stored[0] = data.get(0).getCategory().getTitle());
        assertEquals(last, stored[0]);
        // Calling row forces a layout, so the bound child views are read next instead of the
        // adapter, and a row left over from the deletions would show up.
        row(list, 0);
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            shown.add(((TextView) list.getChildAt(i).findViewById(R.id.tv_history_item_main)).getText().toString());
        }
        assertEquals(Arrays.asList(last), shown);
    }

    /** Opens the first three cards of a dashboard list in turn, each until the stored history has grown. */
    private static void visitCards(Activity main, int listId, Callable<Integer> stored) throws Exception {
        for (int i = 0; i < 3; i++) {
            final int count = i + 1;
            RecyclerView cards = (RecyclerView) main.findViewById(listId);
            // Scrolling lays out card i before it is clicked, since row needs a bound holder.
            cards.scrollToPosition(i);
            click(cards, i);
            // Waiting for a count of i + 1 ensures each visit is stored before the next one
            // starts.
            waitFor(() -> stored.call() == count);
            main.onBackPressed();
            idle();
        }
    }

    private static String title(RecyclerView list, int position) throws Exception {
        // The row is bound first, so the title is the text shown on screen.
        return ((TextView) row(list, position).findViewById(R.id.tv_history_item_main)).getText().toString();
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void j22ClearHistoryAfterConfirming() throws Exception {
        // Both tests run the same flow and differ only in their screen configuration.
        clearHistory(startApp());
    }

    @Test
    @Config(qualifiers = "sw800dp-w1280dp-h800dp-land-mdpi")
    public void j22TabletClearHistoryAfterConfirming() throws Exception {
        clearHistory(startApp());
    }

    private static void clearHistory(Activity main) throws Exception {
        visitProductAndCategory(main);
        ((BaseMainActivity) main).getPresenter().onSearchClicked("Vireo", false);
        waitFor(() -> searches() == 1);

        // Drawer item 4 is "more", which leads to the edit-history screen.
        drawer(main, 4);
        tap(fragment(main, MoreFragment.class), R.id.rl_more_edit_history_container);
        View edit = fragment(main, EditHistoryFragment.class).getView();
        edit.findViewById(R.id.bt_edit_history_search).performClick();
        press(DialogInterface.BUTTON_NEGATIVE);
        // The negative button leaves the search history at 1.
        assertEquals(1, searches());
        edit.findViewById(R.id.bt_edit_history_search).performClick();
        confirm();
        assertEquals(0, searches());
        // Clearing searches leaves the one product and the one category, so each button clears
        // only its own list.
        assertEquals(1, products());
        edit.findViewById(R.id.bt_edit_history_product).performClick();
        confirm();
        assertEquals(0, products());
        assertEquals(1, categories());
        edit.findViewById(R.id.bt_edit_history_category).performClick();
        confirm();
        assertEquals(0, categories());

        // Going home lets new entries be created again before "clear all" is tried.
        drawer(main, 0);
        visitProductAndCategory(main);
        drawer(main, 4);
        tap(fragment(main, MoreFragment.class), R.id.rl_more_edit_history_container);
        tap(fragment(main, EditHistoryFragment.class), R.id.bt_edit_history_all);
        confirm();
        // After "clear all", products and categories are both 0.
        assertEquals(0, products() + categories());
    }

    private static int products() {
        // The lambda cannot assign a local, so the size goes into a one-element array.
        final int[] count = new int[1];
        HistoryManager.getInstance().loadProductHistory(data -> count[0] = data.size());
        return count[0];
    }

    private static int categories() {
        final int[] count = new int[1];
        HistoryManager.getInstance().loadCategoryHistory(data -> count[0] = data.size());
        return count[0];
    }

    private static int searches() {
        final int[] count = new int[1];
        HistoryManager.getInstance().loadSearchHistory(data -> count[0] = data.size());
        return count[0];
    }
}
