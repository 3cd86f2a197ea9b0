/*
 * Builds one expandable panel per product attribute filter and keeps those panels in step with
 * later server responses. getInitFilterView creates a header and one row per value for each filter
 * given to the constructor. It tags each panel with its filter id and each row with its
 * FilterValue and "subfiltertag". updateFilter then finds panels by that id, re-enables and
 * recounts the rows the new response still lists, and restores checkmarks for values found in the
 * last request's filter string. A header's trash icon removes that panel's values from the filter
 * string and starts a new request through the dialog fragment.
 */
package at.ixtevia.pv.utils.filter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import at.ixtevia.pv.R;
import at.ixtevia.pv.content.filter.ProductFilterDialogFragment;
import at.ixtevia.pv.content.products.ProductOverviewFragment;
import at.ixtevia.pv.model.rest.response.categoriesdetail.CategoriesDetailResponse;
import at.ixtevia.pv.model.rest.response.categoriesdetail.Filter;
import at.ixtevia.pv.model.rest.response.categoriesdetail.FilterValue;
import at.ixtevia.pv.model.rest.response.product.Product;
import at.ixtevia.pv.views.filter.FilterCheckmark;
import at.ixtevia.pv.views.filter.FilterRootLinearLayout;
import at.ixtevia.pv.views.filter.FilterSelectedIndicator;
import at.ixtevia.pv.views.filter.SelectedFilterTextView;
import at.ixtevia.pv.views.filter.SubFilterLinearLayout;

import com.crashlytics.android.Crashlytics;

