/*
 * Drives the product filter dialog of the "Fernseher" category under Robolectric the way a user
 * would, and after each change waits for the product amount the dialog shows. Helpers open the
 * category from the dashboard and then the dialog through its menu item. A value row is found by
 * walking the view tree for a FilterValue tag, and each wait ends only once the amount text
 * matches and the loading overlay is hidden. Assertions read the request the dialog built last,
 * the request the list fragment sends and the filter stored by SPManager. A third test calls
 * FilterUtils directly.
 */
package at.ixtevia.pv.jobs;

import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.Callable;

import at.ixtevia.pv.R;
import at.ixtevia.pv.content.dashboard.DashboardFragment;
import at.ixtevia.pv.content.filter.ProductFilterDialogFragment;
import at.ixtevia.pv.content.products.ProductOverviewAdapter;
import at.ixtevia.pv.content.products.ProductOverviewFragment;
import at.ixtevia.pv.model.rest.request.categories.CategoriesDetailRequest;
import at.ixtevia.pv.model.rest.response.categoriesdetail.FilterValue;
import at.ixtevia.pv.utils.FilterUtils;
import at.ixtevia.pv.utils.SPManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** J4: the filter dialog of a category's product list. */
public class FilterJobsTest extends JobsBase {

    @Test
    @Config(qualifiers = PHONE)
    public void j4FilterSortPriceSearchAndRemember() throws Exception {
        FragmentActivity main = (FragmentActivity) startApp();
        ProductOverviewFragment overview = openFernseher(main);
        View dialog = openFilter(main, overview);
        // The unfiltered category holds 3 products, so every amount below is a part of these 3.
        waitForAmount(dialog, "3 Produkte");

        // attributes of two filters narrow together; reset clears them
        click(valueRow(dialog, "ab 55 Zoll"));
        // One size range leaves 2 of the 3 products.
        waitForAmount(dialog, "2 Produkte");
        click(valueRow(dialog, "Smart TV"));
        // Smart TV belongs to another filter but does not narrow further, so the amount stays at
        // 2.
        waitForAmount(dialog, "2 Produkte");
        click(valueRow(dialog, "Lumatek"));
        // A value of a third filter cuts the set to 1, so values of different filters combine as
        // an intersection.
        waitForAmount(dialog, "1 Produkte");
        // The neutral button resets the dialog, and the amount returns to the full 3.
        button(main, AlertDialog.BUTTON_NEUTRAL).performClick();
        waitForAmount(dialog, "3 Produkte");

        click(valueRow(dialog, "Lumatek"));
        waitForAmount(dialog, "1 Produkte");
        click(valueRow(dialog, "Nordan"));
        // Lumatek gives 1 and adding Nordan gives 2, so values of one filter add their products
        // together.
        waitForAmount(dialog, "2 Produkte");
        // This switch makes the category's attribute filter be stored, which is checked after the
        // category is reopened below.
        dialog.findViewById(R.id.switch_remember_filter).performClick();

        // list options: in stock only, offers also from Poland, best price first
        click(dialog.findViewById(R.id.rl_list_options_container));
        // Availability ends up as "l" in the sent request.
        click(valueRow(dialog, "Lagernd beim Händler"));
        waitForAmount(dialog, "2 Produkte");
        // Adding Poland keeps 2 products, shows the Poland flag and turns the sent location into
        // "at,de,pl".
        click(dialog.findViewById(R.id.rl_select_pl_root));
        waitForAmount(dialog, "2 Produkte");
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.rl_flag_pl).getVisibility());
        // The country and sort switches are what let location and sort survive the reopen checked
        // at the end.
        dialog.findViewById(R.id.switch_remember_filter_country).performClick();
        dialog.findViewById(R.id.switch_remember_filter_sort).performClick();
        click(valueRow(dialog, "Bester Preis"));

        // The fields are set without an editor action, so the positive button applies them, and
        // min 600 with max 200 arrives swapped as 200 and 600 because both are whole numbers.
        setText(dialog, R.id.et_product_filter_searchbox, "Fernseher");
        setText(dialog, R.id.ed_filter_price_from, "600");
        setText(dialog, R.id.ed_filter_price_to, "200");
        button(main, AlertDialog.BUTTON_POSITIVE).performClick();
        idle();

        final ProductOverviewFragment list = overview;
        // The list reloads after the dialog closes, and its request is read only once the fragment
        // reports it is initialized.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.isInitialized();
            }
        });
        CategoriesDetailRequest request = list.getRequest();
        assertEquals("200", request.getMinPrice());
        assertEquals("600", request.getMaxPrice());
        assertEquals("Fernseher", request.getSearchQuery());
        assertEquals("l", request.getAvailability());
        assertEquals("p", request.getSort());
        assertEquals("at,de,pl", request.gethLoc());
        RecyclerView rows = (RecyclerView) list.getView().findViewById(R.id.rv_product_overview);
        // Both checked brands are in stock, so 2 rows remain.
        waitForCount(rows, 2);
        ProductOverviewAdapter adapter = (ProductOverviewAdapter) rows.getAdapter();
        // Sort "p" puts the cheaper Nordan set, at 259.00, ahead of the Lumatek set.
        assertEquals("Nordan 43 FHD Fernseher", adapter.getItem(0).getTitle());
        assertEquals("259.00", adapter.getItem(0).getBestPrice());
        assertEquals("Lumatek L55 UHD 4K Fernseher", adapter.getItem(1).getTitle());

        // remembered: the category opens with the same attribute filter, countries and sort again
        assertEquals(request.getFilter(), SPManager.loadProductFilter("fernseh"));
        main.onBackPressed();
        overview = openFernseher(main);
        // The reopened list reaches 2 rows without opening the dialog, so the remembered filter,
        // countries and sort are applied on opening.
        waitForCount(filled(overview.getView(), R.id.rv_product_overview), 2);
        assertEquals(SPManager.loadProductFilter("fernseh"), overview.getRequest().getFilter());
        assertEquals("at,de,pl", overview.getRequest().gethLoc());
        assertEquals("p", overview.getRequest().getSort());
    }

    @Test
    @Config(qualifiers = PHONE)
    public void j4DialogBuildsTheFilterStringAndChecksItsFields() throws Exception {
        FragmentActivity main = (FragmentActivity) startApp();
        View dialog = openFilter(main, openFernseher(main));
        // The dialog fragment is looked up by its tag so the request it built last can be read.
        ProductFilterDialogFragment filter = (ProductFilterDialogFragment) main.getSupportFragmentManager().findFragmentByTag(ProductFilterDialogFragment.TAG);
        waitForAmount(dialog, "3 Produkte");

        // a range replaces the checked range of its filter
        click(valueRow(dialog, "ab 43 Zoll"));
        // "ab 43 Zoll" still matches all 3 products.
        waitForAmount(dialog, "3 Produkte");
        click(valueRow(dialog, "ab 55 Zoll"));
        waitForAmount(dialog, "2 Produkte");
        // Only "102_55" is left, so the 55 range replaced the 43 range of filter 102. A token has
        // the form id_value.
        assertEquals("102_55", filter.getLastRequest().getFilter());
        // values of one filter add up; unchecking takes out only its own token
        click(valueRow(dialog, "Lumatek"));
        waitForAmount(dialog, "1 Produkte");
        click(valueRow(dialog, "Vireo"));
        waitForAmount(dialog, "2 Produkte");
        // The tokens are compared as sets because their order in the string is not fixed.
        assertEquals(tokens("101_Lumatek~101_Vireo~102_55"), tokens(filter.getLastRequest().getFilter()));
        click(valueRow(dialog, "Lumatek"));
        waitForAmount(dialog, "1 Produkte");
        // Unchecking Lumatek removes only 101_Lumatek, and Vireo and the size range stay.
        assertEquals(tokens("101_Vireo~102_55"), tokens(filter.getLastRequest().getFilter()));

        // an empty search text sends nothing, so it cannot clear a query
        EditText search = (EditText) dialog.findViewById(R.id.et_product_filter_searchbox);
        search.setText("OLED");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitForAmount(dialog, "1 Produkte");
        search.setText("");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // An empty query starts no reload, so the overlay stays gone and the last query is still
        // "OLED".
        assertEquals(View.GONE, dialog.findViewById(R.id.ll_filter_loading_overlay).getVisibility());
        assertEquals("OLED", filter.getLastRequest().getSearchQuery());

        // min and max swap only when both are whole numbers
        EditText min = (EditText) dialog.findViewById(R.id.ed_filter_price_from);
        EditText max = (EditText) dialog.findViewById(R.id.ed_filter_price_to);
        min.setText("9.99");
        max.setText("5");
        min.onEditorAction(EditorInfo.IME_ACTION_DONE);
        // 9.99 is not a whole number, so no swap happens and min 9.99 with max 5 goes out as
        // typed, matching 0 products.
        assertEquals("9.99", filter.getLastRequest().getMinPrice());
        assertEquals("5", filter.getLastRequest().getMaxPrice());
        waitForAmount(dialog, "0 Produkte");
        min.setText("3000");
        max.setText("1000");
        max.onEditorAction(EditorInfo.IME_ACTION_DONE);
        // 3000 and 1000 are both whole, so the fields and the request are swapped to 1000 and
        // 3000.
        assertEquals("1000", min.getText().toString());
        assertEquals("3000", max.getText().toString());
        assertEquals("1000", filter.getLastRequest().getMinPrice());
        waitForAmount(dialog, "1 Produkte");
    }

    @Test
    public void filterUtilsBuildAndDecode() {
        // duplicates merge, a value keeps its spaces, pieces that are no token drop out
        assertEquals(tokens("1_a~2_b b~3_c"), tokens(FilterUtils.buildFilterString("1_a~~2_b b~x", "3_c~1_a")));
        assertEquals("1_a", FilterUtils.buildFilterString("", "1_a"));
        // '+' stays a plus, %XX is Latin-1
        assertEquals("1_a+b \u00e4", FilterUtils.decode("1_a+b%20%E4"));
        // Encoding turns ä into %E4 and the space into "+".
        assertEquals("1_%E4+b", FilterUtils.encode("1_\u00e4 b"));
        assertNull(FilterUtils.encode(null));
        // "1_z" has id 1, which is not taken as a match for "12_x", so no filter of that id is
        // present and the call returns true. "3_y" does match "3_y", so it returns false.
        assertTrue(FilterUtils.isNoMoreFilterOfSameId("12_x~3_y", "1_z"));
        assertFalse(FilterUtils.isNoMoreFilterOfSameId("12_x~3_y", "3_y"));
    }

    static Set<String> tokens(String filter) {
        // Splitting on "~" into a set ignores token order and collapses duplicates.
        return new HashSet<>(Arrays.asList(filter.split("~")));
    }

    /** Dashboard, popular category "Fernseher" (3 products). */
    static ProductOverviewFragment openFernseher(FragmentActivity main) throws Exception {
        DashboardFragment dashboard = shown(main, DashboardFragment.class);
        // The second popular category card is the one asserted below to be "Fernseher".
        click(row(filled(dashboard.getView(), R.id.cards_recyclerview_popular_categories), 1));
        ProductOverviewFragment overview = shown(main, ProductOverviewFragment.class);
        assertEquals("Fernseher", overview.getCategory().getTitle());
        // The method returns only after the product list is filled, so the dialog opens over a
        // loaded category.
        filled(overview.getView(), R.id.rv_product_overview);
        return overview;
    }

    static View openFilter(final FragmentActivity main, ProductOverviewFragment overview) throws Exception {
        // A RoboMenuItem with action_filter stands in for the toolbar tap that opens the dialog.
        overview.onOptionsItemSelected(new RoboMenuItem(R.id.action_filter));
        return waitFor(new Callable<View>() {
            @Override
            public View call() {
                ProductFilterDialogFragment f = (ProductFilterDialogFragment) main.getSupportFragmentManager().findFragmentByTag(ProductFilterDialogFragment.TAG);
                // The result stays null until the fragment is attached and has created its dialog.
                // The decor view is returned so lookups reach both the content and the buttons.
                return f == null || f.getDialog() == null ? null : f.getDialog().getWindow().getDecorView();
            }
        });
    }

    static View button(FragmentActivity main, int which) {
        ProductFilterDialogFragment f = (ProductFilterDialogFragment) main.getSupportFragmentManager().findFragmentByTag(ProductFilterDialogFragment.TAG);
        // which is an AlertDialog button constant: the neutral button resets and the positive
        // button applies.
        return ((AlertDialog) f.getDialog()).getButton(which);
    }

    static void waitForAmount(final View dialog, final String amount) throws Exception {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Requiring the overlay to be hidden keeps the wait from ending on a matching
                // amount while a count request is still loading.
                return amount.equals(text(dialog, R.id.tv_filter_title_product_amount))
                        && dialog.findViewById(R.id.ll_filter_loading_overlay).getVisibility() != View.VISIBLE;
            }
        });
    }

    /** The dialog row of a filter value, by its title. */
    static View valueRow(final View root, final String title) throws Exception {
        return waitFor(new Callable<View>() {
            @Override
            public View call() {
                // find returns null until the row is bound, so the wait ends only once the row
                // exists.
                return find(root, title);
            }
        });
    }

    private static View find(View view, String title) {
        // The search is depth first, and the first tagged view with the title wins, so titles must
        // be unique in the dialog.
        Object value = view.getTag(R.id.KEY_FILTER_VALUE);
        if (value instanceof FilterValue && title.equals(((FilterValue) value).getTitle())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), title);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * The text is only set; no editor action fires, so nothing reloads until a later action or
     * button applies it.
     */
    static void setText(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }
}
