/*
 * Phone tests for a product's offers. Most tests open the first top-100 product from the dashboard
 * and go on to its offer list, then exercise that list, the map tab, merchant details, merchant
 * ratings and the filter dialogs. The field main holds the current activity and is reassigned
 * after recreate, so later lookups use the new instance. Where the screens offer no public handle,
 * private fields are read by reflection through field. Robolectric shadows record started intents
 * and the latest dialog, advance the main looper clock, grant permissions and simulate a location.
 */
package at.ixtevia.pv.jobs;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.google.maps.android.clustering.ClusterManager;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.Uri;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.Spinner;

import com.google.maps.android.clustering.ClusterItem;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import at.ixtevia.pv.R;
import at.ixtevia.pv.content.WebFragment;
import at.ixtevia.pv.content.filter.MerchantFilterDialogFragment;
import at.ixtevia.pv.content.filter.MerchantRatingFilterDialogFragment;
import at.ixtevia.pv.content.filter.ProductDetailFilterDialogFragment;
import at.ixtevia.pv.content.rating.RatingFragment;
import at.ixtevia.pv.model.LimitOfferFilter;
import at.ixtevia.pv.model.rest.request.merchant.MerchantRatingRequest;
import at.ixtevia.pv.network.retrofit.requestparams.Availability;
import at.ixtevia.pv.network.retrofit.requestparams.MerchantRatingSortFilter;
import at.ixtevia.pv.views.filter.FilterCheckmark;
import at.ixtevia.pv.content.merchant.DetailsDialogFragment;
import at.ixtevia.pv.content.merchant.MerchantDetailFragment;
import at.ixtevia.pv.content.merchant.MerchantOverviewFragment;
import at.ixtevia.pv.content.products.ProductDetailFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J16-J19 on the phone: offers as list and map, offer filters, merchant details and ratings. */
@Config(qualifiers = JobsTestBase.PHONE)
public class OfferJobsTest extends JobsTestBase {

    /**
     * Set by openOffers, startAndOpenTop100 or recreate. The static helpers take the activity as a
     * parameter instead of reading this field.
     */
    Activity main;

