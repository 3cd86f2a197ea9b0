/*
 * Handles a tap on one option row in the merchant star list. If the row is not checked yet, every
 * sibling is cleared, the row is checked, its title goes to the header's selected label, and its
 * decoded filter string is passed to setLastRatingStarFilter.
 */
package at.ixtevia.pv.utils.merchantratingfilter;

import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.TextView;

import at.ixtevia.pv.R;
import at.ixtevia.pv.model.rest.response.categoriesdetail.FilterValue;
import at.ixtevia.pv.views.filter.FilterCheckmark;

public class FilterMerchantRatingStarClickListener implements OnClickListener {
	private MerchantRatingFilterViewHelper mListOptionsFilterViewHelper;

	public FilterMerchantRatingStarClickListener(MerchantRatingFilterViewHelper listOptionsFilterViewHelper) {
		mListOptionsFilterViewHelper = listOptionsFilterViewHelper;
	}

	@Override
	public void onClick(View v) {
		FilterCheckmark checkmark = ((FilterCheckmark) v.findViewById(R.id.fc_filter_checkmark));
		if (!checkmark.isChecked()) {
			setAllUnchecked(v);
			checkmark.setChecked(true);
			FilterValue selectedFilterValue = (FilterValue) v.getTag(R.id.KEY_FILTER_VALUE);
			((TextView) ((View) v.getParent().getParent()).findViewById(R.id.tv_selected_filter_label)).setText(selectedFilterValue.getTitle());
			mListOptionsFilterViewHelper.setLastRatingStarFilter(selectedFilterValue.getUrlDecodedFilterString());
		}
	}

	/**
	 * Clears each row in this star list, including the tapped one, before the caller checks the
	 * tapped row again.
	 */
	private void setAllUnchecked(View v) {
		ViewGroup viewGroup = (ViewGroup) v.getParent();
		for (int i = 0; i < viewGroup.getChildCount(); i++) {
			FilterCheckmark checkmark = (FilterCheckmark) viewGroup.getChildAt(i).findViewById(R.id.fc_filter_checkmark);
			checkmark.setChecked(false);
		}
	}

}
