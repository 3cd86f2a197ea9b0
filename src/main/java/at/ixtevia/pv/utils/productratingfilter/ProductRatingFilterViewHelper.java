/*
 * Builds the product rating filter dialog content as a vertical layout of two expandable sections,
 * sort order first and then a "show" choice. Each section inflates a header and one sub row per
 * option from ListOptionsInitValues. It pre-checks the row whose decoded filter string equals the
 * fragment's last request value, or a fixed default if that value is empty. Each row also gets a
 * listener that writes new choices back through the setters. The two last-filter fields stay null
 * until getInitFilterView has built the sections, and each tap then overwrites them.
 */
package at.ixtevia.pv.utils.productratingfilter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.TextView;

import at.ixtevia.pv.R;
import at.ixtevia.pv.content.filter.ProductRatingFilterDialogFragment;
import at.ixtevia.pv.model.rest.response.categoriesdetail.FilterValue;
import at.ixtevia.pv.utils.filter.BaseFilterViewHelper;
import at.ixtevia.pv.utils.filter.FilterToggleListener;
import at.ixtevia.pv.utils.filter.ListOptionsInitValues;
import at.ixtevia.pv.views.filter.FilterCheckmark;
import at.ixtevia.pv.views.filter.FilterSelectedIndicator;
import at.ixtevia.pv.views.filter.SubFilterLinearLayout;

import java.util.ArrayList;

public class ProductRatingFilterViewHelper extends BaseFilterViewHelper {

	/**
	 * Replaced in the constructor by the lists from ListOptionsInitValues. List order becomes the
	 * row order in each section.
	 */
	private ArrayList<FilterValue> mRatingSortFilterList = new ArrayList<FilterValue>();
	private ArrayList<FilterValue> mRatingShowFilterList = new ArrayList<FilterValue>();
	private final ProductRatingFilterDialogFragment mFragment;
	/**
	 * Set from the last request or the default while the view is built, then by the row listeners
	 * on each tap.
	 */
	private String mLastRatingSortFilter;
	private String mLastRatingShowFilter;
	/**
	 * Fallbacks for an empty last-request value. They check a row only when an option's decoded
	 * filter string equals them.
	 */
	private final String mDefaultLastRatingSortFilter = "new";
	private final String mDefaultLastRatingShowFilter = "-1";

	public ProductRatingFilterViewHelper(ProductRatingFilterDialogFragment fragment, Context context) {
		super(context);
		this.mFragment = fragment;
		mRatingSortFilterList = ListOptionsInitValues.getProductRatingSortFilter(context);
		mRatingShowFilterList = ListOptionsInitValues.getProductRatingShowFilter(context);
	}

	@Override
	public ViewGroup getInitFilterView() {
		// Fills the parent and stacks the sort section above the show section.
		LinearLayout linearLayout = new LinearLayout(mContext);
		linearLayout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		linearLayout.setOrientation(LinearLayout.VERTICAL);
		linearLayout.addView(createProductRatingSortFilter());
		linearLayout.addView(createProductShowRatingFilter());
		return linearLayout;
	}

	/**
	 * creates Filter view in Dialog view
	 */
	@SuppressLint("InflateParams")
	private LinearLayout createProductRatingSortFilter() {
		
		// The generated id is handed to createSubFilterLayout, giving each section its own sub
		// filter layout.
		int viewId = getgeneratedViewId();
		//expandable panel
		LinearLayout expandablePanel = createExpandablePanel();
		//transparent root
		LinearLayout filterRoot = createLinLayout();
		//filter layout
		RelativeLayout filterLayout = (RelativeLayout) mLayoutInflater.inflate(R.layout.list_item_filter, filterRoot).findViewById(R.id.rl_list_item_filter_root);
		((TextView) filterLayout.findViewById(R.id.tv_filter_label)).setText(mContext.getString(R.string.filter_info_sort_product_rating_label));
		((FilterSelectedIndicator) filterLayout.findViewById(R.id.iv_filter_icon_idicator)).setSelected();
		//sub filter layout
		SubFilterLinearLayout filterSubRoot = createSubFilterLayout(viewId);
		filterSubRoot.setReadyToDraw(true);
		
		LinearLayout subFilterItemRoot = null;
		for (FilterValue value : mRatingSortFilterList) {
			// Inflating with a root attaches the row to filterSubRoot and returns filterSubRoot,
			// so the new row is its last child.
			subFilterItemRoot = (LinearLayout) mLayoutInflater.inflate(R.layout.list_item_sub_filter, filterSubRoot);
			RelativeLayout subFilterLayout = (RelativeLayout) subFilterItemRoot.getChildAt(subFilterItemRoot.getChildCount() - 1);
			// The click listener reads this FilterValue back to show the title and store the
			// filter string.
			subFilterLayout.setTag(R.id.KEY_FILTER_VALUE, value);
			subFilterLayout.setTag(R.id.KEY_FILTER_IDENTIFIER, "subfiltertag");
			((TextView) subFilterLayout.findViewById(R.id.tv_sub_filter_label)).setText(value.getTitle());
			subFilterLayout.findViewById(R.id.fc_filter_checkmark).setTag(value.getUrlDecodedFilterString());
			// Recomputed on each pass with the same result. For example, an empty getPsort() gives
			// "new", so only an option with decoded string "new" starts checked and writes its
			// title to the header. With no match, no row starts checked.
			mLastRatingSortFilter = (!TextUtils.isEmpty(getFragment().getLastRequest().getPsort()) ? getFragment().getLastRequest().getPsort() : mDefaultLastRatingSortFilter); 
			if (value.getUrlDecodedFilterString().equals(mLastRatingSortFilter)) {
				((FilterCheckmark) subFilterLayout.findViewById(R.id.fc_filter_checkmark)).setChecked(true);
				((TextView) filterLayout.findViewById(R.id.tv_selected_filter_label)).setText(value.getTitle());
			}
			subFilterLayout.setOnClickListener(new FilterProductRatingSortClickListener(this));
		}
		// Tapping the header toggles the sub list. Because the list sits inside expandablePanel,
		// row listeners find the header label through two getParent calls.
		filterRoot.setOnClickListener(new FilterToggleListener(filterSubRoot, getFragment().getFilterRootLayout(), 0));
		expandablePanel.addView(filterRoot);
		expandablePanel.addView(filterSubRoot);
		return expandablePanel;
	}

