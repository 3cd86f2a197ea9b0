/*
 * Builds the merchant rating filter dialog content as a vertical layout with two expandable
 * sections, sort order above star rating. Each section inflates a header row and one sub row per
 * option from ListOptionsInitValues. It checks the row whose decoded filter string matches the
 * fragment's last request value, or a fixed default when that value is empty. Every row gets a
 * click listener that writes a new choice back through the setters here. The two last-filter
 * fields are filled while the sections are built, so the getters return null until
 * getInitFilterView has run.
 */
package at.ixtevia.pv.utils.merchantratingfilter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.TextView;

import at.ixtevia.pv.R;
import at.ixtevia.pv.content.filter.MerchantRatingFilterDialogFragment;
import at.ixtevia.pv.model.rest.response.categoriesdetail.FilterValue;
import at.ixtevia.pv.utils.filter.BaseFilterViewHelper;
import at.ixtevia.pv.utils.filter.FilterToggleListener;
import at.ixtevia.pv.utils.filter.ListOptionsInitValues;
import at.ixtevia.pv.views.filter.FilterCheckmark;
import at.ixtevia.pv.views.filter.FilterSelectedIndicator;
import at.ixtevia.pv.views.filter.SubFilterLinearLayout;

import java.util.ArrayList;

public class MerchantRatingFilterViewHelper extends BaseFilterViewHelper {

	/**
	 * Replaced in the constructor by the lists from ListOptionsInitValues. Their order is the row
	 * order in each section.
	 */
	private ArrayList<FilterValue> mRatingSortFilterList = new ArrayList<FilterValue>();
	private ArrayList<FilterValue> mRatingStarsFilterList = new ArrayList<FilterValue>();
	private MerchantRatingFilterDialogFragment mFragment;
	/**
	 * Holds the last request's sort value or the default once the view is built, then whatever a
	 * tapped sort row stored.
	 */
	private String mLastRatingSortFilter;
	private String mLastRatingStartsFilter;
	/**
	 * Fallbacks used when the last request carries an empty value. They check a row only if some
	 * option's decoded filter string equals them exactly.
	 */
	private final String mDefaultLastRatingSortFilter = "new";
	private final String mDefaultLastRatingStartsFilter = "-1";

	public MerchantRatingFilterViewHelper(MerchantRatingFilterDialogFragment fragment, Context context) {
		super(context);
		this.mFragment = fragment;
		mRatingSortFilterList = ListOptionsInitValues.getMerchantRatingSortFilter(context);
		mRatingStarsFilterList = ListOptionsInitValues.getMerchantRatingStarFilter(context);
	}

	@Override
	public ViewGroup getInitFilterView() {
		LinearLayout linearLayout = new LinearLayout(mContext);
		linearLayout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		linearLayout.setOrientation(LinearLayout.VERTICAL);
		linearLayout.addView(createMerchantRatingSortFilter());
		linearLayout.addView(createMerchantStarsRatingFilter());
		return linearLayout;
	}
	
	public MerchantRatingFilterDialogFragment getFragment() {
		return mFragment;
	}

	@SuppressLint("InflateParams")
	private LinearLayout createMerchantRatingSortFilter() {
		
		int viewId = getgeneratedViewId();
		//expandable panel
		LinearLayout expandablePanel = createExpandablePanel();
		//transparent root
		LinearLayout filterRoot = createLinLayout();
		//filter layout
		RelativeLayout filterLayout = (RelativeLayout) mLayoutInflater.inflate(R.layout.list_item_filter, filterRoot).findViewById(R.id.rl_list_item_filter_root);
		((TextView) filterLayout.findViewById(R.id.tv_filter_label)).setText(mContext.getString(R.string.filter_info_sort_merchant_rating_label));
		((FilterSelectedIndicator) filterLayout.findViewById(R.id.iv_filter_icon_idicator)).setSelected();
		//sub filter layout
		SubFilterLinearLayout filterSubRoot = createSubFilterLayout(viewId);
		filterSubRoot.setReadyToDraw(true);
	
		LinearLayout subFilterItemRoot = null;
		for (FilterValue value : mRatingSortFilterList) {
			// Inflating with a root attaches the new row to filterSubRoot and returns
			// filterSubRoot itself, so the row just added is its last child.
			subFilterItemRoot = (LinearLayout) mLayoutInflater.inflate(R.layout.list_item_sub_filter, filterSubRoot);
			RelativeLayout subFilterLayout = (RelativeLayout) subFilterItemRoot.getChildAt(subFilterItemRoot.getChildCount() - 1);
			// The sort click listener reads this FilterValue back to show its title and store its
			// filter string.
			subFilterLayout.setTag(R.id.KEY_FILTER_VALUE, value);
			subFilterLayout.setTag(R.id.KEY_FILTER_IDENTIFIER, "subfiltertag");
			((TextView) subFilterLayout.findViewById(R.id.tv_sub_filter_label)).setText(value.getTitle());
			subFilterLayout.findViewById(R.id.fc_filter_checkmark).setTag(value.getUrlDecodedFilterString());
			// Recomputed on every pass with the same result. For example, an empty getHsort()
			// gives "new", so only an option whose decoded string is "new" starts checked and sets
			// the header label. If none matches, no row starts checked.
			mLastRatingSortFilter = (!TextUtils.isEmpty(getFragment().getLastRequest().getHsort()) ? getFragment().getLastRequest().getHsort() : mDefaultLastRatingSortFilter);			
			if (value.getUrlDecodedFilterString().equals(mLastRatingSortFilter)) {
				((FilterCheckmark) subFilterLayout.findViewById(R.id.fc_filter_checkmark)).setChecked(true);
				((TextView) filterLayout.findViewById(R.id.tv_selected_filter_label)).setText(value.getTitle());
			}
			subFilterLayout.setOnClickListener(new FilterMerchantRatingSortClickListener(this));
		}
		// Tapping the header toggles the sub list. Because the list sits inside expandablePanel, a
		// row listener reaches the header through two getParent calls.
		filterRoot.setOnClickListener(new FilterToggleListener(filterSubRoot, getFragment().getFilterRootLayout(), 0));
		expandablePanel.addView(filterRoot);
		expandablePanel.addView(filterSubRoot);
		return expandablePanel;
	}

