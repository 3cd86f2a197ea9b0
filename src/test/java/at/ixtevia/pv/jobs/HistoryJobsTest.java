package at.ixtevia.pv.jobs;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.annotation.Config;

import at.ixtevia.pv.R;
import at.ixtevia.pv.content.history.HistoryFragment;
import at.ixtevia.pv.content.products.ProductDetailFragment;
import at.ixtevia.pv.content.products.ProductOverviewFragment;

import static org.junit.Assert.assertEquals;

/** J21 and J22: history of products and categories, reopening and deleting entries, clearing it. */
public class HistoryJobsTest extends HistoryWishlistSteps {

    /** Opens the first top-100 product and the first popular category from the dashboard. */
    private static void visitProductAndCategory(Activity main) throws Exception {
        click((RecyclerView) main.findViewById(R.id.cards_recyclerview_top100), 0);
        fragment(main, ProductDetailFragment.class);
        main.onBackPressed();
        click((RecyclerView) main.findViewById(R.id.cards_recyclerview_popular_categories), 0);
        fragment(main, ProductOverviewFragment.class);
        main.onBackPressed();
        idle();
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void j21PhoneHistoryReopensAndDeletesEntries() throws Exception {
        Activity main = startApp();
        visitProductAndCategory(main);

        drawer(main, 2);
        HistoryFragment history = fragment(main, HistoryFragment.class);
        rows(history.mRecyclerViewProduct, 1);
        String title = ((TextView) row(history.mRecyclerViewProduct, 0).findViewById(R.id.tv_history_item_main)).getText().toString();
        history.getView().findViewById(R.id.rl_history_category_container).performClick();
        rows(history.mRecyclerViewCategory, 1);

        click(history.mRecyclerViewProduct, 0);
        assertEquals(title, fragment(main, ProductDetailFragment.class).getProduct().getTitle());
        main.onBackPressed();

        history = fragment(main, HistoryFragment.class);
        longClick(history.mRecyclerViewProduct, 0);
        confirm();
        rows(history.mRecyclerViewProduct, 0);
    }
}