import io.fabric.sdk.android.Fabric;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ProductProductOverviewFilterViewHelper extends
		BaseProductOverviewFilterViewHelper {

	public static final String TAG = ProductProductOverviewFilterViewHelper.class
			.getSimpleName();

	/**
	 * Matches one filter token: one to six digits, an underscore, then a run with no whitespace or
	 * '~'. For example, in "12_red~3_x" it finds "12_red" and "3_x".
	 */
	Pattern filterPattern = Pattern.compile("([0-9]{1,6}_[^\\s\\~]+)");

	private ArrayList<Filter> mInitFilterList;
	private ArrayList<Filter> mFilterList;

	public ProductProductOverviewFilterViewHelper(
			ArrayList<Filter> mInitFilterList, Context context,
			ProductFilterDialogFragment fragment) {
		super(context, fragment);
		this.mInitFilterList = mInitFilterList;
	}

	@Override
	public ViewGroup getInitFilterView() {
		// A single id is generated here and passed to every panel's sub layout.
		int viewId = getgeneratedViewId();
		LinearLayout rootFilterView = new LinearLayout(mContext);
		rootFilterView.setLayoutParams(new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		rootFilterView.setOrientation(LinearLayout.VERTICAL);

		for (Filter filter : mInitFilterList) {

			// Add Main View, holding filter name
			LinearLayout convertView = createExpandablePanel();

			LinearLayout linLayout = createLinLayout();
			RelativeLayout filterRootLayout = (RelativeLayout) mLayoutInflater
					.inflate(R.layout.list_item_filter, linLayout)
					.findViewById(R.id.rl_list_item_filter_root);
			// The header carries its Filter, and the panel carries the filter id that updateFilter
			// later looks up with findViewWithTag.
			filterRootLayout.setTag(filter);
			TextView filterNameView = (TextView) filterRootLayout
					.findViewById(R.id.tv_filter_label);
			filterNameView.setText(filter.getTitle());

			// Add filter value subview
			SubFilterLinearLayout subfilterLinLayout = createSubFilterLayout(viewId);

			// Add filter value view
			convertView.setTag(filter.getId());
			FilterSelectedIndicator filterIcon = (FilterSelectedIndicator) filterRootLayout
					.findViewById(R.id.iv_filter_icon_idicator);
			TextView filterSelectedText = (TextView) filterRootLayout
					.findViewById(R.id.tv_filter_label);
			// The header indicator reports to the target product overview fragment and is given
			// the header's tv_filter_label view, the same TextView that shows the filter title.
			filterIcon.setOnSelectedFilterCallback((ProductOverviewFragment) getFragment()
					.getTargetFragment());
			filterIcon.setFilterText(filterSelectedText);
			for (FilterValue filterValue : filter.getFilterValues()) {
				LinearLayout subfilterLinLayoutRoot = (LinearLayout) mLayoutInflater
						.inflate(R.layout.list_item_sub_filter,
								subfilterLinLayout);
				// Inflate returns the sub layout itself, so its last child is the row just added.
				RelativeLayout filterSubRootLayout = (RelativeLayout) subfilterLinLayoutRoot
						.getChildAt(subfilterLinLayoutRoot.getChildCount() - 1);

				filterSubRootLayout.setTag(R.id.KEY_FILTER_VALUE, filterValue);
				filterSubRootLayout.setTag(R.id.KEY_FILTER_IDENTIFIER,
						"subfiltertag");
				TextView subfilterNameView = (TextView) filterSubRootLayout
						.findViewById(R.id.tv_sub_filter_label);
				subfilterNameView.setText(filterValue.getTitle());

				TextView subfilterAmountView = (TextView) filterSubRootLayout
						.findViewById(R.id.tv_filter_amount);
				View checkMarkView = filterSubRootLayout
						.findViewById(R.id.fc_filter_checkmark);
				checkMarkView.setTag(filterValue.getUrlDecodedFilterString());

				// The row listener depends on the filter type; see getSubFilterClickListener.
				filterSubRootLayout.setOnClickListener(getSubFilterClickListener(filter));

				// The count is shown only when present; a null or empty count leaves the amount
				// view as inflated.
				if (!TextUtils.isEmpty(filterValue.getCount())) {
					String amountText = mContext.getString(
							R.string.product_filter_amount,
							filterValue.getCount());
					subfilterAmountView.setText(amountText);
				}
			}

			setFilterClickListener(linLayout, subfilterLinLayout);

			convertView.addView(linLayout);
			convertView.addView(subfilterLinLayout);
			rootFilterView.addView(convertView);
		}
		return rootFilterView;
	}

	private void setFilterClickListener(LinearLayout linLayout,
			SubFilterLinearLayout subfilterLinLayout) {
		// A header tap opens or closes the rows through FilterToggleListener, and the header's
		// trash icon clears the whole panel.
		FilterToggleListener filterToggleListener = new FilterToggleListener(
				subfilterLinLayout,
				getFragment().getFilterRootLayout(),
				View.GONE);
		linLayout.setOnClickListener(filterToggleListener);
		linLayout.findViewById(R.id.iv_filter_trash).setOnClickListener(getOnDeleteClickListener());
	}


	private View.OnClickListener getSubFilterClickListener(Filter filter){

		// The type is compared ignoring case: "enum" and "substring" get their own listeners, and
		// every other type falls through to the range listener.
		if(filter.getType().equalsIgnoreCase("enum")){
			return new FilterEnumClickListener(this);
		} else if(filter.getType().equalsIgnoreCase("substring")){
			return new FilterSubstringClickListener(this);
		} else  {
			return new FilterRangeClickListener(this);
		}
	}

	private View.OnClickListener getOnDeleteClickListener(){

		return new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				// Starts from the last request's filter string, strips this panel's values from it
				// and requests again with the result.
				String requestFilters = getFragment().getLastRequest().getFilter();

				// The trash icon sits directly in the header, so its parent is the header. The
				// header's parent is the layout that gets collapsed, and the view two levels above
				// the header holds the panel's rows.
				RelativeLayout filterRootView = (RelativeLayout)view.getParent();
				SelectedFilterTextView selectedFilterTextView = (SelectedFilterTextView) filterRootView.findViewById(R.id.tv_selected_filter_label);
				selectedFilterTextView.removeAllFilter();

				FilterRootLinearLayout filterRootLinearLayout = (FilterRootLinearLayout)filterRootView.getParent();
				filterRootLinearLayout.collapse();
				ViewGroup subFilterRoot = (ViewGroup)filterRootView.getParent().getParent();

				FilterSelectedIndicator filterIndicatior = (FilterSelectedIndicator)((ViewGroup)view.getParent()).findViewById(R.id.iv_filter_icon_idicator);
				filterIndicatior.setUnselected();

				// INVISIBLE rather than GONE keeps the icon's space in the header while it is
				// hidden.
				view.setVisibility(View.INVISIBLE);

				// Every row tagged "subfiltertag" under that view is processed, checked or not,
				// and each ends up unchecked.
				ArrayList<View> subFilterLayouts = getViewsByTag(subFilterRoot, "subfiltertag");
				for(View child : subFilterLayouts){
					FilterValue filterValue = (FilterValue)child.getTag(R.id.KEY_FILTER_VALUE);
					// Removes every value of this panel as a whole token from the last request's
					// filter string and merges any doubled separators. For example, "1_a~2_b~3_c"
					// without "2_b" becomes "1_a~3_c".
					requestFilters = removeFilterToken(requestFilters, filterValue.getUrlDecodedFilterString());
					// Merges doubled separators already present in the string, since
					// removeFilterToken keeps empty parts.
					requestFilters = requestFilters.replaceAll("~~", "~");

					FilterCheckmark checkmark = (FilterCheckmark)child.findViewById(R.id.fc_filter_checkmark);
					checkmark.setChecked(false);
				}

				getFragment().startRequestingFilter(requestFilters);

			}
		};
	}

	public void updateFilter(CategoriesDetailResponse response) {
		// For each filter in the response, finds the panel by the filter id tagged in
		// getInitFilterView.
		for (Filter filter : response.getFilters()) {

			LinearLayout filterView = (LinearLayout) getFragment()
					.getFilterRootProductLinLayout().findViewWithTag(
							filter.getId());

			// A response filter with no panel is logged to Crashlytics with its id, followed by
			// the first product's id when there is one, and then skipped. Fabric is initialized
			// first when needed so that the log call has an instance.
			if (filterView == null) {
				if (!Fabric.isInitialized()) {
					Fabric.with(getFragment().getActivity(), new Crashlytics());
				}
				Crashlytics.log("FilterView is null: "
						+ filter.getId()
						+ (response.getProducts() == null ||
						response.getProducts().isEmpty() ||
						response.getProducts().get(0) == null ?
						"" : ((Product) response.getProducts().get(0)).getProductId()));
				continue;
			}

			ArrayList<View> subfilterViewList = getViewsByTag(
					filterView, "subfiltertag");

			// Rows not matched below keep the state setAllSubviewsGray gives them; only values
			// listed in this response are re-enabled.
			setAllSubviewsGray(subfilterViewList);

			// Rows are matched by title, not by filter string. The inner loop breaks on the first
			// equal title, so when two rows share a title only the first is updated.
			for (FilterValue filterValue : filter.getFilterValues()) {
				for (View subfilterView : subfilterViewList) {
					FilterValue initFilterValue = (FilterValue) subfilterView
							.getTag(R.id.KEY_FILTER_VALUE);
					if (initFilterValue.getTitle().equals(
							filterValue.getTitle())) {

						subfilterView.setClickable(true);
						// The response's value goes under KEY_FILTER_ADDITIONAL_VALUE, while
						// KEY_FILTER_VALUE keeps the value from the initial build.
						subfilterView.setTag(R.id.KEY_FILTER_ADDITIONAL_VALUE,
								filterValue);
						// An empty count clears the earlier amount text so no stale number
						// remains.
						if (TextUtils.isEmpty(filterValue.getCount())) {
							((TextView) subfilterView
									.findViewById(R.id.tv_filter_amount))
									.setText("");
						} else {
							((TextView) subfilterView
									.findViewById(R.id.tv_filter_amount))
									.setText(mContext.getString(
											R.string.product_filter_amount,
											filterValue.getCount()));
						}
						((TextView) subfilterView
								.findViewById(R.id.tv_sub_filter_label))
								.setTextColor(getFragment().getResources()
										.getColor(
												R.color.filter_dialog_active_text));
						FilterSelectedIndicator icon = (FilterSelectedIndicator) subfilterView
								.findViewById(R.id.iv_filter_icon_idicator);
						icon.setSelected();

						// The selection check uses the initial value's decoded string, and an
						// empty one is never treated as selected.
						String filterString = initFilterValue.getUrlDecodedFilterString();

						if(!TextUtils.isEmpty(filterString)) {
							// Two levels above a row is the panel. Its header was added before the
							// rows, so findViewById on the panel reaches the header's trash icon,
							// indicator and label before any row view with the same id.
							if (wasFilterSelectedInLastRequest(getFragment().getLastRequest().getFilter(), filterString)) {
								((FilterCheckmark) subfilterView.findViewById(R.id.fc_filter_checkmark)).setChecked(true);
								((View) subfilterView.getParent().getParent()).findViewById(R.id.iv_filter_trash).setVisibility(View.VISIBLE);

								SelectedFilterTextView selectedFilterTextView = (SelectedFilterTextView)filterView.findViewById(R.id.tv_selected_filter_label);
								selectedFilterTextView.addFilter(initFilterValue.getTitle());

								FilterSelectedIndicator filterIcon = (FilterSelectedIndicator)((ViewGroup)subfilterView.getParent().getParent()).findViewById(R.id.iv_filter_icon_idicator);
								filterIcon.setSelected();

								// Runs once per checked row, so the header label is passed to the
								// target fragment once for each selected value in the panel, and
								// the info container is refreshed each time.
								TextView filterSelectedLabelTextView = ((TextView) ((ViewGroup) subfilterView.getParent().getParent()).findViewById(R.id.tv_filter_label));
								((ProductOverviewFragment) getFragment().getTargetFragment()).addSelectedFilterString(""+filterSelectedLabelTextView.getText());
								((ProductOverviewFragment) getFragment().getTargetFragment()).setInfoContainerProductFilter();
							}
						}
						break;
					}
				}
			}
		}
	}

	private boolean wasFilterSelectedInLastRequest(String filters, String filterString){

		boolean valueIsContained = false;
		filters = filters.replaceAll(" ", "\uFFFF");
		filterString = filterString.replaceAll(" ", "\uFFFF");

		// An empty filter string returns false without any matching.
		if(!TextUtils.isEmpty(filters)){
			Matcher m = filterPattern.matcher(filters);
			StringBuilder builder = new StringBuilder();
			while (m.find()) {
				if(filterString.equals(m.group())){
					valueIsContained = true;
					break;
				}
			}
		}

		return valueIsContained;
	}

	/**
	 * Splits on '~' with limit -1 so that trailing empty parts survive, drops the parts equal to
	 * the token and rejoins the rest. For example, removing "1_a" from "1_a~2_b~" gives "2_b~".
	 */
	private static String removeFilterToken(String filters, String token) {
		ArrayList<String> kept = new ArrayList<String>();
		for (String part : filters.split("~", -1)) {
			if (!part.equals(token)) {
				kept.add(part);
			}
		}
		return TextUtils.join("~", kept);
	}

	/**
	 * Collapses every view tagged "TAG_FILTER_TOGGLE" under the product filter root; each one must
	 * be a FilterRootLinearLayout for the cast to succeed.
	 */
	public void collapseAllViews(){
		ArrayList<View> filterLayouts = getViewsByTag(getFragment().getFilterRootProductLinLayout(), "TAG_FILTER_TOGGLE");
		for(View v : filterLayouts){
			((FilterRootLinearLayout)v).collapse();
		}
	}

}