	@SuppressLint("InflateParams")
	private LinearLayout createMerchantStarsRatingFilter() {
		// Built the same way as the sort section, but with the star options and its own generated
		// id.
		int viewId = getgeneratedViewId();
		//expandable panel
		LinearLayout expandablePanel = createExpandablePanel();
		//transparent root
		LinearLayout filterRoot = createLinLayout();		
		//filter layout
		RelativeLayout filterLayout = (RelativeLayout) mLayoutInflater.inflate(R.layout.list_item_filter, filterRoot).findViewById(R.id.rl_list_item_filter_root);
		((TextView) filterLayout.findViewById(R.id.tv_filter_label)).setText(mContext.getString(R.string.filter_info_sort_merchant_rating_stars_label));
		((FilterSelectedIndicator) filterLayout.findViewById(R.id.iv_filter_icon_idicator)).setSelected();
		//sub filter layout
		SubFilterLinearLayout filterSubRoot = createSubFilterLayout(viewId);
		filterSubRoot.setReadyToDraw(true);
		
		LinearLayout subFilterItemRoot = null;
		for (FilterValue value : mRatingStarsFilterList) {
			subFilterItemRoot = (LinearLayout) mLayoutInflater.inflate(R.layout.list_item_sub_filter, filterSubRoot);
			RelativeLayout subFilterLayout = (RelativeLayout) subFilterItemRoot.getChildAt(subFilterItemRoot.getChildCount() - 1);
			subFilterLayout.setTag(R.id.KEY_FILTER_VALUE, value);
			subFilterLayout.setTag(R.id.KEY_FILTER_IDENTIFIER, "subfiltertag");
			((TextView) subFilterLayout.findViewById(R.id.tv_sub_filter_label)).setText(value.getTitle());
			subFilterLayout.findViewById(R.id.fc_filter_checkmark).setTag(value.getUrlDecodedFilterString());
			
			// For example, an empty getStars() value gives the fallback "-1", so the option whose
			// decoded string is "-1" starts checked and its title fills the header's selected
			// label.
			mLastRatingStartsFilter = (!TextUtils.isEmpty(getFragment().getLastRequest().getStars()) ? getFragment().getLastRequest().getStars() : mDefaultLastRatingStartsFilter);
			if (value.getUrlDecodedFilterString().equals(mLastRatingStartsFilter)) {
				((FilterCheckmark) subFilterLayout.findViewById(R.id.fc_filter_checkmark)).setChecked(true);
				((TextView) filterLayout.findViewById(R.id.tv_selected_filter_label)).setText(value.getTitle());
			}
			// Star rows report back through setLastRatingStarFilter, not the sort setter.
			subFilterLayout.setOnClickListener(new FilterMerchantRatingStarClickListener(this));
		}
		filterRoot.setOnClickListener(new FilterToggleListener(filterSubRoot, getFragment().getFilterRootLayout(), 0));
		expandablePanel.addView(filterRoot);
		expandablePanel.addView(filterSubRoot);
		return expandablePanel;
	}

	/**
	 * Called by the row listeners on each new choice. The value is only stored here, and nothing
	 * is redrawn.
	 */
	public void setLastRatingSortFilter(String filter) {
		mLastRatingSortFilter = filter;
	}
	
	public void setLastRatingStarFilter(String filter) {
		mLastRatingStartsFilter = filter;
	}
	
	public String getLastRatingSortFilter() {
		return mLastRatingSortFilter;
	}
	
	public String getLastRatingStarFilter() {
		return mLastRatingStartsFilter;
	}

}
