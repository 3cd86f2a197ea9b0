/*
 * Makes the availability rows of the merchant filter act as a single choice. Clicking an unchecked
 * row clears the checkmark of every sibling row, checks the clicked row and shows its title in the
 * selected-filter label. It then hands the row's URL-decoded filter string to the helper as the
 * last availability filter. Clicking a row that is already checked changes nothing, so a click can
 * never leave the list with no selection.
 */
package at.ixtevia.pv.utils.merchantfilter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import at.ixtevia.pv.R;
import at.ixtevia.pv.model.rest.response.categoriesdetail.FilterValue;
import at.ixtevia.pv.views.filter.FilterCheckmark;

public class FilterMerchantAvailabilityClickListener implements View.OnClickListener {

    private MerchantFilterViewHelper mListOptionsFilterViewHelper;

    public FilterMerchantAvailabilityClickListener(MerchantFilterViewHelper listOptionsFilterViewHelper){
        this.mListOptionsFilterViewHelper = listOptionsFilterViewHelper;
    }

    @Override
    public void onClick(View countryContainer) {
        // Each clicked row must contain a checkmark with this id and carry its FilterValue under
        // KEY_FILTER_VALUE.
        FilterCheckmark fc = (FilterCheckmark) countryContainer.findViewById(R.id.fc_filter_checkmark);
        if (!fc.isChecked()) {
            // Siblings are cleared before this row is checked, because clearing afterwards would
            // also uncheck the clicked row.
            setAllUnchecked(countryContainer);
            fc.setChecked(true);

            FilterValue filterValue = (FilterValue) countryContainer.getTag(R.id.KEY_FILTER_VALUE);
            // The label is looked up in the view two levels above the row.
            TextView tv_BtnFilterAvailabilityLabel = (TextView) ((View) countryContainer.getParent().getParent()).findViewById(R.id.tv_selected_filter_label);
            tv_BtnFilterAvailabilityLabel.setText(filterValue.getTitle());
            mListOptionsFilterViewHelper.setLastAvFilter(filterValue.getUrlDecodedFilterString());
        }
    }

    /**
     * Every sibling of the row must contain a checkmark, since each lookup result is used without
     * a null check.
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
