/*
 * Handles a tap on one option row in the merchant sort list. An unchecked row becomes the only
 * checked row, its title is shown in the section header, and its decoded filter string is stored
 * on the helper as the last sort choice.
 */
package at.ixtevia.pv.utils.merchantratingfilter;

import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.TextView;

import at.ixtevia.pv.R;
import at.ixtevia.pv.model.rest.response.categoriesdetail.FilterValue;
import at.ixtevia.pv.views.filter.FilterCheckmark;

public class FilterMerchantRatingSortClickListener implements OnClickListener {
	private MerchantRatingFilterViewHelper mListOptionsFilterViewHelper;

	public FilterMerchantRatingSortClickListener(MerchantRatingFilterViewHelper listOptionsFilterViewHelper) {
		mListOptionsFilterViewHelper = listOptionsFilterViewHelper;
	}

	@Override
	public void onClick(View v) {
		FilterCheckmark checkmark = ((FilterCheckmark) v.findViewById(R.id.fc_filter_checkmark));
		// A tap on the row that is already checked changes nothing, so tapping can never leave the
		// list with no row checked.
		if (!checkmark.isChecked()) {
			setAllUnchecked(v);
			checkmark.setChecked(true);
			FilterValue selectedFilterValue = (FilterValue) v.getTag(R.id.KEY_FILTER_VALUE);
			((TextView) ((View) v.getParent().getParent()).findViewById(R.id.tv_selected_filter_label)).setText(selectedFilterValue.getTitle());
			mListOptionsFilterViewHelper.setLastRatingSortFilter(selectedFilterValue.getUrlDecodedFilterString());
		}
	}

	/**
	 * Walks every child of the row's parent, which is the sub list holding all sort rows. Each
	 * child must contain a FilterCheckmark with this id, or setChecked is called on null.
	 */
	private void setAllUnchecked(View v) {
		ViewGroup viewGroup = (ViewGroup) v.getParent();
		for (int i = 0; i < viewGroup.getChildCount(); i++) {
			FilterCheckmark checkmark = (FilterCheckmark) viewGroup.getChildAt(i).findViewById(R.id.fc_filter_checkmark);
			checkmark.setChecked(false);
		}
	}

}
