/*
 * Handles a tap on one row of a single-choice availability list. The tapped row becomes the only
 * checked one, the section label shows its title, and the fragment starts a new request with the
 * row's filter string. Tapping the row that is already checked does nothing, not even the loading
 * overlay.
 */
package at.ixtevia.pv.utils.filter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import at.ixtevia.pv.R;
import at.ixtevia.pv.model.rest.response.categoriesdetail.FilterValue;
import at.ixtevia.pv.views.filter.FilterCheckmark;

public class FilterAvailabilityClickListener implements View.OnClickListener {

	private ListOptionsProductOverviewFilterViewHelper mListOptionsFilterViewHelper;
	
	public FilterAvailabilityClickListener(ListOptionsProductOverviewFilterViewHelper helper) {
		mListOptionsFilterViewHelper = helper;
	}
	
	@Override
	public void onClick(View v) {
		FilterCheckmark checkmark = (FilterCheckmark)v.findViewById(R.id.fc_filter_checkmark);
		if(!checkmark.isChecked()){
			mListOptionsFilterViewHelper.getFragment().showLoadingOverlay();
			setAllUnchecked(v);
			checkmark.setChecked(true);
			// The row carries its FilterValue as a tag, and the row's grandparent is the section
			// that holds the selected-filter label.
			FilterValue value = (FilterValue)v.getTag(R.id.KEY_FILTER_VALUE);
			((TextView)((View)v.getParent().getParent()).findViewById(R.id.tv_selected_filter_label)).setText(value.getTitle());
			mListOptionsFilterViewHelper.getFragment().startRequestingListOptionAvailability(value.getUrlDecodedFilterString());
		}
	}
	
	/**
	 * Every sibling row must contain a fc_filter_checkmark view, since each lookup result is used
	 * directly.
	 */
	private void setAllUnchecked(View v){
		ViewGroup viewGroup = ((ViewGroup)(v.getParent()));
		for (int i = 0; i < viewGroup.getChildCount(); i++) {
			((FilterCheckmark)viewGroup.getChildAt(i).findViewById(R.id.fc_filter_checkmark)).setChecked(false);
		}
	}

}