	@SuppressLint("InflateParams")
	private LinearLayout createProductShowRatingFilter() {
		
		// Built like the sort section, but with the show options, getGh_only() and its own
		// generated id.
		int viewId = getgeneratedViewId();
		//expandable panel
		LinearLayout expandablePanel = createExpandablePanel();
		//transparent root
		LinearLayout filterRoot = createLinLayout();	
		//filter layout
		RelativeLayout filterLayout = (RelativeLayout) mLayoutInflater.inflate(R.layout.list_item_filter, filterRoot).findViewById(R.id.rl_list_item_filter_root);
		((TextView) filterLayout.findViewById(R.id.tv_filter_label)).setText(mContext.getString(R.string.filter_info_sort_merchant_rating_show_label));
		((FilterSelectedIndicator) filterLayout.findViewById(R.id.iv_filter_icon_idicator)).setSelected();
		//sub filter layout
		SubFilterLinearLayout filterSubRoot = createSubFilterLayout(viewId);
		filterSubRoot.setReadyToDraw(true);
		
		LinearLayout subFilterItemRoot = null;
		for (FilterValue value : mRatingShowFilterList) {
			subFilterItemRoot = (LinearLayout) mLayoutInflater.inflate(R.layout.list_item_sub_filter, filterSubRoot);
			RelativeLayout subFilterLayout = (RelativeLayout) subFilterItemRoot.getChildAt(subFilterItemRoot.getChildCount() - 1);
			subFilterLayout.setTag(R.id.KEY_FILTER_VALUE, value);
			subFilterLayout.setTag(R.id.KEY_FILTER_IDENTIFIER, "subfiltertag");
			((TextView) subFilterLayout.findViewById(R.id.tv_sub_filter_label)).setText(value.getTitle());
			subFilterLayout.findViewById(R.id.fc_filter_checkmark).setTag(value.getUrlDecodedFilterString());
			
			// For example, an empty getGh_only() gives "-1", so the option whose decoded string is
			// "-1" is checked and its title shown in the header.
			mLastRatingShowFilter = (!TextUtils.isEmpty(getFragment().getLastRequest().getGh_only()) ? getFragment().getLastRequest().getGh_only() : mDefaultLastRatingShowFilter); 
			if (value.getUrlDecodedFilterString().equals(mLastRatingShowFilter)) {
				((FilterCheckmark) subFilterLayout.findViewById(R.id.fc_filter_checkmark)).setChecked(true);
				((TextView) filterLayout.findViewById(R.id.tv_selected_filter_label)).setText(value.getTitle());
			}
			// Show rows report back through setLastRatingShowFilter, not the sort setter.
			subFilterLayout.setOnClickListener(new FilterProductRatingShowClickListener(this));
		}
		filterRoot.setOnClickListener(new FilterToggleListener(filterSubRoot, getFragment().getFilterRootLayout(), 0));
		expandablePanel.addView(filterRoot);
		expandablePanel.addView(filterSubRoot);
		return expandablePanel;
	}

	public ProductRatingFilterDialogFragment getFragment() {
		return mFragment;
	}

	/**
	 * Called by the row listeners on each new choice. The value is only stored, and no view is
	 * changed here.
	 */
	public void setLastRatingSortFilter(String filter) {
		this.mLastRatingSortFilter = filter;
	}

	public void setLastRatingShowFilter(String filter) {
		this.mLastRatingShowFilter = filter;
	}

	public String getLastRatingSortFilter() {
		return mLastRatingSortFilter;
	}

	public String getLastRatingShowFilter() {
		return mLastRatingShowFilter;
	}
}
