/*
 * Robolectric tests of the search features on phone and tablet configurations. The search box
 * opens from the FAB, and typing fills its list with product, category and query suggestions,
 * while an emptied field lists earlier searches. Picking a row opens a product, a category
 * overview or a results screen, and on the tablet a product opens in a detail pane beside a master
 * list. Voice and barcode results are fed back through receiveResult and checked against the
 * request the results screen sends. The helpers must run in a fixed order: openBox comes before
 * type and pick, because the rows belong to the open box, and back closes the box, so each new
 * pick reopens it and types again.
 */
package at.ixtevia.pv.jobs;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.speech.RecognizerIntent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import at.ixtevia.pv.R;
import at.ixtevia.pv.content.dashboard.DashboardFragment;
import at.ixtevia.pv.content.products.ProductDetailFragment;
import at.ixtevia.pv.content.products.ProductDetailFragmentTablet;
import at.ixtevia.pv.content.products.ProductOverviewFragment;
import at.ixtevia.pv.content.search.SearchOverviewFragment;
import at.ixtevia.pv.content.search.SearchResultFragment;
import at.ixtevia.pv.model.rest.request.search.SearchRequest;
import at.ixtevia.pv.views.search.IxteviaSearchBox;
import at.ixtevia.pv.views.search.SearchResultData;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J6-J9: the search box, search results, voice and barcode search. */
public class SearchJobsTest extends JobsBase {

    @Test
    @Config(qualifiers = PHONE)
    public void j6SuggestionsWhileTypingAndHistoryWhenEmpty() throws Exception {
        FragmentActivity main = (FragmentActivity) startApp();
        shown(main, DashboardFragment.class);
        ListView rows = openBox(main);
        // type returns once at least one product suggestion is in the list.
        type(main, "vireo x12");
        // product, category and query rows
        assertEquals(Arrays.asList("Vireo X12 128GB schwarz", "Vireo X12 256GB silber"), titles(rows, 0));
        assertEquals(Arrays.asList("Smartphones"), titles(rows, 1));
        // contains is used because other query rows may stand beside this one.
        assertTrue(titles(rows, 2).contains("vireo x12 (ca. 2 Ergebnisse)"));

        pick(rows, 0, "Vireo X12 256GB silber");
        // The 256GB suggestion opens the product with id 320002.
        assertEquals(320002L, (long) shown(main, ProductDetailFragment.class).getProduct().getProductId());

        back(main);
        rows = openBox(main);
        type(main, "vireo x12");
        pick(rows, 1, "Smartphones");
        assertEquals("Smartphones", shown(main, ProductOverviewFragment.class).getCategory().getTitle());

        back(main);
        rows = openBox(main);
        type(main, "vireo x12");
        pick(rows, 2, "vireo x12 (ca. 2 Ergebnisse)");
        // Picking the query row sends the text with a trailing space.
        assertEquals("vireo x12 ", request(shown(main, SearchOverviewFragment.class)).getQueryString());

        // the emptied field lists the searches made so far
        back(main);
        rows = openBox(main);
        // the box opens with the last text; its suggestions land first, so they don't replace the history
        for (int i = 0; i < 10; i++) {
            // Ten rounds of later(50) plus a 30 ms sleep, about 800 ms in all, let the replies for
            // the restored text arrive before the field is cleared.
            later(50);
            Thread.sleep(30);
        }
        ((EditText) main.findViewById(R.id.search)).setText("");
        // Earlier searches are rows of type 4, and the query searched above is among them.
        pick(rows, 4, "vireo x12 ");
        assertEquals("vireo x12 ", request(shown(main, SearchOverviewFragment.class)).getQueryString());
    }

    @Test
    @Config(qualifiers = TABLET)
    public void j6TabletProductSuggestionOpensWithTheSuggestionsAsMaster() throws Exception {
        FragmentActivity main = (FragmentActivity) startApp();
        shown(main, DashboardFragment.class);
        ListView rows = openBox(main);
        type(main, "vireo x12");
        pick(rows, 0, "Vireo X12 256GB silber");
        // On the tablet, a product suggestion shows the results fragment as the master, with the
        // product in the detail pane.
        SearchResultFragment master = shown(main, SearchResultFragment.class);
        assertEquals(320002L, (long) detail(main, ProductDetailFragmentTablet.class).getProduct().getProductId());

        // The master's list holds the same suggestions. Picking another product replaces the
        // detail pane's product.
        pick((ListView) master.getView().findViewById(R.id.lv), 0, "Vireo X12 128GB schwarz");
        assertEquals(320001L, (long) detail(main, ProductDetailFragmentTablet.class).getProduct().getProductId());
    }

