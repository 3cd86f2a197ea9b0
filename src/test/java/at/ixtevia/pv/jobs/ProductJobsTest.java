/*
 * Robolectric tests, run in the phone configuration, start the app and open a product from the
 * top-100 list into its detail screen. From there they follow the links to the gallery, the share
 * chooser, the web view, the price history activity and the ratings list, and assert on what those
 * views show. openDetail is the common entry point, and it stores the started activity in main;
 * later steps read fragments, started intents and dialogs from that activity. Data arrives after
 * each click, so every check that depends on it goes through waitFor with a condition that is
 * false or null until the screen is filled. Chart contents are read from LineChart's private
 * fields by reflection in chartData.
 */
package at.ixtevia.pv.jobs;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.LineData;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import at.ixtevia.pv.R;
import at.ixtevia.pv.content.WebFragment;
import at.ixtevia.pv.content.filter.ProductRatingFilterDialogFragment;
import at.ixtevia.pv.content.pricehistory.PriceHistoryActivity;
import at.ixtevia.pv.content.products.ProductDetailFragment;
import at.ixtevia.pv.content.rating.RatingFragment;
import at.ixtevia.pv.model.rest.request.product.ProductRatingRequest;
import at.ixtevia.pv.network.retrofit.requestparams.ProductRatingSortFilter;
import at.ixtevia.pv.views.GalleryFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J10-J15 on the phone: product details, gallery, share, links, price history and ratings. */
@Config(qualifiers = JobsTestBase.PHONE)
public class ProductJobsTest extends JobsTestBase {

    /**
     * The activity from the most recent start. openDetail or the test itself sets it, and
     * openPriceHistory and the assertions on started intents read it afterwards.
     */
    Activity main;

    /** Opens the first top-100 product (Vireo X12 128GB) and waits until its offers and history are in. */
    ProductDetailFragment openDetail() throws Exception {
        // Position 0 of the top-100 list is the product that the detail, gallery, share and link
        // tests assert on.
        return openDetail(0);
    }

