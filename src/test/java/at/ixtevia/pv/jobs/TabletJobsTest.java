/*
 * Runs the tablet paths, where a product opens in a detail pane (ProductDetailFragmentTablet) and
 * its offers, links and ratings tabs swap fragments inside that pane. Most tests call openDetail
 * first. It sets the shared field main and waits until the offers tab has an adapter, and the
 * later find and waitForFragment calls depend on both. The filter menu item on the detail fragment
 * opens a different dialog depending on the active tab. Started activities are only recorded, so
 * the tests read their intents and start an activity by hand when they need to check it.
 */
package at.ixtevia.pv.jobs;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;

import java.util.List;
import java.util.concurrent.Callable;

import at.ixtevia.pv.R;
import at.ixtevia.pv.content.WebActivity;
import at.ixtevia.pv.content.WebFragment;
import at.ixtevia.pv.content.filter.MerchantFilterDialogFragment;
import at.ixtevia.pv.content.filter.ProductFilterDialogFragment;
import at.ixtevia.pv.content.filter.ProductRatingFilterDialogFragment;
import at.ixtevia.pv.content.products.ProductOverviewFragment;
import at.ixtevia.pv.content.pricehistory.PriceHistoryActivity;
import at.ixtevia.pv.views.GalleryFragment;
import at.ixtevia.pv.content.merchant.MerchantDetailFragment;
import at.ixtevia.pv.content.merchant.OfferListFragment;
import at.ixtevia.pv.content.products.LinkFragment;
import at.ixtevia.pv.content.products.ProductDetailFragmentTablet;
import at.ixtevia.pv.content.rating.RatingFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J10, J13, J15, J16 and J20 on the tablet, whose paths differ from the phone's. */
@Config(qualifiers = JobsTestBase.TABLET)
public class TabletJobsTest extends JobsTestBase {

    /**
     * Set by openDetail or directly by a test before use. JUnit 4 makes a new instance for each
     * test method, so no value carries over between tests.
     */
    Activity main;