    @Test
    @Config(qualifiers = PHONE)
    public void j6EnterOnAnEmptyFieldClosesTheBox() throws Exception {
        FragmentActivity main = (FragmentActivity) startApp();
        shown(main, DashboardFragment.class);
        openBox(main);
        EditText field = (EditText) main.findViewById(R.id.search);
        // Enter is sent while the field is still empty.
        field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        idle();
        // The box is closed and the dashboard stays in place.
        assertFalse(box(main).isSearchOpen());
        shown(main, DashboardFragment.class);
    }

    @Test
    @Config(qualifiers = PHONE)
    public void j7HitCountRowNarrowsToItsCategory() throws Exception {
        FragmentActivity main = (FragmentActivity) startApp();
        SearchOverviewFragment results = search(main, "vireo");
        RecyclerView list = filled(results.getView(), R.id.rv_product_overview);
        // View type 2 marks the hit-count row of a category.
        int hitRow = firstRowOfType(list, 2);
        assertEquals("1 Treffer", text(row(list, hitRow), R.id.tv_search_title));
        click(row(list, hitRow));
        final SearchOverviewFragment narrowed = shown(main, SearchOverviewFragment.class);
        // Narrowing pushes a new results fragment rather than reusing the first one.
        assertTrue(narrowed != results);
        // The narrowed request carries the category id of the hit-count row.
        assertEquals("tastat", request(narrowed).getCategoryId());
        list = filled(narrowed.getView(), R.id.rv_product_overview);
        click(row(list, 1));
        assertEquals("Vireo Type mechanische Tastatur", shown(main, ProductDetailFragment.class).getProduct().getTitle());
    }

    @Test
    @Config(qualifiers = TABLET)
    public void j7TabletResultsOpenProductsInTheDetailPane() throws Exception {
        FragmentActivity main = (FragmentActivity) startApp();
        SearchOverviewFragment results = search(main, "vireo");
        RecyclerView list = filled(results.getView(), R.id.rv_product_overview);
        click(row(list, firstRowOfType(list, 2)));
        SearchOverviewFragment narrowed = shown(main, SearchOverviewFragment.class);
        assertEquals("tastat", request(narrowed).getCategoryId());
        click(row(filled(narrowed.getView(), R.id.rv_product_overview), 1));
        assertEquals("Vireo Type mechanische Tastatur", detail(main, ProductDetailFragmentTablet.class).getProduct().getTitle());
    }

    @Test
    @Config(qualifiers = PHONE)
    public void j8VoiceResultFillsTheBoxAndSearches() throws Exception {
        FragmentActivity main = (FragmentActivity) startApp();
        shown(main, DashboardFragment.class);
        openBox(main);
        click(main.findViewById(R.id.mic));
        // The mic click is recorded as an activity started for a result, and its intent asks for
        // speech recognition.
        Intent recognizer = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, recognizer.getAction());

