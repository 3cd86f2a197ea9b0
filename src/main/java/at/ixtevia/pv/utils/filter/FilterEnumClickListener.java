/*
 * Toggles one value of a multi-select filter group and re-requests the product list with the
 * changed filter string. Both branches first show the loading overlay and then read the fragment's
 * last request. They then update the checkmark, the selected-titles label and the trash and
 * indicator views in the row's grandparent section before starting the new request.
 */
package at.ixtevia.pv.utils.filter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import at.ixtevia.pv.R;
import at.ixtevia.pv.model.rest.response.categoriesdetail.FilterValue;
import at.ixtevia.pv.utils.FilterUtils;
import at.ixtevia.pv.views.filter.FilterCheckmark;
import at.ixtevia.pv.views.filter.FilterSelectedIndicator;
import at.ixtevia.pv.views.filter.SelectedFilterTextView;

public class FilterEnumClickListener implements View.OnClickListener {

	private ProductProductOverviewFilterViewHelper mProductFilterViewHelper;
	
	public FilterEnumClickListener(ProductProductOverviewFilterViewHelper helper) {
		this.mProductFilterViewHelper = helper;
	}
	
	@Override
	public void onClick(View v) {
		mProductFilterViewHelper.getFragment().showLoadingOverlay();
		FilterCheckmark checkmark = (FilterCheckmark)v.findViewById(R.id.fc_filter_checkmark);
		// A checked row means its value is part of the current filter, so this branch removes it.
		if(((FilterCheckmark)v.findViewById(R.id.fc_filter_checkmark)).isChecked()){
			checkmark.setChecked(false);
			ViewGroup parent = (ViewGroup)v.getParent().getParent();
			FilterValue initValue = ((FilterValue)v.getTag(R.id.KEY_FILTER_VALUE));
			String oldFilter = mProductFilterViewHelper.getFragment().getLastRequest().getFilter();
			// The stored filter is URL-encoded, and decoding it lets it be compared with the
			// decoded value string.
			oldFilter = FilterUtils.decode(oldFilter);
			// The value goes with the separator after it, so the empty fields of other segments
			// stay. E.g. "a~b~c" minus "b" gives "a~c". Removing the last value, as in "a~b"
			// minus "b", leaves "a~".
			String newFilter = oldFilter.replace(initValue.getUrlDecodedFilterString() + "~", "").replace(initValue.getUrlDecodedFilterString(), "");
			mProductFilterViewHelper.getFragment().startRequestingFilter(newFilter);
			((SelectedFilterTextView)parent.findViewById(R.id.tv_selected_filter_label)).removeFilter(initValue.getTitle());
			// The trash icon and indicator are cleared only when nothing is left, or when
			// FilterUtils reports no remaining value for this filter id. Otherwise other values of
			// the same group are still active and keep them shown.
			if(TextUtils.isEmpty(newFilter) || FilterUtils.isNoMoreFilterOfSameId(newFilter, initValue.getUrlDecodedFilterString())){
				parent.findViewById(R.id.iv_filter_trash).setVisibility(View.INVISIBLE);
				((FilterSelectedIndicator)parent.findViewById(R.id.iv_filter_icon_idicator)).setUnselected();
			}
		}else{
			checkmark.setChecked(true);
			ViewGroup parent = (ViewGroup)v.getParent().getParent();
			
			parent.findViewById(R.id.iv_filter_trash).setVisibility(View.VISIBLE);
			
			((FilterSelectedIndicator)parent.findViewById(R.id.iv_filter_icon_idicator)).setSelected();
			// An additional value tagged on the row takes precedence over the row's plain value,
			// for both the request and the title.
			FilterValue value = ((FilterValue)v.getTag(R.id.KEY_FILTER_ADDITIONAL_VALUE));
			if (value == null) {
				value = (FilterValue)v.getTag(R.id.KEY_FILTER_VALUE);
			}
			
			String s = value.getUrlDecodedFilterString();
			String currentFilter = mProductFilterViewHelper.getFragment().getLastRequest().getFilter();
			// If the last request already holds a value for this filter id, FilterUtils merges the
			// new value into it. Otherwise the request carries only this value's string.
			if(!TextUtils.isEmpty(currentFilter) && currentFilter.contains(value.getFilterIdWithDelimiter())){
				s = FilterUtils.buildFilterString(currentFilter, s);
			}
			mProductFilterViewHelper.getFragment().startRequestingFilter(s);
			((SelectedFilterTextView)parent.findViewById(R.id.tv_selected_filter_label)).addFilter(value.getTitle());
		}
		
	}

}
