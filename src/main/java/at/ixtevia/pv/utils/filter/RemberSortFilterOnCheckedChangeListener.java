/*
 * Persists the sorting choice whenever this toggle changes. When it turns on, it scans the rows of
 * the container two levels above the toggle and saves the filter value of the first row whose
 * checkmark is checked through SPManager. When it turns off, it deletes the stored sort filter.
 */
package at.ixtevia.pv.utils.filter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import at.ixtevia.pv.R;
import at.ixtevia.pv.model.rest.response.categoriesdetail.FilterValue;
import at.ixtevia.pv.utils.SPManager;
import at.ixtevia.pv.views.filter.FilterCheckmark;

public class RemberSortFilterOnCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {

    public RemberSortFilterOnCheckedChangeListener() {

    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
        if (checked) {
            // The toggle must sit two levels below the container whose direct children are the
            // sorting rows.
            ViewGroup sortingFilterContainer = (ViewGroup) compoundButton.getParent().getParent();
            for (int i = 0; i < sortingFilterContainer.getChildCount(); i++) {
                View v = sortingFilterContainer.getChildAt(i);
                FilterCheckmark filterCheckmark = (FilterCheckmark) v.findViewById(R.id.fc_filter_checkmark);
                // Rows without a checkmark are skipped. If no row is checked, nothing is saved and
                // any earlier stored value stays.
                if (filterCheckmark != null && filterCheckmark.isChecked()) {
                    FilterValue filterValue = (FilterValue) v.getTag(R.id.KEY_FILTER_VALUE);

                    SPManager.saveSortFilter(filterValue);

                    // Only the first checked row is saved.
                    return;
                }
            }
        } else {
            SPManager.deleteSortFilter();
        }
    }

}