        Intent spoken = new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS,
                new ArrayList<>(Arrays.asList("kaffeevollautomat", "kaffee voll automat")));
        // Two alternatives come back from the recognizer, and the field takes the first one.
        shadowOf(main).receiveResult(recognizer, Activity.RESULT_OK, spoken);
        idle();
        EditText field = (EditText) main.findViewById(R.id.search);
        assertEquals("kaffeevollautomat", field.getText().toString());
        // The search action on the keyboard starts the search with the field's text.
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        SearchOverviewFragment results = shown(main, SearchOverviewFragment.class);
        // The request type is expected to be 1 for this query.
        assertEquals(1, request(results).getType());
        filled(results.getView(), R.id.rv_product_overview);
    }

    @Test
    @Config(qualifiers = PHONE)
    public void j9EanScanSearchesByEan() throws Exception {
        FragmentActivity main = (FragmentActivity) startApp();
        shown(main, DashboardFragment.class);
        // A long press on the FAB starts the scanner, and an EAN-13 code comes back.
        scan(main, R.id.fab, "9120000350001", "EAN_13");
        SearchOverviewFragment results = shown(main, SearchOverviewFragment.class);
        assertEquals("9120000350001", request(results).getEan());
        // An EAN search sends the code as ean and leaves the query string null.
        assertNull(request(results).getQueryString());
        RecyclerView list = filled(results.getView(), R.id.rv_product_overview);
        click(row(list, 1));
        shown(main, ProductDetailFragment.class);
    }

    @Test
    @Config(qualifiers = PHONE)
    public void j9UpcSearchesByQueryAndAnUnknownCodeGivesItsDialog() throws Exception {
        FragmentActivity main = (FragmentActivity) startApp();
        shown(main, DashboardFragment.class);
        openBox(main);
        // The barcode icon in the open box starts the scanner, and a UPC-A code comes back.
        scan(main, R.id.iv_barcode_search, "012345678905", "UPC_A");
        shown(main, SearchOverviewFragment.class);
        // not found: the dialog names the code, which went out as the query (the ean is empty)
        android.support.v7.app.AlertDialog dialog = waitFor(new Callable<android.support.v7.app.AlertDialog>() {
            @Override
            public android.support.v7.app.AlertDialog call() {
                android.app.Dialog latest = ShadowDialog.getLatestDialog();
                return latest instanceof android.support.v7.app.AlertDialog ? (android.support.v7.app.AlertDialog) latest : null;
            }
        });
        // The not-found message is formatted with the scanned code.
        assertTrue(texts(dialog.getWindow().getDecorView()).contains(main.getString(R.string.dialog_barcode_not_found, "012345678905")));
        dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        // The positive button leads back to the dashboard.
        shown(main, DashboardFragment.class);
    }

    @Test
    @Config(qualifiers = PHONE)
    public void j9NonProductFormatGivesTheInvalidDialogAndAnAddressOpens() throws Exception {
        FragmentActivity main = (FragmentActivity) startApp();
        shown(main, DashboardFragment.class);
        // A QR text that is neither a product code nor a web address.
        scan(main, R.id.fab, "HELLO-42", "QR_CODE");
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(texts(dialog.getWindow().getDecorView()).contains(main.getString(R.string.barcode_not_valid)));
        // After the invalid dialog's delay, the dashboard is still the content.
        later(600);
        assertTrue(content(main) instanceof DashboardFragment);

        // a scanned address opens in the browser
        scan(main, R.id.fab, "http://127.0.0.1/qr", "QR_CODE");
        assertEquals("http://127.0.0.1/qr", nextView(main).getDataString());
    }

    @Test
    @Config(qualifiers = PHONE)
    public void j7EmptyResultsShowTheirEmptyTextAgainAfterBack() throws Exception {
        final FragmentActivity main = (FragmentActivity) startApp();
        // This query finds nothing, so the empty-view text has to show.
        final SearchOverviewFragment empty = search(main, "zzqx");
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return empty.getView().findViewById(R.id.tv_product_overview_empty_view).getVisibility() == View.VISIBLE;
            }
        });
        // home from the drawer, a search with hits, then back twice: the empty screen's view is made anew
        HistoryWishlistSteps.drawer(main, 0);
        filled(search(main, "vireo").getView(), R.id.rv_product_overview);
        // back checks the dashboard and the FAB, and the second back returns to the empty results
        // screen.
        back(main);
        main.onBackPressed();
        // The very same fragment instance comes back from the back stack.
        assertTrue(empty == shown(main, SearchOverviewFragment.class));
        later(600);
        // After the delay, the empty text shows again and the progress indicator does not.
        assertEquals(View.VISIBLE, empty.getView().findViewById(R.id.tv_product_overview_empty_view).getVisibility());
        assertTrue(empty.getView().findViewById(R.id.pg_product_overview).getVisibility() != View.VISIBLE);
    }

    @Test
    @Config(qualifiers = PHONE)
    public void j9NonWebAddressGivesTheInvalidDialogAndOpensNothing() throws Exception {
        FragmentActivity main = (FragmentActivity) startApp();
        shown(main, DashboardFragment.class);
        // A QR code with an ftp address counts as invalid.
        scan(main, R.id.fab, "ftp://127.0.0.1/x", "QR_CODE");
        // No view intent was started, so nextView runs through the started intents and returns
        // null.
        assertNull(nextView(main));
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(texts(dialog.getWindow().getDecorView()).contains(main.getString(R.string.barcode_not_valid)));
    }

    // ---- helpers ----

    /** The next started activity that views an address, or null when none was started. */
    static Intent nextView(FragmentActivity main) {
        Intent started;
        do {
            // Started intents are taken off the queue until one has ACTION_VIEW or the queue is
            // empty. Intents of any other action are dropped.
            started = shadowOf(main).getNextStartedActivity();
        } while (started != null && !Intent.ACTION_VIEW.equals(started.getAction()));
        return started;
    }

    static IxteviaSearchBox box(FragmentActivity main) {
        return (IxteviaSearchBox) main.findViewById(R.id.searchbox2);
    }

    /** Back to the dashboard, where the FAB shows. */
    static void back(FragmentActivity main) throws Exception {
        main.onBackPressed();
        shown(main, DashboardFragment.class);
        // The FAB is visible again once the box has closed on the dashboard.
        assertEquals(View.VISIBLE, main.findViewById(R.id.fab).getVisibility());
    }

    /** FAB click, then the reveal animation. */
    static ListView openBox(FragmentActivity main) throws Exception {
        click(main.findViewById(R.id.fab));
        // later(400) lets the reveal animation run before the box is checked as open.
        later(400);
        assertTrue(box(main).isSearchOpen());
        // The suggestion rows live in this list inside the box.
        return (ListView) main.findViewById(R.id.results);
    }

    static void type(FragmentActivity main, String text) throws Exception {
        ((EditText) main.findViewById(R.id.search)).setText(text);
        final ListView rows = (ListView) main.findViewById(R.id.results);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The wait ends once at least one product-type row is listed.
                return !titles(rows, 0).isEmpty();
            }
        });
    }

    static List<String> titles(final ListView rows, int type) {
        List<String> titles = new ArrayList<>();
        // Titles of the given row type are collected in adapter order.
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            SearchResultData data = (SearchResultData) rows.getAdapter().getItem(i);
            if (data.getType() == type) {
                titles.add(data.getTitle());
            }
        }
        return titles;
    }

    static void pick(final ListView rows, final int type, final String title) throws Exception {
        // waitFor keeps asking until the row exists. null means it is not listed yet.
        int position = waitFor(new Callable<Integer>() {
            @Override
            public Integer call() {
                for (int i = 0; i < rows.getAdapter().getCount(); i++) {
                    SearchResultData data = (SearchResultData) rows.getAdapter().getItem(i);
                    if (data.getType() == type && title.equals(data.getTitle())) {
                        return i;
                    }
                }
                return null;
            }
        });
        // performItemClick gets a null view and the position as both position and id, which is
        // enough to run the list's item click listener.
        rows.performItemClick(null, position, position);
        // idle lets the navigation triggered by the pick run.
        idle();
    }

    static SearchOverviewFragment search(FragmentActivity main, String text) throws Exception {
        shown(main, DashboardFragment.class);
        openBox(main);
        EditText field = (EditText) main.findViewById(R.id.search);
        field.setText(text);
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        idle();
        return shown(main, SearchOverviewFragment.class);
    }

    /** The request a results screen shows, once its reply is in. */
    static SearchRequest request(final SearchOverviewFragment results) throws Exception {
        return waitFor(new Callable<SearchRequest>() {
            @Override
            public SearchRequest call() {
                RecyclerView list = (RecyclerView) results.getView().findViewById(R.id.rv_product_overview);
                // The adapter is null until the search reply has been bound. Only then is the
                // request returned.
                return list.getAdapter() == null ? null : results.getSearchRequest();
            }
        });
    }

    static int firstRowOfType(final RecyclerView list, final int type) throws Exception {
        return waitFor(new Callable<Integer>() {
            @Override
            public Integer call() {
                // The position of the first row with the given view type. null keeps waitFor
                // asking.
                for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
                    if (list.getAdapter().getItemViewType(i) == type) {
                        return i;
                    }
                }
                return null;
            }
        });
    }

    /**
     * A long press on the FAB, or a click on the search bar's barcode icon, starts the scanner (here a
     * stand-in app for its intent); its result comes back.
     */
    static void scan(FragmentActivity main, int button, String code, String format) throws Exception {
        // The scanner activity is registered with an intent filter for the SCAN action in the
        // default category. This lets the package manager resolve the intent the app sends.
        ComponentName scanner = new ComponentName("com.google.zxing.client.android", "com.google.zxing.client.android.CaptureActivity");
        IntentFilter filter = new IntentFilter("com.google.zxing.client.android.SCAN");
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(main.getPackageManager()).addActivityIfNotPresent(scanner);
        shadowOf(main.getPackageManager()).addIntentFilterForActivity(scanner, filter);

        View view = main.findViewById(button);
        // The FAB starts a scan on a long press, any other button on a plain click.
        if (button == R.id.fab) {
            view.performLongClick();
        } else {
            view.performClick();
        }
        idle();
        Intent scan = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals("com.google.zxing.client.android.SCAN", scan.getAction());
        // The result carries the code in SCAN_RESULT and its format in SCAN_RESULT_FORMAT.
        shadowOf(main).receiveResult(scan, Activity.RESULT_OK,
                new Intent().putExtra("SCAN_RESULT", code).putExtra("SCAN_RESULT_FORMAT", format));
        idle();
        // later(600) gives the handling of the result, such as a dialog or navigation, time to
        // finish.
        later(600);
    }
}
