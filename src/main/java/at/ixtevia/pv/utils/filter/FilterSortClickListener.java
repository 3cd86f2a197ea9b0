/*
 * Applies a sort option from a single-choice list to the dialog's target fragment, which must be a
 * ProductOverviewFragment. It also saves the option through SPManager when the remember switch
 * beside the rows is on. Tapping the already checked option applies and saves it again, while
 * tapping another one also moves the checkmark and updates the section label. No request is
 * started here; only the default sort is set.
 */
package at.ixtevia.pv.utils.filter;

import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import at.ixtevia.pv.R;
import at.ixtevia.pv.content.products.ProductOverviewFragment;
import at.ixtevia.pv.model.rest.response.categoriesdetail.FilterValue;
import at.ixtevia.pv.utils.SPManager;
import at.ixtevia.pv.views.filter.FilterCheckmark;

public class FilterSortClickListener implements View.OnClickListener {

	private ListOptionsProductOverviewFilterViewHelper mListOptionsFilterViewHelper;

	public FilterSortClickListener(ListOptionsProductOverviewFilterViewHelper listOptionsFilterViewHelper) {
		mListOptionsFilterViewHelper = listOptionsFilterViewHelper;
	}

	@Override
	public void onClick(View v) {
		FilterCheckmark checkmark = (FilterCheckmark) v.findViewById(R.id.fc_filter_checkmark);
		// The remember switch sits in the same parent as the option rows, which is why not every
		// sibling has a checkmark.
		SwitchCompat sw = (SwitchCompat) ((ViewGroup) v.getParent()).findViewById(R.id.switch_remember_filter_sort);
		if (checkmark.isChecked()) {
			FilterValue value = ((FilterValue) v.getTag(R.id.KEY_FILTER_VALUE));
			((ProductOverviewFragment) (mListOptionsFilterViewHelper.getFragment().getTargetFragment())).setDefaultSort(value.getUrlDecodedFilterString());
			if (sw.isChecked()) {
				SPManager.saveSortFilter(value);
			}

		} else {
			// Unchecking every sibling first leaves a single checked option.
			setAllUnchecked(v);
			checkmark.setChecked(true);
			FilterValue value = ((FilterValue) v.getTag(R.id.KEY_FILTER_VALUE));
			if (sw.isChecked()) {
				SPManager.saveSortFilter(value);
			}
			((ProductOverviewFragment) (mListOptionsFilterViewHelper.getFragment().getTargetFragment())).setDefaultSort(value.getUrlDecodedFilterString());
			((TextView) ((View) v.getParent().getParent()).findViewById(R.id.tv_selected_filter_label)).setText(value.getTitle());
		}
	}

	private void setAllUnchecked(View v) {
		ViewGroup viewGroup = ((ViewGroup) (v.getParent()));
		for (int i = 0; i < viewGroup.getChildCount(); i++) {
			// not every child has a checkmark
			FilterCheckmark check = ((FilterCheckmark) viewGroup.getChildAt(i).findViewById(R.id.fc_filter_checkmark));
			if (check != null) check.setChecked(false);
		}
	}

}