    ProductDetailFragment openDetail(int position) throws Exception {
        main = startAndOpenTop100(position);
        // The detail fragment is found once it is attached, but its offers and price history still
        // load after that. The condition below therefore waits for their effects on the views.
        final ProductDetailFragment detail = waitForFragment(main, ProductDetailFragment.class);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                View root = detail.getView();
                // Both must hold: the picture counter is visible and the lowest price no longer
                // reads "-". Together they show that the product head and its offers are bound.
                return root.findViewById(R.id.tv_product_detail_pic_count).getVisibility() == View.VISIBLE
                        && !"-".equals(((TextView) root.findViewById(R.id.tv_product_detail_price_min)).getText().toString());
            }
        });
        return detail;
    }

    @Test
    public void productDetailsShowHeadOffersHistoryAndLinks() throws Exception {
        ProductDetailFragment detail = openDetail();
        String shown = texts(detail.getView()).toString();
        // The whole text dump is the assertion message, so a failure shows everything the screen
        // held.
        for (String text : new String[]{"Vireo X12 128GB schwarz", "3 Bilder", "4 Angebote", "Test: sehr gut", "Herstellerseite"}) {
            assertTrue(shown, shown.contains(text));
        }
        // endsWith ignores any prefix before the amount. The amounts use a comma as decimal
        // separator, as in 679,00.
        assertTrue(((TextView) detail.getView().findViewById(R.id.tv_product_detail_price_min)).getText().toString().endsWith("679,00"));
        assertTrue(((TextView) detail.getView().findViewById(R.id.tv_product_detail_price_max)).getText().toString().endsWith("799,00"));
    }

    @Test
    public void productWithoutPriceHistoryShowsNoTodayAsMinMaxDate() throws Exception {
        main = startApp();
        // More than 22 items are needed so that adapter position 22 exists. Index 22 needs a count
        // of at least 23.
        final RecyclerView top100 = waitFor(() -> {
            RecyclerView list = (RecyclerView) main.findViewById(R.id.cards_recyclerview_top100);
            return list != null && list.getAdapter() != null && list.getAdapter().getItemCount() > 22 ? list : null;
        });
        // Scrolling binds the row. findViewHolderForAdapterPosition gives null for a position
        // without a bound holder, and waitFor keeps asking until the holder exists.
        top100.scrollToPosition(22); // Olvo Mini 8GB USB 2.0 rot: no price history
        waitFor(() -> top100.findViewHolderForAdapterPosition(22)).itemView.findViewById(R.id.cv_card_portrait).performClick();
        idle();
        final ProductDetailFragment detail = waitForFragment(main, ProductDetailFragment.class);
        assertEquals("Olvo Mini 8GB USB 2.0 rot", detail.getProduct().getTitle());
        final TextView min = (TextView) detail.getView().findViewById(R.id.tv_product_price_history_cell_min_date);
        final TextView max = (TextView) detail.getView().findViewById(R.id.tv_product_price_history_cell_max_date);
        waitFor(() -> min.getText().length() > 0 && max.getText().length() > 0);
        // Today's date in dd.MM.yyyy. A product without a history must not show today as the date
        // of its lowest or highest price.
        String today = java.time.LocalDate.now().format(java.time.format.DateTimeFormatter.ofPattern("dd.MM.yyyy"));
        assertFalse(min.getText().toString(), min.getText().toString().contains(today));
        assertFalse(max.getText().toString(), max.getText().toString().contains(today));
    }

    @Test
    public void galleryShowsThePictures() throws Exception {
        ProductDetailFragment detail = openDetail();
        detail.getView().findViewById(R.id.iv_product_detail_image).performClick();
        idle();
        GalleryFragment gallery = waitForFragment(main, GalleryFragment.class);
        ViewPager pager = (ViewPager) gallery.getView().findViewById(R.id.vp_gallery_main);
        // The pager holds one page per picture, which matches the "3 Bilder" text on the detail
        // screen.
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals("Vireo X12 128GB schwarz", ((TextView) gallery.getView().findViewById(R.id.tv_gallery)).getText().toString());
        gallery.getView().findViewById(R.id.iv_gallery_close).performClick();
        idle();
        // After the close click, find gives null because the gallery fragment is no longer
        // present.
        assertNull(find(main, GalleryFragment.class));
    }

    @Test
    public void shareSendsTheProductUrl() throws Exception {
        ProductDetailFragment detail = openDetail();
        // Calling onOptionsItemSelected directly with a RoboMenuItem runs the share handler
        // without inflating or opening the menu.
        detail.onOptionsItemSelected(new RoboMenuItem(R.id.action_share_product));
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the actual send intent in EXTRA_INTENT, and the link and subject are
        // read from it.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("https://pricecompare.example/320001", share.getStringExtra(Intent.EXTRA_TEXT));
        // The subject formats the price with a dot, 679.00, unlike the comma in the price label.
        assertEquals("Vireo X12 128GB schwarz ab € 679.00", share.getStringExtra(Intent.EXTRA_SUBJECT));

        // With share apps installed, each gets its own intent; the short-message app gets title and link.
        for (String app : new String[]{"org.example.notes", "com.twitter.android"}) {
            android.content.pm.ResolveInfo info = new android.content.pm.ResolveInfo();
            info.activityInfo = new android.content.pm.ActivityInfo();
            info.activityInfo.packageName = app;
            info.activityInfo.name = app + ".Share";
            // Each ResolveInfo registered for ACTION_SEND with text/plain makes the package
            // manager report that app as a share target on the next share.
            shadowOf(main.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("text/plain"), info);
        }
        detail.onOptionsItemSelected(new RoboMenuItem(R.id.action_share_product));
        chooser = shadowOf(main).getNextStartedActivity();
        assertEquals("https://pricecompare.example/320001", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
        // The first extra intent in EXTRA_INITIAL_INTENTS is expected to target the short-message
        // app, although the notes app was registered first.
        Intent tweet = (Intent) chooser.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS)[0];
        assertEquals("com.twitter.android", tweet.getComponent().getPackageName());
        // The short-message text is the subject followed by a space and the link.
        assertEquals("Vireo X12 128GB schwarz ab € 679.00 https://pricecompare.example/320001", tweet.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void testReportAndManufacturerOpenInTheWebView() throws Exception {
        ProductDetailFragment detail = openDetail();
        ((android.view.ViewGroup) detail.getView().findViewById(R.id.ll_test_reports)).getChildAt(0).performClick();
        idle();
        // loadedUrl reports the last address loaded into the fragment's web view.
        assertEquals("http://127.0.0.1/tests/320001", loadedUrl(waitForFragment(main, WebFragment.class)));
        // While the web page is shown, the action bar title is the product title.
        assertEquals("Vireo X12 128GB schwarz", ((android.support.v7.app.AppCompatActivity) main).getSupportActionBar().getTitle().toString());
        main.onBackPressed();
        idle();
        // The detail fragment is looked up again after going back, so the next click reaches the
        // fragment that is currently shown.
        detail = waitForFragment(main, ProductDetailFragment.class);
        detail.getView().findViewById(R.id.product_detail_manufacturer_link).performClick();
        idle();
        assertEquals("http://127.0.0.1/links/vireo-x12", loadedUrl(waitForFragment(main, WebFragment.class)));
    }

    @Test
    public void webPageMenuOpensTheBrowserAndHandsOverMailto() throws Exception {
        ProductDetailFragment detail = openDetail();
        ((android.view.ViewGroup) detail.getView().findViewById(R.id.ll_test_reports)).getChildAt(0).performClick();
        idle();
        WebFragment web = waitForFragment(main, WebFragment.class);
        // The external menu item hands the page's current address to a browser as an ACTION_VIEW
        // intent.
        web.onOptionsItemSelected(new RoboMenuItem(R.id.action_external));
        Intent browser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("http://127.0.0.1/tests/320001", browser.getDataString());
        android.webkit.WebView view = (android.webkit.WebView) web.getView().findViewById(R.id.webview);
        // The web view client returns true for a mailto address, so the view does not load it.
        // Instead it starts an activity for that address, which the next line checks.
        assertTrue(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "mailto:info@example.com"));
        assertEquals("mailto:info@example.com", shadowOf(main).getNextStartedActivity().getDataString());
        // An http address returns false and keeps loading inside the web view.
        assertFalse(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "http://127.0.0.1/tests/other"));
    }

    static String loadedUrl(WebFragment web) {
        // Robolectric's ShadowWebView records the addresses handed to loadUrl, and the last of
        // them is returned.
        ShadowWebView shadow = shadowOf((android.webkit.WebView) web.getView().findViewById(R.id.webview));
        return shadow.getLastLoadedUrl();
    }

    @Test
    public void priceHistoryShowsTheChartAndReloadsPerPeriod() throws Exception {
        LineChart chart = openPriceHistory(openDetail());
        // A first price 150 days ago plus today gives 151 days, counting both ends.
        assertEquals(151, chartData(chart).getXVals().size()); // all days since the first price, 150 days ago
        // The one-week tab reloads the chart, and showPeriod waits until it has 7 x values.
        showPeriod(chart, R.id.tab_price_history_1week, 7);
        // Index 6 is the last of those 7 days, the newest price. It equals the lowest price of 679
        // shown on the detail screen.
        assertEquals(679f, chartData(chart).getDataSets().get(0).getYVals().get(6).getVal(), 0.001f);
    }

    @Test
    public void priceHistoryWithDaysWithoutAPrice() throws Exception {
        ProductDetailFragment detail = openDetail(1); // Lumatek L55: no price from 45 to 41 days ago
        assertTrue(((TextView) detail.getView().findViewById(R.id.tv_product_detail_price_min)).getText().toString().endsWith("519,90"));
        // The days from 45 to 41 days ago, both included, are 5 days without a price. 90 - 5 = 85
        // x values.
        showPeriod(openPriceHistory(detail), R.id.tab_price_history_3months, 85); // 90 days less the 5 without a price
    }

    /** Opens the price history screen from the product screen; returns its chart. */
    LineChart openPriceHistory(ProductDetailFragment detail) throws Exception {
        detail.getView().findViewById(R.id.ll_product_detail_price_history).performClick();
        // The click only records the intent for the activity. start builds the price history
        // activity from that recorded intent, and the chart is taken from it.
        return (LineChart) start(shadowOf(main).getNextStartedActivity()).findViewById(R.id.chart_price_history);
    }

    /** Taps a period's tab and waits until the chart shows that many days. */
    static void showPeriod(final LineChart chart, int tab, final int days) throws Exception {
        // The tabs are found through the chart's root view because they are not children of the
        // chart.
        chart.getRootView().findViewById(tab).performClick();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                // The reload is asynchronous, so the new period counts as shown only once the
                // chart holds exactly that many x values.
                return chartData(chart).getXVals().size() == days;
            }
        });
    }

    @Test
    public void priceHistoryWithoutDataShowsTheNoDataText() throws Exception {
        main = startApp();
        // The activity is started directly with a product id and an empty JSON map as its history.
        // The extra keys must equal the ones the activity reads.
        Intent intent = new Intent(main, PriceHistoryActivity.class)
                .putExtra("at.ixtevia.pv.content.pricehistory.product.id", "320001")
                .putExtra("at.ixtevia.pv.content.pricehistory.pricehistoryhashmap", "{}");
        PriceHistoryActivity history = (PriceHistoryActivity) start(intent);
        LineChart chart = (LineChart) history.findViewById(R.id.chart_price_history);
        // No data set is bound to the chart, so chartData gives null.
        assertNull(chartData(chart));
        // The chart's no-data message is a private field, read by reflection to compare it with
        // the app's string.
        Field text = LineChart.class.getDeclaredField("mNoDataText");
        text.setAccessible(true);
        assertEquals(history.getString(R.string.price_history_no_data_available), text.get(chart));
    }

    static LineData chartData(LineChart chart) throws Exception {
        // The chart keeps its data in the private field mData, read by reflection. It is null
        // until data has been set.
        Field data = LineChart.class.getDeclaredField("mData");
        data.setAccessible(true);
        return (LineData) data.get(chart);
    }

    @Test
    public void ratingsListAndFilter() throws Exception {
        ProductDetailFragment detail = openDetail();
        detail.getView().findViewById(R.id.cell_product_rating).performClick();
        idle();
        final RatingFragment ratings = waitForFragment(main, RatingFragment.class);
        // The initial order is the one the server sends.
        waitForRatings(ratings, "Super Akku", "Dobry", "Gets hot");
        ratings.onOptionsItemSelected(new RoboMenuItem(R.id.action_filter));
        idle();
        AlertDialog dialog = (AlertDialog) waitForDialog(main, ProductRatingFilterDialogFragment.class);
        // Each row click selects one option in the dialog: the worse-first sort and the rating
        // source. Nothing applies until the positive button is pressed.
        clickRow(dialog, main.getString(R.string.filter_info_sort_product_rating_sort_worse));
        clickRow(dialog, main.getString(R.string.filter_info_sort_product_rating_show_ixtevia));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // After the filter is applied, the same three titles appear in reverse order.
        waitForRatings(ratings, "Gets hot", "Dobry", "Super Akku");
    }

    @Test
    public void ratingsFilterKeepsItsRequestWhenRecreated() throws Exception {
        openDetail().getView().findViewById(R.id.cell_product_rating).performClick();
        idle();
        waitForFragment(main, RatingFragment.class).onOptionsItemSelected(new RoboMenuItem(R.id.action_filter));
        idle();
        waitForDialog(main, ProductRatingFilterDialogFragment.class);
        // The activity is recreated while the filter dialog is open. The dialog must come back,
        // and choices made in it must still reach the rating fragment.
        main = recreate(main);
        AlertDialog dialog = (AlertDialog) waitForDialog(main, ProductRatingFilterDialogFragment.class);
        clickRow(dialog, main.getString(R.string.filter_info_sort_product_rating_sort_worse));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // The fragment keeps the request it sent last in a private field, read here with
        // OfferJobsTest.field.
        ProductRatingRequest request = (ProductRatingRequest) OfferJobsTest.field(find(main, RatingFragment.class), "mLastProductRatingRequest");
        assertEquals(ProductRatingSortFilter.WORST_RATING, request.getPsort());
    }

    @Test
    public void ratingsLoadTheNextPageOnScrollingToTheEnd() throws Exception {
        ProductDetailFragment detail = openDetail(1); // Lumatek L55: 55 ratings, pages of 50
        detail.getView().findViewById(R.id.cell_product_rating).performClick();
        idle();
        RatingFragment ratings = waitForFragment(main, RatingFragment.class);
        // The first page brings 50 of the 55 ratings.
        waitForRatingCount(ratings, 50);
        // Scrolling far past the end reaches the last row, which starts loading the next page.
        ratings.mRecyclerView.scrollBy(0, 100000);
        // The second page adds the remaining 5 ratings.
        waitForRatingCount(ratings, 55);
    }

    /** Waits until the list holds this many ratings (its adapter adds one header row). */
    static void waitForRatingCount(final RatingFragment ratings, final int count) throws Exception {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                RecyclerView.Adapter adapter = ratings.mRecyclerView.getAdapter();
                // The expected item count is count + 1 because of the header row. For example, 50
                // ratings need 51 items.
                return adapter != null && adapter.getItemCount() == count + 1;
            }
        });
    }

    /** Waits until the list shows these rating titles in this order. */
    static void waitForRatings(final RatingFragment ratings, final String... titles) throws Exception {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                RecyclerView list = ratings.mRecyclerView;
                java.util.List<String> shown = texts(list);
                for (int i = 1; i < titles.length; i++) {
                    // Each adjacent pair is checked. The earlier title must be present and must
                    // not come after the later one. A missing later title has index -1, so the
                    // pair fails as well.
                    if (shown.indexOf(titles[i - 1]) < 0 || shown.indexOf(titles[i - 1]) > shown.indexOf(titles[i])) {
                        return false;
                    }
                }
                return true;
            }
        });
    }
}