    /** Opens the first top-100 product (Vireo X12 128GB) and its offers. */
    MerchantOverviewFragment openOffers() throws Exception {
        main = startAndOpenTop100(0);
        final ProductDetailFragment detail = waitForFragment(main, ProductDetailFragment.class);
        // The availability row is tapped only after the picture count on the product detail has
        // become visible.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return detail.getView().findViewById(R.id.tv_product_detail_pic_count).getVisibility() == View.VISIBLE;
            }
        });
        detail.getView().findViewById(R.id.ll_product_detail_availability).performClick();
        idle();
        MerchantOverviewFragment offers = waitForFragment(main, MerchantOverviewFragment.class);
        // At least one offer row must be shown before the fragment is returned.
        waitForRows(offers, 1);
        return offers;
    }

    static List<String> waitForRows(final MerchantOverviewFragment offers, final int minimum) throws Exception {
        return waitFor(new Callable<List<String>>() {
            @Override
            public List<String> call() {
                RecyclerView list = (RecyclerView) offers.getView().findViewById(R.id.rv);
                // Yields null while there is no adapter or it has fewer than minimum items; after
                // that it yields the texts found in the list.
                return list.getAdapter() != null && list.getAdapter().getItemCount() >= minimum ? texts(list) : null;
            }
        });
    }

    static View row(MerchantOverviewFragment offers, int position) {
        RecyclerView list = (RecyclerView) offers.getView().findViewById(R.id.rv);
        // No waiting here: the holder must already be bound, because
        // findViewHolderForAdapterPosition returns null otherwise and the call throws
        // NullPointerException.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void offersListAndToShop() throws Exception {
        final MerchantOverviewFragment offers = openOffers();
        List<String> rows = waitForRows(offers, 3);
        // Only the relative order of the three merchants is checked, so other rows between them do
        // not affect the result.
        assertTrue(rows.toString(), rows.indexOf("MediaPunkt") < rows.indexOf("Hanse Versand")
                && rows.indexOf("Hanse Versand") < rows.indexOf("TechDepot Österreich"));
        row(offers, 0).findViewById(R.id.tv_go_to_shop).performClick();
        idle();
        // The first row's shop button must open a WebFragment whose loaded URL begins with the
        // shop path and the product parameter.
        assertTrue(ProductJobsTest.loadedUrl(waitForFragment(main, WebFragment.class)).startsWith("http://127.0.0.1/shop/201?product=320001"));
    }

    @Test
    public void mapNeedsPickupThenShowsBranchDetails() throws Exception {
        final MerchantOverviewFragment offers = openOffers();
        offers.getView().findViewById(R.id.tab_merchant_overview_map).performClick();
        idle();
        // Before a pickup filter is set, the map tab leaves the animator on child 0 and shows a
        // dialog; that dialog's positive button leads on to the offer filter.
        assertEquals(0, offers.mViewAnimator.getDisplayedChild());
        latest().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        AlertDialog filter = (AlertDialog) waitForDialog(main, MerchantFilterDialogFragment.class);
        clickRow(filter, "Nur Abholung");
        // done waits out the filter's lock before it presses the positive button.
        done(filter);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The map counts as shown once the animator displays child 1.
                return offers.mViewAnimator.getDisplayedChild() == 1;
            }
        });
        // The stand-in map draws no markers: tap the first branch as the cluster manager would.
        Object manager = field(offers, "mClusterManager");
        // Reads the cluster manager's mItems field by reflection, so the test depends on that
        // field name in the clustering library; more than one branch must be loaded.
        List<?> branches = (List<?>) field(manager, "mItems");
        assertTrue(branches.size() > 1);
        ClusterManager.OnClusterItemClickListener listener = (ClusterManager.OnClusterItemClickListener) field(manager, "mOnClusterItemClickListener");
        // Calling the registered item-click listener with the first branch has the same effect as
        // tapping its marker.
        listener.onClusterItemClick((ClusterItem) branches.get(0));
        idle();
        DetailsDialogFragment details = waitForFragment(main, DetailsDialogFragment.class);
        assertTrue(texts(details.getView()).toString(), texts(details.getView()).contains("MediaPunkt"));
        details.getView().findViewById(R.id.tv_navigation).performClick();
        // The navigation button must start an activity whose data is a maps directions address
        // with a destination latitude that begins with 52.5.
        assertTrue(shadowOf(main).getNextStartedActivity().getDataString().startsWith("http://maps.google.com/maps?daddr=52.5"));
        idle();
        // Opens the branch details again for the second path: a tap on main_layout must lead to
        // the merchant detail page.
        listener.onClusterItemClick((ClusterItem) branches.get(0));
        idle();
        waitForFragment(main, DetailsDialogFragment.class).getView().findViewById(R.id.main_layout).performClick();
        idle();
        // The merchant's name must be the first text on the detail page.
        assertEquals("MediaPunkt", texts(waitForFragment(main, MerchantDetailFragment.class).getView()).get(0));
    }

    @Test
    public void merchantDetailsAndCallWithConsent() throws Exception {
        final MerchantOverviewFragment offers = openOffers();
        // Tapping the row's ll_item opens the merchant detail.
        row(offers, 0).findViewById(R.id.ll_item).performClick();
        idle();
        final MerchantDetailFragment merchant = waitForFragment(main, MerchantDetailFragment.class);
        // Waits for a payment-method text to appear before checking the full list of expected
        // texts.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return texts(merchant.getView()).contains("PayPal");
            }
        });
        List<String> shown = texts(merchant.getView());
        for (String text : new String[]{"MediaPunkt", "Friedrichstraße 100", "MediaPunkt München", "PayPal", "GRATISVERSAND"}) {
            assertTrue(shown.toString(), shown.contains(text));
        }
        merchant.mAdr1.performClick();
        // Uri.decode turns the encoded intent data back into plain text, so the geo query can be
        // compared with the literal address.
        assertEquals("geo:0,0?q=Friedrichstraße 100+10117 Berlin", Uri.decode(shadowOf(main).getNextStartedActivity().getDataString()));
        merchant.mPhone.performClick();
        idle();
        // Tapping the phone number first shows a tracking consent dialog; the dial intent is
        // started only after its positive button is pressed.
        AlertDialog consent = latest();
        assertEquals(main.getString(R.string.mail_call_tracking_dialog_message), message(consent));
        consent.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("tel:+49 30 5550201", shadowOf(main).getNextStartedActivity().getDataString());
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Success is taken from the API service's log tag, so the wait ends only after the
                // call-tracking request has completed.
                return ShadowLog.getLogsForTag("IxteviaApiService").toString().contains("Call tracking successful!");
            }
        });
        merchant.mMail.performClick();
        idle();
        // If mail had asked again, a new dialog would have become the latest, so equality with the
        // earlier object shows that consent is reused.
        assertEquals(consent, latest()); // asked once only
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowLog.getLogsForTag("IxteviaApiService").toString().contains("Mail tracking successful!");
            }
        });
        merchant.mWeb.performClick();
        idle();
        // The web link opens the merchant's shop page with no product parameter, so the URL is
        // compared exactly.
        assertEquals("http://127.0.0.1/shop/201", ProductJobsTest.loadedUrl(waitForFragment(main, WebFragment.class)));
    }

    @Test
    public void merchantRatingsWithFilter() throws Exception {
        final RatingFragment ratings = openMerchantRatings();
        // The second wait expects the same two texts in swapped order after the worst-first sort.
        ProductJobsTest.waitForRatings(ratings, "Versandkostenfrei!", "Ok");
        // The filter is opened by calling onOptionsItemSelected with a RoboMenuItem, not by
        // clicking the toolbar.
        ratings.onOptionsItemSelected(new RoboMenuItem(R.id.action_filter));
        idle();
        AlertDialog filter = (AlertDialog) waitForDialog(main, MerchantRatingFilterDialogFragment.class);
        clickRow(filter, main.getString(R.string.filter_info_sort_merchant_rating_sort_worse));
        filter.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        ProductJobsTest.waitForRatings(ratings, "Ok", "Versandkostenfrei!");
        ratings.onOptionsItemSelected(new RoboMenuItem(R.id.action_filter));
        idle();
        filter = (AlertDialog) waitForDialog(main, MerchantRatingFilterDialogFragment.class);
        clickRow(filter, main.getString(R.string.filter_info_sort_merchant_rating_stars_5));
        filter.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // The five-star filter must keep the one rating and drop the other.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                List<String> shown = texts(ratings.mRecyclerView);
                return shown.contains("Versandkostenfrei!") && !shown.contains("Ok");
            }
        });
    }

    @Test
    public void merchantRatingFilterKeepsItsRequestWhenRecreated() throws Exception {
        openMerchantRatings().onOptionsItemSelected(new RoboMenuItem(R.id.action_filter));
        idle();
        waitForDialog(main, MerchantRatingFilterDialogFragment.class);
        // The activity is recreated while the filter dialog is open; the restored dialog must
        // still deliver its choice to the new RatingFragment.
        main = recreate(main);
        AlertDialog filter = (AlertDialog) waitForDialog(main, MerchantRatingFilterDialogFragment.class);
        clickRow(filter, main.getString(R.string.filter_info_sort_merchant_rating_sort_worse));
        filter.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // The request is read from the recreated activity's RatingFragment by reflection, to
        // confirm that the chosen sort reached it.
        MerchantRatingRequest request = (MerchantRatingRequest) field(find(main, RatingFragment.class), "mLastMerchantRatingRequest");
        assertEquals(MerchantRatingSortFilter.WORST_RATING, request.getHsort());
    }

    @Test
    public void offerFilterKeepsItsRequestWhenRecreated() throws Exception {
        openFilter(openOffers());
        // Recreates while the offer filter is open; the restored dialog must still reload the
        // offers of the new MerchantOverviewFragment.
        main = recreate(main);
        AlertDialog filter = (AlertDialog) waitForDialog(main, MerchantFilterDialogFragment.class);
        clickRow(filter, "Nur Abholung");
        done(filter);
        final MerchantOverviewFragment offers = waitForFragment(main, MerchantOverviewFragment.class);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The chosen pickup option must show up among the texts of the offer screen.
                return texts(offers.getView()).contains("Nur Abholung");
            }
        });
    }

    @Test
    public void acquisitionLineEndsAtTheLastAcquisitionRow() throws Exception {
        View decor = openFilter(openOffers()).getWindow().getDecorView();
        // An explicit measure, 720 px wide with at most 1280 px of height, and a layout give the
        // rows real positions before they are drawn.
        decor.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.AT_MOST));
        decor.layout(0, 0, decor.getMeasuredWidth(), decor.getMeasuredHeight());
        // Two parents above the option label is the container that holds the option rows.
        ViewGroup rows = (ViewGroup) findText(decor, "Nur Abholung", R.id.tv_sub_filter_label).getParent().getParent();
        // getChildCount() - 2 picks the child just before the last; with 6 children, for example,
        // that is index 4.
        View lastRow = rows.getChildAt(rows.getChildCount() - 2);
        final List<Float> ends = new ArrayList<>();
        // Draws into a Canvas subclass that records the end y of each drawLine call and draws
        // nothing.
        rows.draw(new Canvas(Bitmap.createBitmap(rows.getWidth(), rows.getHeight(), Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawLine(float startX, float startY, float stopX, float stopY, Paint paint) {
                ends.add(stopY);
            }
        });
        // The first line drawn must end at the top of the last row's indicator icon, in the
        // container's coordinates, within half a pixel.
        assertEquals(lastRow.getTop() + lastRow.findViewById(R.id.iv_filter_icon_idicator).getTop(), ends.get(0), 0.5f);
    }

    /** Opens the first offer's merchant and its ratings. */
    RatingFragment openMerchantRatings() throws Exception {
        row(openOffers(), 0).findViewById(R.id.ll_item).performClick();
        idle();
        // openRatings keeps tapping the rating cell until the ratings open.
        return openRatings(main, waitForFragment(main, MerchantDetailFragment.class));
    }

    /** Taps the merchant's rating cell until its ratings open. */
    static RatingFragment openRatings(final Activity main, final MerchantDetailFragment merchant) throws Exception {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The tap is repeated on every poll until a RatingFragment is added, not made only
                // once.
                merchant.mMerchantRatingCell.performClick();
                idle();
                return find(main, RatingFragment.class) != null;
            }
        });
        return waitForFragment(main, RatingFragment.class);
    }

    /** Opens the offers' filter from the menu. */
    AlertDialog openFilter(MerchantOverviewFragment offers) throws Exception {
        // Uses a RoboMenuItem in the same way as the rating filter, then waits for the dialog to
        // be showing.
        offers.onOptionsItemSelected(new RoboMenuItem(R.id.action_filter));
        idle();
        return (AlertDialog) waitForDialog(main, MerchantFilterDialogFragment.class);
    }

    /** Done in the filter; it is locked for 500 ms after a sub-dialog. */
    static void done(AlertDialog dialog) {
        // Advances the main looper clock by 600 ms, past the 500 ms lock, so the positive button
        // responds.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(600));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    static String message(AlertDialog dialog) {
        return ((android.widget.TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    static AlertDialog latest() {
        // The latest dialog that Robolectric recorded; the cast throws if it is not a support
        // AlertDialog.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    static Object field(Object owner, String name) throws Exception {
        // getDeclaredField looks only at the runtime class itself, so a field declared in a
        // superclass throws NoSuchFieldException.
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    @Test
    public void availabilityAndCountries() throws Exception {
        final MerchantOverviewFragment offers = openOffers();
        AlertDialog filter = openFilter(offers);
        clickRow(filter, "Lagernd beim Händler");
        // Switches on remembering of the country choice, which the LimitOfferFilter check below
        // reads back.
        filter.findViewById(R.id.switch_remember_filter_country).performClick();
        clickText(filter.getWindow().getDecorView(), "Deutschland");
        // Three taps on the same country alternate its state: the first hides the flag, the second
        // shows it again, and the third leaves it as after the first.
        assertEquals(View.GONE, filter.findViewById(R.id.rl_flag_de).getVisibility());
        clickText(filter.getWindow().getDecorView(), "Deutschland");
        assertEquals(View.VISIBLE, filter.findViewById(R.id.rl_flag_de).getVisibility());
        clickText(filter.getWindow().getDecorView(), "Deutschland");
        done(filter);
        // A fresh LimitOfferFilter built with true reads the remembered countries; only at must
        // remain.
        assertEquals("at", new LimitOfferFilter(true).getMercantLocationsString()); // remembered
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                // waitForRows is called inside the outer poll, so each check waits for a filled
                // list and then tests which merchants are present.
                List<String> rows = waitForRows(offers, 1);
                return rows.contains("TechDepot Österreich") && rows.contains("Elektro Huber") && !rows.contains("MediaPunkt");
            }
        });
        // The last request must carry the in-stock availability that was picked.
        assertEquals(Availability.STORING, offers.getLastRequest().getAvailability());
    }

    @Test
    public void pickupNearATown() throws Exception {
        final MerchantOverviewFragment offers = openOffers();
        AlertDialog filter = openFilter(offers);
        // The label is looked up before the tap so that, after the empty confirmation, its row's
        // checkmark can be checked.
        View near = findText(filter.getWindow().getDecorView(), "Abholung in der Nähe von …", R.id.tv_sub_filter_label);
        clickRow(filter, "Abholung in der Nähe von …");
        latest().getButton(DialogInterface.BUTTON_POSITIVE).performClick(); // no postcode
        idle();
        // Confirming the postcode dialog with nothing entered leaves the option unchecked.
        assertFalse(((FilterCheckmark) ((View) near.getParent()).findViewById(R.id.fc_filter_checkmark)).isChecked());
        clickRow(filter, "Abholung in der Nähe von …");
        AlertDialog plz = latest();
        ((EditText) plz.findViewById(R.id.ced_merchant_near_filter_plz_city)).setText("Graz");
        // Picks the 50 km radius, which the request must later carry as the distance "50".
        plz.findViewById(R.id.tv_merchant_filter_get_near_50km).performClick();
        plz.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        done(filter);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                List<String> rows = waitForRows(offers, 1);
                // The distance text must come first and the Graz branch second, with no offers
                // from other merchants.
                return rows.indexOf("Bis 10 km") == 0 && rows.indexOf("Elektro Huber - Elektro Huber Graz") == 1 && !rows.contains("MediaPunkt");
            }
        });
        assertEquals("Graz", offers.getLastRequest().getLocation());
        assertEquals("50", offers.getLastRequest().getDistance());
    }

    @Test
    public void pickupNearMeAsksForLocation() throws Exception {
        final MerchantOverviewFragment offers = openOffers();
        AlertDialog filter = openFilter(offers);
        clickRow(filter, "Abholung in meiner Nähe");
        // The permission result is delivered by hand to the RxPermissions fragment, found by tag
        // in the framework fragment manager, with request code 1 and a denial.
        main.getFragmentManager().findFragmentByTag("RxPermissions").onRequestPermissionsResult(1,
                new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, new int[]{PackageManager.PERMISSION_DENIED});
        idle();
        // A denial must show the dialog saying that the location permission is required.
        assertEquals(main.getString(R.string.merchant_overview_location_permission_required), message(latest()));
        latest().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Grants the permission through the application shadow, then picks the option again.
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        clickRow(filter, "Abholung in meiner Nähe");
        latest().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        done(filter);
        // With no location known yet, applying the filter shows the dialog saying the current
        // position could not be found.
        assertTrue(message(latest()).startsWith("Aktueller Standort konnte nicht abgerufen werden"));
        latest().getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        android.location.Location here = new android.location.Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(48.2);
        here.setLongitude(16.36);
        // simulateLocation gives the location manager a GPS fix at 48.2, 16.36 before the filter
        // is opened again.
        shadowOf((LocationManager) main.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
        filter = openFilter(offers);
        clickRow(filter, "Abholung in meiner Nähe");
        latest().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        done(filter);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                List<String> rows = waitForRows(offers, 1);
                // With the fix set, the distance text comes first and the Vienna branch second.
                return rows.indexOf("Bis 10 km") == 0 && rows.indexOf("Elektro Huber - Elektro Huber Wien") == 1;
            }
        });
    }

    @Test
    public void shippingToACountry() throws Exception {
        final MerchantOverviewFragment offers = openOffers();
        AlertDialog filter = openFilter(offers);
        clickRow(filter, "Versand");
        // latest is the shipping sub-dialog that the tap on the option opened.
        AlertDialog shipping = latest();
        ((Spinner) shipping.findViewById(R.id.sp_shipping_country)).setSelection(0);
        ((NumberPicker) shipping.findViewById(R.id.np_shipping_type)).setValue(1);
        shipping.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        done(filter);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                List<String> rows = waitForRows(offers, 1);
                // Elektro Huber must come first, a price of 705,90 must appear, and the list must
                // show the further-offers text.
                return rows.indexOf("Elektro Huber") == 0 && rows.toString().contains("705,90") && rows.contains("Weitere Angebote");
            }
        });
        assertEquals("at", offers.getLastRequest().getShippingCountry());
        // Spinner position 0 and picker value 1 must reach the request as country at and type cod.
        assertEquals("cod", offers.getLastRequest().getShippingType());
    }

    @Test
    public void productDetailFilterReloadsTheOffers() throws Exception {
        main = startAndOpenTop100(0);
        final ProductDetailFragment detail = waitForFragment(main, ProductDetailFragment.class);
        // Opens the product-detail filter directly; the offer list is not involved.
        detail.onOptionsItemSelected(new RoboMenuItem(R.id.action_filter));
        idle();
        AlertDialog filter = (AlertDialog) waitForDialog(main, ProductDetailFilterDialogFragment.class);
        clickRow(filter, "Lagernd beim Händler");
        clickText(filter.getWindow().getDecorView(), "Deutschland");
        filter.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The filter must reload the product detail's offer count to two offers.
                return texts(detail.getView()).contains("2 Angebote");
            }
        });
    }

    @Test
    public void productDetailFilterKeepsItsRequestWhenRecreated() throws Exception {
        main = startAndOpenTop100(0);
        waitForFragment(main, ProductDetailFragment.class).onOptionsItemSelected(new RoboMenuItem(R.id.action_filter));
        idle();
        waitForDialog(main, ProductDetailFilterDialogFragment.class);
        main = recreate(main);
        AlertDialog filter = (AlertDialog) waitForDialog(main, ProductDetailFilterDialogFragment.class);
        // The restored dialog still shows the product's name, so its data came through the
        // recreation.
        assertTrue(texts(filter.getWindow().getDecorView()).contains("Vireo X12 128GB schwarz"));
        clickRow(filter, "Lagernd beim Händler");
        clickText(filter.getWindow().getDecorView(), "Deutschland");
        filter.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        final ProductDetailFragment detail = waitForFragment(main, ProductDetailFragment.class);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // After recreation, the new ProductDetailFragment must show the filtered count of
                // two offers.
                return texts(detail.getView()).contains("2 Angebote");
            }
        });
    }
}
