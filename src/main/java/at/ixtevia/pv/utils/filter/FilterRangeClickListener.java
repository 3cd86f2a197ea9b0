/*
 * Handles a tap on one option of a single-choice range filter. The range values are kept joined by
 * "~" in the decoded filter string of the fragment's last request. Tapping the checked option
 * removes its value and clears the row's trash icon and indicator. Tapping another option first
 * strips every checked sibling's value, then appends the new value and marks the row selected.
 * Either way the loading overlay is shown first, and a new request is started with the rebuilt
 * string.
 */
package at.ixtevia.pv.utils.filter;

import android.view.View;
import android.view.ViewGroup;

import at.ixtevia.pv.R;
import at.ixtevia.pv.model.rest.response.categoriesdetail.FilterValue;
import at.ixtevia.pv.utils.FilterUtils;
import at.ixtevia.pv.views.filter.FilterCheckmark;
import at.ixtevia.pv.views.filter.FilterSelectedIndicator;
import at.ixtevia.pv.views.filter.SelectedFilterTextView;

public class FilterRangeClickListener implements View.OnClickListener {

	private ProductProductOverviewFilterViewHelper mProductFilterViewHelper;
	
	public FilterRangeClickListener(ProductProductOverviewFilterViewHelper productFilterViewHelper) {
		mProductFilterViewHelper = productFilterViewHelper;
	}

	@Override
	public void onClick(View v) {
		mProductFilterViewHelper.getFragment().showLoadingOverlay();
		FilterCheckmark checkmark = ((FilterCheckmark)v.findViewById(R.id.fc_filter_checkmark));
		if(checkmark.isChecked()){
			checkmark.setChecked(false);
			ViewGroup parent = (ViewGroup)v.getParent().getParent();
			 parent.findViewById(R.id.iv_filter_trash).setVisibility(View.INVISIBLE);
			((FilterSelectedIndicator)parent.findViewById(R.id.iv_filter_icon_idicator)).setUnselected();
			FilterValue initValue = ((FilterValue)v.getTag(R.id.KEY_FILTER_VALUE));
			String oldFilter = mProductFilterViewHelper.getFragment().getLastRequest().getFilter();
			oldFilter = FilterUtils.decode(oldFilter);
			// Removing the value leaves its separators behind, and the next line collapses a
			// doubled one. For example, "a~b~c" minus "b" gives "a~~c", which becomes "a~c".
			String newFilter = oldFilter.replace(initValue.getUrlDecodedFilterString(), "");
			newFilter = newFilter.replaceAll("~~", "~");
			mProductFilterViewHelper.getFragment().startRequestingFilter(newFilter);
			((SelectedFilterTextView)parent.findViewById(R.id.tv_selected_filter_label)).removeFilter(initValue.getTitle());
		}else{
			String lastFilterString = mProductFilterViewHelper.getFragment().getLastRequest().getFilter();
			lastFilterString = FilterUtils.decode(lastFilterString);
			//check all of the ranges and remove them. then select this filter.
			ViewGroup viewGroup = ((ViewGroup)(v.getParent()));
			// The tapped option is still unchecked here, so the loop clears only the other options
			// of the same range group. Their values leave the string and their titles leave the
			// label.
			for (int i = 0; i < viewGroup.getChildCount(); i++) {
				View view = viewGroup.getChildAt(i);
				FilterCheckmark check = ((FilterCheckmark)view.findViewById(R.id.fc_filter_checkmark));
				if(check.isChecked()){
					check.setChecked(false);
					FilterValue filterValue = ((FilterValue)view.getTag(R.id.KEY_FILTER_VALUE));
					String decodedFilterValue = filterValue.getUrlDecodedFilterString();
					lastFilterString = lastFilterString.replace(decodedFilterValue, "").replaceAll("~~", "~");
					((SelectedFilterTextView)((ViewGroup)v.getParent().getParent()).findViewById(R.id.tv_selected_filter_label)).removeFilter(filterValue.getTitle());
				}
			}
			
			checkmark.setChecked(true);
			ViewGroup parent = (ViewGroup)v.getParent().getParent();
			 parent.findViewById(R.id.iv_filter_trash).setVisibility(View.VISIBLE);
			((FilterSelectedIndicator)parent.findViewById(R.id.iv_filter_icon_idicator)).setSelected();
			FilterValue value = ((FilterValue)v.getTag(R.id.KEY_FILTER_VALUE));
			String s = value.getUrlDecodedFilterString();
			
			// What remains after stripping may be empty or a lone "~", and both cases start the
			// string fresh, while anything else gets a separator. For example, remaining "a" with
			// new value "r" gives "a~r", and remaining "~" gives just "r".
			if(lastFilterString.isEmpty() || (lastFilterString.length() == 1 && lastFilterString.contains("~"))){	
				lastFilterString = "";
			}else{
				lastFilterString = lastFilterString+"~";
			}
			
			lastFilterString = lastFilterString + s;
			
			mProductFilterViewHelper.getFragment().startRequestingFilter(lastFilterString);
			((SelectedFilterTextView)parent.findViewById(R.id.tv_selected_filter_label)).addFilter(value.getTitle());
		}
	}

}
