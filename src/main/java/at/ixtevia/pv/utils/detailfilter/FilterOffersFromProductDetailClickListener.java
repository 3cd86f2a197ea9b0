/*
 * Toggles one merchant-country option in the product detail filter dialog. Each instance is bound
 * to one of the four country constants and to the flag layout that shows that country in the panel
 * header. A click flips the country's checkmark, shows or hides the flag, and adds or removes the
 * matching location code on the LimitOfferFilter of the dialog's target ProductDetailFragment. The
 * remember switch on the helper is read on each change and passed along with the code.
 */
package at.ixtevia.pv.utils.detailfilter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import at.ixtevia.pv.R;
import at.ixtevia.pv.content.products.ProductDetailFragment;
import at.ixtevia.pv.model.LimitOfferFilter;
import at.ixtevia.pv.views.filter.FilterCheckmark;

public class FilterOffersFromProductDetailClickListener implements View.OnClickListener {

    /**
     * These constants choose which checkmark id and which location code ("at", "de", "uk", "pl")
     * an instance uses. For any other type value the add and remove helpers do nothing and the
     * checkmark lookup returns null.
     */
    public static final int AT = 0;
    public static final int DE = 1;
    public static final int UK = 2;
    public static final int PL = 3;

    /**
     * This is the header layout holding this country's flag. After each click it is visible
     * exactly when the checkmark is checked.
     */
    private RelativeLayout mSelectedFilterLayout;

    private int mType;
    private ProductDetailFilterViewHelper mListOptionsFilterViewHelper;

    public FilterOffersFromProductDetailClickListener(ProductDetailFilterViewHelper listOptionsFilterViewHelper, int type, RelativeLayout selectedFilterLayout) {
        mListOptionsFilterViewHelper = listOptionsFilterViewHelper;
        mType = type;
        mSelectedFilterLayout = selectedFilterLayout;
    }

    @Override
    public void onClick(View v) {

        // The clicked view is the country row, so the checkmark is looked up inside that row by
        // the id that matches mType.
        FilterCheckmark checkmark = getCountryFilterCheckmark(v);

        // The checkmark's current state decides the direction, not the filter's contents. A
        // checked box is cleared and its code removed; an unchecked box is set and its code added.
        if (checkmark.isChecked()) {
            checkmark.setChecked(false);
            mSelectedFilterLayout.setVisibility(View.GONE);
            removeFromLimitOffer();
        } else {
            checkmark.setChecked(true);
            mSelectedFilterLayout.setVisibility(View.VISIBLE);
            addToLimitOffer();
        }

    }

    private void addToLimitOffer() {

        // The filter belongs to the fragment that opened the dialog. The dialog fragment's target
        // must therefore be a ProductDetailFragment, or this cast fails.
        LimitOfferFilter filter = ((ProductDetailFragment) mListOptionsFilterViewHelper.getFragment().getTargetFragment()).getLimitOfferFilter();

        switch (mType) {
            case AT:
                // The second argument is the current state of the remember switch, read fresh on
                // every click.
                filter.addMerchantLocation("at", mListOptionsFilterViewHelper.shouldRemeber());
                break;
            case DE:
                filter.addMerchantLocation("de", mListOptionsFilterViewHelper.shouldRemeber());
                break;
            case UK:
                filter.addMerchantLocation("uk", mListOptionsFilterViewHelper.shouldRemeber());
                break;
            case PL:
                filter.addMerchantLocation("pl", mListOptionsFilterViewHelper.shouldRemeber());
                break;
            default:
                break;
        }
    }

    private void removeFromLimitOffer() {

        LimitOfferFilter filter = ((ProductDetailFragment) mListOptionsFilterViewHelper.getFragment().getTargetFragment()).getLimitOfferFilter();

        switch (mType) {
            case AT:
                filter.removeMerchantLocation("at", mListOptionsFilterViewHelper.shouldRemeber());
                break;
            case DE:
                filter.removeMerchantLocation("de", mListOptionsFilterViewHelper.shouldRemeber());
                break;
            case UK:
                filter.removeMerchantLocation("uk", mListOptionsFilterViewHelper.shouldRemeber());
                break;
            case PL:
                filter.removeMerchantLocation("pl", mListOptionsFilterViewHelper.shouldRemeber());
                break;
            default:
                break;
        }
    }

    /**
     * Returns null for a type outside the four constants.
     */
    private FilterCheckmark getCountryFilterCheckmark(View v) {

        FilterCheckmark checkmark = null;

        switch (mType) {
            case AT:
                checkmark = (FilterCheckmark) v.findViewById(R.id.fc_filter_at);
                break;
            case DE:
                checkmark = (FilterCheckmark) v.findViewById(R.id.fc_filter_de);
                break;
            case UK:
                checkmark = (FilterCheckmark) v.findViewById(R.id.fc_filter_uk);
                break;
            case PL:
                checkmark = (FilterCheckmark) v.findViewById(R.id.fc_filter_pl);
                break;
            default:
                break;
        }

        return checkmark;
    }

    /**
     * Clears the checkmark with the shared checkmark id in every sibling of v. It assumes each
     * sibling contains such a checkmark.
     */
    private void setAllUnchecked(View v) {

        ViewGroup vg = (ViewGroup) v.getParent();

        for (int i = 0; i < vg.getChildCount(); i++) {
            ((FilterCheckmark) vg.getChildAt(i).findViewById(R.id.fc_filter_checkmark)).setChecked(false);
        }
    }
}
