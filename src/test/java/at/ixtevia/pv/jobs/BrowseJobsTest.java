/*
 * Drives the browsing flows end to end in phone and tablet configurations against the stub
 * server's data: dashboard cards, the category tree down to a product list, paging, and the
 * Top-100 list. Each test starts the app and moves between screens with the JobsBase helpers,
 * which give the displayed fragment of a class, a populated list, one of its rows and the tablet's
 * detail fragment. Most checks read a title from a row before tapping it and compare it with what
 * the next screen shows. Only the counts and names asserted directly depend on the fixture.
 */
package at.ixtevia.pv.jobs;

import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;

import java.util.concurrent.Callable;

import at.ixtevia.pv.MainActivity;
import at.ixtevia.pv.R;
import at.ixtevia.pv.content.categories.CategoryFragment;
import at.ixtevia.pv.content.categories.SubCategoryFragment;
import at.ixtevia.pv.content.dashboard.DashboardFragment;
import at.ixtevia.pv.content.products.ProductDetailFragment;
import at.ixtevia.pv.content.products.ProductDetailFragmentTablet;
import at.ixtevia.pv.content.products.ProductOverviewAdapter;
import at.ixtevia.pv.content.products.ProductOverviewFragment;
import at.ixtevia.pv.content.top100.Top100Fragment;
import at.ixtevia.pv.content.top100.Top100FragmentTablet;

import static org.junit.Assert.assertEquals;

/** J1-J3 and J5: dashboard, category browsing, a category's product list with paging, Top-100. */
public class BrowseJobsTest extends JobsBase {

    @Test
    @Config(qualifiers = PHONE)
    public void j1DashboardOpensProductAndCategory() throws Exception {
        FragmentActivity main = (FragmentActivity) startApp();
        DashboardFragment dashboard = shown(main, DashboardFragment.class);
        RecyclerView top = filled(dashboard.getView(), R.id.cards_recyclerview_top100);
        // The title is read from the card before the click, so the opened product can be matched
        // against it.
        String title = text(row(top, 1), R.id.card_portrait_label);
        click(row(top, 1));
        ProductDetailFragment product = shown(main, ProductDetailFragment.class);
        assertEquals(title, product.getProduct().getTitle());

        // Back returns to the dashboard, whose popular categories are used next.
        main.onBackPressed();
        dashboard = shown(main, DashboardFragment.class);
        RecyclerView categories = filled(dashboard.getView(), R.id.cards_recyclerview_popular_categories);
        click(row(categories, 0));
        ProductOverviewFragment list = shown(main, ProductOverviewFragment.class);
        assertEquals("Smartphones", list.getCategory().getTitle());
        filled(list.getView(), R.id.rv_product_overview);
    }

    @Test
    @Config(qualifiers = TABLET)
    public void j1TabletCardOpensTop100WithProductInDetailPane() throws Exception {
        FragmentActivity main = (FragmentActivity) startApp();
        DashboardFragment dashboard = shown(main, DashboardFragment.class);
        RecyclerView top = filled(dashboard.getView(), R.id.cards_recyclerview_top100);
        String title = text(row(top, 2), R.id.card_portrait_label);
        // On tablet, a Top-100 card opens the Top-100 list with the tapped product in the detail
        // pane, not a full-screen product.
        click(row(top, 2));
        shown(main, Top100FragmentTablet.class);
        assertEquals(title, detail(main, ProductDetailFragmentTablet.class).getProduct().getTitle());
    }