    /** Opens the first top-100 product into the detail pane and waits for its offers tab. */
    ProductDetailFragmentTablet openDetail() throws Exception {
        // Index 0 opens the first product of the dashboard's top-100 list.
        main = startAndOpenTop100(0);
        final ProductDetailFragmentTablet detail = waitForFragment(main, ProductDetailFragmentTablet.class);
        // The offers tab loads after the pane appears. Waiting for its adapter lets later tests
        // read offer rows without null holders.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                OfferListFragment offers = find(main, OfferListFragment.class);
                return offers != null && offers.getView() != null && offerList(offers).getAdapter() != null;
            }
        });
        return detail;
    }

    /**
     * Requires the fragment's view to exist; callers check getView() first or have already waited
     * for it.
     */
    static RecyclerView offerList(OfferListFragment offers) {
        return (RecyclerView) offers.getView().findViewById(R.id.rv);
    }

    @Test
    public void detailPaneShowsProductAndOffers() throws Exception {
        ProductDetailFragmentTablet detail = openDetail();
        List<String> shown = texts(detail.getView());
        // Each expected text must appear somewhere in the pane. The failure message lists
        // everything that was shown, and "3 Bilder" matches the three gallery pages checked
        // further down.
        for (String text : new String[]{"Vireo X12 128GB schwarz", "3 Bilder", "Angebote", "Links", "Bewertungen", "MediaPunkt", "Hanse Versand"}) {
            assertTrue(shown.toString(), shown.contains(text));
        }
    }

    @Test
    public void linksTabOpensTheWebActivity() throws Exception {
        ProductDetailFragmentTablet detail = openDetail();
        detail.getView().findViewById(R.id.rl_links_container).performClick();
        idle();
        LinkFragment links = waitForFragment(main, LinkFragment.class);
        ((ViewGroup) links.getView().findViewById(R.id.ll_test_reports)).getChildAt(0).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), intent.getComponent().getClassName());
        WebActivity web = (WebActivity) start(intent);
        WebFragment page = waitForFragment(web, WebFragment.class);
        assertEquals("http://127.0.0.1/tests/320001", ProductJobsTest.loadedUrl(page));
        // The web page takes the product's title for its action bar.
        assertEquals("Vireo X12 128GB schwarz", web.getSupportActionBar().getTitle().toString());
        // The external-open action passes the same URL on as a plain ACTION_VIEW intent.
        page.onOptionsItemSelected(new RoboMenuItem(R.id.action_external));
        Intent external = shadowOf(web).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, external.getAction());
        assertEquals("http://127.0.0.1/tests/320001", external.getDataString());
    }

    @Test
    public void ratingsTabWithFilter() throws Exception {
        ProductDetailFragmentTablet detail = openDetail();
        detail.getView().findViewById(R.id.rl_ratings_container).performClick();
        idle();
        RatingFragment ratings = waitForFragment(main, RatingFragment.class);
        // The first rating changes after the worst-first sort below, while "Dobry" is expected in
        // both orders.
        ProductJobsTest.waitForRatings(ratings, "Super Akku", "Dobry");
        // With the ratings tab active, the detail fragment's filter item opens the rating-sort
        // dialog.
        detail.onOptionsItemSelected(new RoboMenuItem(R.id.action_filter_detail));
        idle();
        AlertDialog filter = (AlertDialog) waitForDialog(main, ProductRatingFilterDialogFragment.class);
        clickRow(filter, main.getString(R.string.filter_info_sort_product_rating_sort_worse));
        // The positive button applies the sort, and the same RatingFragment instance reloads in
        // place.
        filter.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        ProductJobsTest.waitForRatings(ratings, "Gets hot", "Dobry");
    }

    @Test
    public void offersTabOpensMerchantDialogAndShop() throws Exception {
        openDetail();
        OfferListFragment offers = find(main, OfferListFragment.class);
        // Idling first lays out the list, otherwise findViewHolderForAdapterPosition(0) can return
        // null.
        idle();
        View row = offerList(offers).findViewHolderForAdapterPosition(0).itemView;
        JobsBase.click(row.findViewById(R.id.ll_item));
        final MerchantDetailFragment merchant = waitForFragment(main, MerchantDetailFragment.class);
        // On the tablet, merchant details come up as a dialog fragment, not as a pane.
        assertTrue(merchant.getShowsDialog());
        // The merchant's details load after the dialog opens, so the test polls for a text from
        // them.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return texts(merchant.getView()).contains("PayPal");
            }
        });
        // The dialog is dismissed so the shop button on the row underneath can be clicked.
        merchant.dismiss();
        idle();
        row.findViewById(R.id.tv_go_to_shop).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), intent.getComponent().getClassName());
        // The shop link carries the product id in its query, and the test only checks its prefix.
        assertTrue(intent.getStringExtra(WebActivity.KEY_URL).startsWith("http://127.0.0.1/shop/201?product=320001"));
        offers.getView().findViewById(R.id.tv_map_button).performClick();
        idle();
        assertTrue(OfferJobsTest.latest().isShowing()); // no map without pickup: the dialog offers the filter
    }

    @Test
    public void galleryShareAndPriceHistoryFromTheDetailPane() throws Exception {
        ProductDetailFragmentTablet detail = openDetail();
        detail.getView().findViewById(R.id.iv_product).performClick();
        idle();
        // The gallery pager must hold three pages, which matches the "3 Bilder" label in the pane.
        assertEquals(3, ((android.support.v4.view.ViewPager) waitForFragment(main, GalleryFragment.class).getView()
                .findViewById(R.id.vp_gallery_main)).getAdapter().getCount());
        detail.onOptionsItemSelected(new RoboMenuItem(R.id.action_share_product));
        // Sharing also goes through a chooser, so the shared text sits on the wrapped intent.
        Intent share = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("https://pricecompare.example/320001", share.getStringExtra(Intent.EXTRA_TEXT));
        detail.onOptionsItemSelected(new RoboMenuItem(R.id.action_show_price_history));
        assertEquals(PriceHistoryActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void offerFilterMapAndMerchantRatingsDialog() throws Exception {
        ProductDetailFragmentTablet detail = openDetail();
        detail.onOptionsItemSelected(new RoboMenuItem(R.id.action_filter_detail));
        idle();
        AlertDialog filter = (AlertDialog) waitForDialog(main, MerchantFilterDialogFragment.class);
        // The pickup-only row restricts the offers to merchants with pickup, and that is what
        // allows the map below.
        clickRow(filter, "Nur Abholung");
        OfferJobsTest.done(filter);
        // A one-element array lets the anonymous Callable hand the found fragment back out.
        final OfferListFragment[] offers = new OfferListFragment[1];
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The fragment is looked up on each poll because the filter reload may replace it.
                offers[0] = find(main, OfferListFragment.class);
                return offers[0] != null && offers[0].getView() != null && texts(offerList(offers[0])).toString().contains("MediaPunkt Berlin Mitte");
            }
        });
        // The first click shows the map, and the second returns to the list so its first row can
        // be clicked.
        offers[0].getView().findViewById(R.id.tv_map_button).performClick();
        idle();
        assertTrue(offers[0].isMapShown());
        offers[0].getView().findViewById(R.id.tv_map_button).performClick();
        idle();
        offerList(offers[0]).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ll_item).performClick();
        idle();
        // The merchant dialog's ratings also open as a dialog.
        RatingFragment ratings = OfferJobsTest.openRatings(main, waitForFragment(main, MerchantDetailFragment.class));
        assertTrue(ratings.getShowsDialog());
        ProductJobsTest.waitForRatings(ratings, "Versandkostenfrei!", "Ok");
    }

    @Test
    public void nearMeWithoutALocationIsExplained() throws Exception {
        ProductDetailFragmentTablet detail = openDetail();
        // The permission is granted up front so no permission request comes between the filter row
        // and its confirmation dialog.
        shadowOf(main.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
        detail.onOptionsItemSelected(new RoboMenuItem(R.id.action_filter_detail));
        idle();
        AlertDialog filter = (AlertDialog) waitForDialog(main, MerchantFilterDialogFragment.class);
        clickRow(filter, "Abholung in meiner Nähe");
        // Choosing the near-me row shows a confirmation dialog whose positive button is pressed
        // here.
        OfferJobsTest.latest().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        OfferJobsTest.done(filter);
        // No location is available in the test, so applying the filter ends in an explaining
        // message.
        assertTrue(OfferJobsTest.message(OfferJobsTest.latest()).startsWith("Aktueller Standort konnte nicht abgerufen werden"));
    }

    @Test
    public void productFromACategoryListStaysOpenWhenTheListReloads() throws Exception {
        // This test skips openDetail and reaches a product through the popular-categories list on
        // the dashboard.
        main = startApp();
        // This waitFor overload polls until the callable returns a non-null view and then returns
        // it.
        View category = waitFor(new Callable<View>() {
            @Override
            public View call() {
                RecyclerView list = (RecyclerView) main.findViewById(R.id.cards_recyclerview_popular_categories);
                RecyclerView.ViewHolder holder = list == null ? null : list.findViewHolderForAdapterPosition(0);
                return holder == null ? null : holder.itemView.findViewById(R.id.cv_card_landscape);
            }
        });
        category.performClick();
        idle();
        final ProductOverviewFragment list = waitForFragment(main, ProductOverviewFragment.class);
        View row = waitFor(new Callable<View>() {
            @Override
            public View call() {
                RecyclerView rows = (RecyclerView) list.getView().findViewById(R.id.rv_product_overview);
                // Position 1 picks the second product, whose title is checked below.
                RecyclerView.ViewHolder holder = rows.findViewHolderForAdapterPosition(1);
                return holder == null ? null : holder.itemView;
            }
        });
        row.performClick();
        idle();
        assertEquals("Vireo X12 256GB silber", waitForFragment(main, ProductDetailFragmentTablet.class).getProduct().getTitle());
        // The current request is kept so the reload can be detected by a change of identity.
        final Object firstReply = list.getRequest();
        list.onOptionsItemSelected(new RoboMenuItem(R.id.action_filter));
        idle();
        AlertDialog filter = (AlertDialog) waitForDialog(main, ProductFilterDialogFragment.class);
        OfferJobsTest.done(filter);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getRequest() != firstReply; // the list's reload has arrived
            }
        });
        // After the list reloads, the detail pane must still show the product chosen before the
        // filter.
        assertEquals("Vireo X12 256GB silber", find(main, ProductDetailFragmentTablet.class).getProduct().getTitle());
    }
}
