/*
 * Toggles one merchant country in the offer limit. Each instance is bound to one country through
 * its type. That type selects both the country's own checkmark inside the clicked container and
 * the lowercase country code sent to the filter. On a click, the checkmark's current state decides
 * the direction. The checkmark flips, the selected-filter layout is shown or hidden, and the code
 * is added to or removed from the target fragment's LimitOfferFilter. The helper's shouldRemember
 * flag is passed through unchanged on each add or remove.
 */
package at.ixtevia.pv.utils.merchantfilter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import at.ixtevia.pv.R;
import at.ixtevia.pv.content.merchant.IMerchantFilter;
import at.ixtevia.pv.model.LimitOfferFilter;
import at.ixtevia.pv.views.filter.FilterCheckmark;

public class FilterOffersFromMerchantClickListener implements View.OnClickListener {

    /**
     * Type codes for the constructor. For example, DE (1) maps to the checkmark fc_filter_de and
     * the code "de".
     */
    public static final int AT = 0;
    public static final int DE = 1;
    public static final int UK = 2;
    public static final int PL = 3;

    /**
     * Any value outside 0 to 3 makes getCountryFilterCheckmark return null, and add or remove then
     * do nothing.
     */
    private int mType;
    private MerchantFilterViewHelper mListOptionsFilterViewHelper;
    /**
     * Its visibility follows only this listener's own toggles and does not depend on the state of
     * the other countries.
     */
    private RelativeLayout mSelectedFilterLayout;

    public FilterOffersFromMerchantClickListener(MerchantFilterViewHelper listOptionsFilterViewHelper, int type, RelativeLayout selectedFilterLayout){
        this.mListOptionsFilterViewHelper = listOptionsFilterViewHelper;
        this.mType = type;

        this.mSelectedFilterLayout = selectedFilterLayout;
    }

    @Override
    public void onClick(View countryContainer) {
        FilterCheckmark fc = getCountryFilterCheckmark(countryContainer);

        // The checkmark itself holds the state, so the direction comes from reading it rather than
        // from a stored field.
        if (fc.isChecked()) {
            fc.setChecked(false);
            mSelectedFilterLayout.setVisibility(View.GONE);

            removeFromLimitOffer();
        } else {
            fc.setChecked(true);
            mSelectedFilterLayout.setVisibility(View.VISIBLE);

            addToLimitOffer();
        }
    }

    private void addToLimitOffer() {
        // The helper's fragment must have a target fragment implementing IMerchantFilter, or the
        // cast throws.
        LimitOfferFilter limitOfferFilter = ((IMerchantFilter) mListOptionsFilterViewHelper.getFragment().getTargetFragment()).getLimitOfferFilter();
        switch (mType) {
            case AT:
                limitOfferFilter.addMerchantLocation("at", mListOptionsFilterViewHelper.shouldRemember());
                break;
            case DE:
                limitOfferFilter.addMerchantLocation("de", mListOptionsFilterViewHelper.shouldRemember());
                break;
            case UK:
                limitOfferFilter.addMerchantLocation("uk", mListOptionsFilterViewHelper.shouldRemember());
                break;
            case PL:
                limitOfferFilter.addMerchantLocation("pl", mListOptionsFilterViewHelper.shouldRemember());
                break;
        }

    }

    private void removeFromLimitOffer() {
        LimitOfferFilter limitOfferFilter = ((IMerchantFilter) mListOptionsFilterViewHelper.getFragment().getTargetFragment()).getLimitOfferFilter();
        switch (mType) {
            case AT:
                limitOfferFilter.removeMerchantLocation("at", mListOptionsFilterViewHelper.shouldRemember());
                break;
            case DE:
                limitOfferFilter.removeMerchantLocation("de", mListOptionsFilterViewHelper.shouldRemember());
                break;
            case UK:
                limitOfferFilter.removeMerchantLocation("uk", mListOptionsFilterViewHelper.shouldRemember());
                break;
            case PL:
                limitOfferFilter.removeMerchantLocation("pl", mListOptionsFilterViewHelper.shouldRemember());
                break;
        }
    }

    /**
     * The container holds a separate checkmark per country, so the id depends on the type rather
     * than on the shared fc_filter_checkmark id.
     */
    private FilterCheckmark getCountryFilterCheckmark(View countryContainer) {
        FilterCheckmark fc = null;

        switch (mType) {
            case AT:
                fc = ((FilterCheckmark) countryContainer.findViewById(R.id.fc_filter_at));
                break;
            case DE:
                fc = ((FilterCheckmark) countryContainer.findViewById(R.id.fc_filter_de));
                break;
            case UK:
                fc = ((FilterCheckmark) countryContainer.findViewById(R.id.fc_filter_uk));
                break;
            case PL:
                fc = ((FilterCheckmark) countryContainer.findViewById(R.id.fc_filter_pl));
                break;
        }
        return fc;
    }




    /**
     * Clears the shared-id checkmark in every sibling of the given container.
     */
    private void setAllUnchecked(View countryContainer) {
        ViewGroup filterCardGroup = (ViewGroup) countryContainer.getParent();
        for (int i = 0; i < filterCardGroup.getChildCount(); i++) {
            View runnerView = filterCardGroup.getChildAt(i);
            FilterCheckmark filterCheckmark = (FilterCheckmark) runnerView.findViewById(R.id.fc_filter_checkmark);
            filterCheckmark.setChecked(false);
        }
    }

}