    @Test
    @Config(qualifiers = PHONE)
    public void j2CategoriesLevelByLevelWithTop10() throws Exception {
        FragmentActivity main = (FragmentActivity) startApp();
        // The menu action is given straight to the fragment's handler as a RoboMenuItem, so no
        // toolbar menu is needed.
        shown(main, DashboardFragment.class).onOptionsItemSelected(new RoboMenuItem(R.id.action_categories));
        CategoryFragment categories = shown(main, CategoryFragment.class);
        RecyclerView list = filled(categories.getView(), R.id.lv_categories);
        assertEquals("Elektronik", text(row(list, 0), R.id.tv_category_item_head));
        click(row(list, 0));

        SubCategoryFragment level2 = shown(main, SubCategoryFragment.class);
        RecyclerView sub = filled(level2.getView(), R.id.rv_sub_category);
        // Row 0 of this list carries the top-10 list; the category rows follow it.
        assertEquals("Handys & Wearables", text(row(sub, 2), R.id.tv_category_item_head));
        final RecyclerView top10 = (RecyclerView) row(sub, 0).findViewById(R.id.rv_sub_category_top10);
        // The top 10 arrive after the list itself is filled, so the test waits for them.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return top10.getAdapter() != null && top10.getAdapter().getItemCount() > 0;
            }
        });
        // Elektronik's own top list: the 10 best of its sub-categories' products
        assertEquals(10, top10.getAdapter().getItemCount());

        click(row(sub, 2));
        SubCategoryFragment level3 = shown(main, SubCategoryFragment.class);
        // The third level is headed by the category just tapped.
        assertEquals("Handys & Wearables", level3.getCategoryHead());
        RecyclerView leaves = filled(level3.getView(), R.id.rv_sub_category);
        click(row(leaves, 1));
        assertEquals("Smartphones", shown(main, ProductOverviewFragment.class).getCategory().getTitle());
    }

    @Test
    @Config(qualifiers = PHONE)
    public void j3ListLoadsTheNextPageAtTheEnd() throws Exception {
        FragmentActivity main = (FragmentActivity) startApp();
        ProductOverviewFragment overview = openUsbSticks(main);
        RecyclerView list = filled(overview.getView(), R.id.rv_product_overview);
        // The first page holds 20 of the category's 22 products.
        assertEquals(20, list.getAdapter().getItemCount());
        // Reaching row 19, the last row of the first page, is what the test relies on to start
        // loading the next page.
        row(list, 19);
        assertEquals(22, waitForCount(list, 22));
        // the next page starts where the list ends
        assertEquals("20", overview.getRequest().getOffset());
        click(row(list, 21));
        // Row 21 lies on the second page, so opening it shows that the appended items open the
        // right product.
        assertEquals(((ProductOverviewAdapter) list.getAdapter()).getItem(21).getTitle(),
                shown(main, ProductDetailFragment.class).getProduct().getTitle());
    }

    @Test
    @Config(qualifiers = TABLET)
    public void j3TabletPagingKeepsTheOpenProduct() throws Exception {
        FragmentActivity main = (FragmentActivity) startApp();
        ProductOverviewFragment overview = openUsbSticks(main);
        RecyclerView list = filled(overview.getView(), R.id.rv_product_overview);
        click(row(list, 3));
        String title = ((ProductOverviewAdapter) list.getAdapter()).getItem(3).getTitle();
        assertEquals(title, detail(main, ProductDetailFragmentTablet.class).getProduct().getTitle());
        // Loading the next page on tablet must not replace the product already open in the detail
        // pane.
        row(list, 19);
        waitForCount(list, 22);
        assertEquals(title, detail(main, ProductDetailFragmentTablet.class).getProduct().getTitle());
    }

    /** Dashboard menu, Categories, Hardware, Speichermedien, USB-Sticks (22 products). */
    static ProductOverviewFragment openUsbSticks(FragmentActivity main) throws Exception {
        shown(main, DashboardFragment.class).onOptionsItemSelected(new RoboMenuItem(R.id.action_categories));
        click(row(filled(shown(main, CategoryFragment.class).getView(), R.id.lv_categories), 1));
        click(row(filled(shown(main, SubCategoryFragment.class).getView(), R.id.rv_sub_category), 1));
        final SubCategoryFragment level3 = shown(main, SubCategoryFragment.class);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "Speichermedien".equals(level3.getCategoryHead());
            }
        });
        click(row(filled(level3.getView(), R.id.rv_sub_category), 2));
        ProductOverviewFragment overview = shown(main, ProductOverviewFragment.class);
        assertEquals("USB-Sticks", overview.getCategory().getTitle());
        return overview;
    }

    @Test
    @Config(qualifiers = PHONE)
    public void j5Top100FromTheDrawer() throws Exception {
        MainActivity main = (MainActivity) startApp();
        shown(main, DashboardFragment.class);
        // On phone, the drawer's row 2 opens the Top-100 list.
        main.openNavigationDrawer();
        idle();
        click(row((RecyclerView) main.findViewById(R.id.list_navigation_drawer), 2));
        Top100Fragment top = shown(main, Top100Fragment.class);
        RecyclerView list = filled(top.getView(), R.id.rv_product_overview);
        // The fixture's Top-100 list holds 42 products.
        assertEquals(42, list.getAdapter().getItemCount());
        ProductOverviewAdapter adapter = (ProductOverviewAdapter) list.getAdapter();
        assertEquals("Vireo X12 128GB schwarz", adapter.getItem(0).getTitle());
        click(row(list, 4));
        assertEquals(adapter.getItem(4).getTitle(), shown(main, ProductDetailFragment.class).getProduct().getTitle());
    }

    @Test
    @Config(qualifiers = TABLET)
    public void j5TabletTop100IsTwoPane() throws Exception {
        FragmentActivity main = (FragmentActivity) startApp();
        shown(main, DashboardFragment.class);
        // On tablet the Top-100 entry is a view in the icon drawer. later(300) covers the tablet
        // drawer's delay before the fragment is looked up.
        click(main.findViewById(R.id.rl_navigation_drawer_top100));
        later(300);
        Top100FragmentTablet top = shown(main, Top100FragmentTablet.class);
        RecyclerView list = filled(top.getView(), R.id.rv_product_overview);
        assertEquals(42, list.getAdapter().getItemCount());
        click(row(list, 5));
        assertEquals(((ProductOverviewAdapter) list.getAdapter()).getItem(5).getTitle(),
                detail(main, ProductDetailFragmentTablet.class).getProduct().getTitle());
    }

    @Test
    @Config(qualifiers = PHONE)
    public void j2SubCategoryPausedBeforeItsTop10KeepsItsCategory() throws Exception {
        MainActivity main = (MainActivity) startApp();
        DashboardFragment dashboard = shown(main, DashboardFragment.class);
        filled(dashboard.getView(), R.id.cards_recyclerview_top100);
        dashboard.onOptionsItemSelected(new RoboMenuItem(R.id.action_categories));
        View elektronik = row(filled(shown(main, CategoryFragment.class).getView(), R.id.lv_categories), 0);
        // the new level is paused and resumed before its top 10 arrive: it asks for them again
        elektronik.findViewById(R.id.rl_category_item).performClick();
        // Running the transaction at once makes the new SubCategoryFragment the content fragment
        // before its top 10 arrive.
        main.getSupportFragmentManager().executePendingTransactions();
        SubCategoryFragment level2 = (SubCategoryFragment) content(main);
        level2.onPause();
        level2.onResume();

        final RecyclerView top10 = (RecyclerView) row(filled(level2.getView(), R.id.rv_sub_category), 0).findViewById(R.id.rv_sub_category_top10);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return top10.getAdapter() != null && top10.getAdapter().getItemCount() == 10;
            }
        });
        // later(500) lets any later reply land before the Top-100 list is checked.
        later(500);
        // the request again was for this category's top 10, so the Top-100 list is still the whole one
        main.openNavigationDrawer();
        idle();
        click(row((RecyclerView) main.findViewById(R.id.list_navigation_drawer), 2));
        // 42 matches the full list seen in j5Top100FromTheDrawer.
        assertEquals(42, filled(shown(main, Top100Fragment.class).getView(), R.id.rv_product_overview).getAdapter().getItemCount());
    }
}
