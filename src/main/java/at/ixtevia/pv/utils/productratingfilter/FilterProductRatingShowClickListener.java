/*
 * Handles a tap on one option row in the product "show" list. An unchecked row becomes the only
 * checked one, its title replaces the header's selected label, and its decoded filter string is
 * stored through setLastRatingShowFilter.
 */
package at.ixtevia.pv.utils.productratingfilter;

import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.TextView;

import at.ixtevia.pv.R;
import at.ixtevia.pv.model.rest.response.categoriesdetail.FilterValue;
import at.ixtevia.pv.views.filter.FilterCheckmark;

public class FilterProductRatingShowClickListener implements OnClickListener {
	private ProductRatingFilterViewHelper mListOptionsFilterViewHelper;

	public FilterProductRatingShowClickListener(ProductRatingFilterViewHelper listOptionsFilterViewHelper) {
		mListOptionsFilterViewHelper = listOptionsFilterViewHelper;
	}

	@Override
	public void onClick(View v) {
		FilterCheckmark checkmark = ((FilterCheckmark) v.findViewById(R.id.fc_filter_checkmark));
		// Already checked rows ignore taps, so the single choice stays in place.
		if (!checkmark.isChecked()) {
			setAllUnchecked(v);
			checkmark.setChecked(true);
			// This FilterValue tag is set on every row by ProductRatingFilterViewHelper when the
			// row is built. The grandparent of the row is the panel that holds the header with the
			// selected label.
			FilterValue selectedFilterValue = (FilterValue) v.getTag(R.id.KEY_FILTER_VALUE);
			((TextView) ((View) v.getParent().getParent()).findViewById(R.id.tv_selected_filter_label)).setText(selectedFilterValue.getTitle());
			mListOptionsFilterViewHelper.setLastRatingShowFilter(selectedFilterValue.getUrlDecodedFilterString());
		}
	}

	/**
	 * Every child of the sub list must contain a checkmark with this id, because each result is
	 * unchecked without a null test.
	 */
	private void setAllUnchecked(View v) {
		ViewGroup viewGroup = (ViewGroup) v.getParent();
		for (int i = 0; i < viewGroup.getChildCount(); i++) {
			FilterCheckmark checkmark = (FilterCheckmark) viewGroup.getChildAt(i).findViewById(R.id.fc_filter_checkmark);
			checkmark.setChecked(false);
		}
	}

}
