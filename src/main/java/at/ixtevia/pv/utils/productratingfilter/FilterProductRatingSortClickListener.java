/*
 * Handles a tap on one option row in the product sort list. It clears all sibling checkmarks,
 * checks the tapped row, copies its title to the section header, and stores its decoded filter
 * string as the helper's last sort choice. All of this happens only when the row was not checked
 * yet.
 */
package at.ixtevia.pv.utils.productratingfilter;

import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.TextView;

import at.ixtevia.pv.R;
import at.ixtevia.pv.model.rest.response.categoriesdetail.FilterValue;
import at.ixtevia.pv.views.filter.FilterCheckmark;

public class FilterProductRatingSortClickListener implements OnClickListener {
	private ProductRatingFilterViewHelper mListOptionsFilterViewHelper;

	public FilterProductRatingSortClickListener(ProductRatingFilterViewHelper listOptionsFilterViewHelper) {
		mListOptionsFilterViewHelper = listOptionsFilterViewHelper;
	}

	@Override
	public void onClick(View v) {
		FilterCheckmark checkmark = ((FilterCheckmark) v.findViewById(R.id.fc_filter_checkmark));
		// A repeated tap on the checked row does nothing, so no sort choice can be removed by
		// tapping.
		if (!checkmark.isChecked()) {
			setAllUnchecked(v);
			checkmark.setChecked(true);
			FilterValue selectedFilterValue = (FilterValue) v.getTag(R.id.KEY_FILTER_VALUE);
			((TextView) ((View) v.getParent().getParent()).findViewById(R.id.tv_selected_filter_label)).setText(selectedFilterValue.getTitle());
			// The stored string is the one ProductRatingFilterViewHelper later returns from
			// getLastRatingSortFilter.
			mListOptionsFilterViewHelper.setLastRatingSortFilter(selectedFilterValue.getUrlDecodedFilterString());
		}
	}

	private void setAllUnchecked(View v) {
		ViewGroup viewGroup = (ViewGroup) v.getParent();
		for (int i = 0; i < viewGroup.getChildCount(); i++) {
			FilterCheckmark checkmark = (FilterCheckmark) viewGroup.getChildAt(i).findViewById(R.id.fc_filter_checkmark);
			checkmark.setChecked(false);
		}
	}
}
