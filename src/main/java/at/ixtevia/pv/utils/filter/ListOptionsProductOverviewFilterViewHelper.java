/*
 * Builds the list-options part of the product filter dialog as three stacked expandable panels:
 * sort order, availability, and the countries offers may come from. The constructor prepares the
 * sort and availability value lists. Each panel pairs a clickable header with a sub layout of
 * rows, and every row carries its FilterValue plus the shared "subfiltertag" identifier. Click
 * listeners receive this helper so they can act on a selection. Initial states come from the
 * dialog fragment's last request, the target ProductOverviewFragment and preferences read through
 * SPManager. getInitFilterView must run before the remember-switch accessors, because only the
 * offers panel assigns the switch they read.
 */
package at.ixtevia.pv.utils.filter;

import android.content.Context;
import android.graphics.PorterDuff;
import android.support.v7.widget.SwitchCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import at.ixtevia.pv.R;
import at.ixtevia.pv.content.filter.ProductFilterDialogFragment;
import at.ixtevia.pv.content.products.ProductOverviewFragment;
import at.ixtevia.pv.model.LimitOfferFilter;
import at.ixtevia.pv.model.rest.response.categoriesdetail.CategoriesDetailResponse;
import at.ixtevia.pv.model.rest.response.categoriesdetail.FilterValue;
import at.ixtevia.pv.utils.SPManager;
import at.ixtevia.pv.views.filter.FilterCheckmark;
import at.ixtevia.pv.views.filter.FilterSelectedIndicator;
import at.ixtevia.pv.views.filter.SubFilterLinearLayout;
import at.ixtevia.pv.views.filter.SubFilterSelectedIndicator;

import java.util.ArrayList;

public class ListOptionsProductOverviewFilterViewHelper extends
		BaseProductOverviewFilterViewHelper {

	public static final String TAG = ListOptionsProductOverviewFilterViewHelper.class
			.getSimpleName();

	/**
	 * Remember switch of the offers panel; it stays null until getInitFilterView has run
	 * createOffersFromFilter.
	 */
	private SwitchCompat mRememberListOptionSwitch;

	private ArrayList<FilterValue> mSortFilterList = new ArrayList<FilterValue>();
	private ArrayList<FilterValue> mAvailabilityFilterList = new ArrayList<FilterValue>();
	/**
	 * Availability preselected when the last request carries none; it is compared against each
	 * value's URL-decoded filter string.
	 */
	private String mDefaultAvailabilityFilter = "e";

	public ListOptionsProductOverviewFilterViewHelper(Context context,
			ProductFilterDialogFragment fragment,
			CategoriesDetailResponse categoriesDetail) {
		super(context, fragment);
		// The sort list built with the unit is used only when the category detail exists,
		// getPpuType() is non-null and getPpuUnit() is non-empty; a null response or blank unit
		// falls back to the plain sort list.
		if (categoriesDetail != null && categoriesDetail.getPpuType() != null
				&& !TextUtils.isEmpty(categoriesDetail.getPpuUnit())) {
			mSortFilterList = ListOptionsInitValues.getSortFilterList(context, true, categoriesDetail.getPpuUnit());
		} else {
			mSortFilterList = ListOptionsInitValues.getSortFilterList(context);
		}
		mAvailabilityFilterList = ListOptionsInitValues
				.getAvailabilityFilterList(context);
	}

	@Override
	public ViewGroup getInitFilterView() {
		LinearLayout rootFilterView = new LinearLayout(mContext);
		rootFilterView.setLayoutParams(new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		rootFilterView.setOrientation(LinearLayout.VERTICAL);
		// The order of these calls is the order of the panels on screen: sort, availability, then
		// offers-from.
		rootFilterView.addView(createSortFilter());
		rootFilterView.addView(createAvailableFilter());
		rootFilterView.addView(createOffersFromFilter());
		return rootFilterView;
	}

	private LinearLayout createOffersFromFilter() {
		int viewId = getgeneratedViewId();

		// Casts the dialog's target fragment, so the dialog must have a ProductOverviewFragment as
		// its target.
		LimitOfferFilter limitOfferFilter = ((ProductOverviewFragment)getFragment().getTargetFragment()).getLimitOfferFilter();

		LinearLayout convertView = createExpandablePanel();
		LinearLayout linLayout = createLinLayout();
		RelativeLayout filterRootLayout = (RelativeLayout) mLayoutInflater
				.inflate(R.layout.list_item_country_filter, linLayout).findViewById(
						R.id.rl_list_item_filter_root);
		TextView filterNameView = (TextView) filterRootLayout
				.findViewById(R.id.tv_filter_label);
		filterNameView
				.setText(mContext.getString(R.string.offers_from_filter_label));

		SubFilterLinearLayout subfilterLinLayout = createSubFilterLayoutWithoutLine(viewId);
		subfilterLinLayout.setReadyToDraw(true);
		LinearLayout subfilterLinLayoutRoot = (LinearLayout) mLayoutInflater
				.inflate(R.layout.list_item_sub_country_filter, subfilterLinLayout);

		SwitchCompat limitOfferSwitch = (SwitchCompat) subfilterLinLayoutRoot.findViewById(R.id.switch_filter_limit_offers);
		LimitOfferOnCheckChangeListener limitOfferOnCheckChangeListener = new LimitOfferOnCheckChangeListener(this);
		limitOfferSwitch.setOnCheckedChangeListener(limitOfferOnCheckChangeListener);
		// Brings the switch to the saved limit state while the listener is already attached.
		// setChecked fires the listener only when the state actually changes, so the init flag is
		// set right before each call that changes it, and not when the switch is already checked.
		// In the else branch the switch is driven to checked and then back to unchecked, so the
		// listener always ends on a true-to-false change with the flag set.
		if(limitOfferFilter.shouldLimitOffers()){
			if(!limitOfferSwitch.isChecked()){
				limitOfferOnCheckChangeListener.setIsInitSendNoCall(true);
			}
			limitOfferSwitch.setChecked(true);
		} else {
			if(!limitOfferSwitch.isChecked()){
				limitOfferOnCheckChangeListener.setIsInitSendNoCall(true);
			}
			limitOfferSwitch.setChecked(true);
			limitOfferOnCheckChangeListener.setIsInitSendNoCall(true);
			limitOfferSwitch.setChecked(false);
		}

		mRememberListOptionSwitch = (SwitchCompat) subfilterLinLayoutRoot.findViewById(R.id.switch_remember_filter_country);

		// The saved preference is applied before the listener is attached, so restoring it does
		// not run RememberOfferOnCheckChangeListener.
		if(SPManager.rememberLimitOffer()){
			mRememberListOptionSwitch.setChecked(true);
		}

		mRememberListOptionSwitch.setOnCheckedChangeListener(new RememberOfferOnCheckChangeListener(this));


		// Each country row pre-checks its checkmark and shows its flag in the header when the
		// limit filter contains that country; its listener gets the country index (AT 0, DE 1, UK
		// 2, PL 3) and that header flag view.
		RelativeLayout atLabelLayout = (RelativeLayout) subfilterLinLayoutRoot.findViewById(R.id.rl_select_at_root);
		if(limitOfferFilter.containsAT()){
			((FilterCheckmark) atLabelLayout.findViewById(R.id.fc_filter_at)).setChecked(true);
			filterRootLayout.findViewById(R.id.rl_flag_at).setVisibility(View.VISIBLE);
		}
		atLabelLayout.setOnClickListener(new FilterOffersFromClickListener(this, 0, (RelativeLayout)filterRootLayout.findViewById(R.id.rl_flag_at)));

		RelativeLayout deLabelLayout = (RelativeLayout) subfilterLinLayoutRoot.findViewById(R.id.rl_select_ger_root);
		if(limitOfferFilter.containsDE()){
			((FilterCheckmark) deLabelLayout.findViewById(R.id.fc_filter_de)).setChecked(true);
			filterRootLayout.findViewById(R.id.rl_flag_de).setVisibility(View.VISIBLE);
		}
		deLabelLayout.setOnClickListener(new FilterOffersFromClickListener(this, 1, (RelativeLayout)filterRootLayout.findViewById(R.id.rl_flag_de)));

		RelativeLayout ukLabelLayout = (RelativeLayout) subfilterLinLayoutRoot.findViewById(R.id.rl_select_uk_root);
		if(limitOfferFilter.containsUK()){
			((FilterCheckmark) ukLabelLayout.findViewById(R.id.fc_filter_uk)).setChecked(true);
			filterRootLayout.findViewById(R.id.rl_flag_uk).setVisibility(View.VISIBLE);
		}
		ukLabelLayout.setOnClickListener(new FilterOffersFromClickListener(this, 2,(RelativeLayout)filterRootLayout.findViewById(R.id.rl_flag_uk)));

		RelativeLayout plLabelLayout = (RelativeLayout) subfilterLinLayoutRoot.findViewById(R.id.rl_select_pl_root);
		if(limitOfferFilter.containsPL()){
			((FilterCheckmark) plLabelLayout.findViewById(R.id.fc_filter_pl)).setChecked(true);
			filterRootLayout.findViewById(R.id.rl_flag_pl).setVisibility(View.VISIBLE);
		}
		plLabelLayout.setOnClickListener(new FilterOffersFromClickListener(this, 3, (RelativeLayout)filterRootLayout.findViewById(R.id.rl_flag_pl)));

		// A header tap opens or closes the row panel through FilterToggleListener, which also
		// receives the dialog's filter root layout.
		FilterToggleListener filterToggleListener = new FilterToggleListener(
				subfilterLinLayout,
				getFragment().getFilterRootLayout(), 0);
		linLayout.setOnClickListener(filterToggleListener);
		// The header is added before the rows, so it sits above them in the panel.
		convertView.addView(linLayout);
		convertView.addView(subfilterLinLayout);
		return convertView;
	}

	private LinearLayout createAvailableFilter() {
		int viewId = getgeneratedViewId();

		LinearLayout convertView = createExpandablePanel();
		LinearLayout linLayout = createLinLayout();
		RelativeLayout filterRootLayout = (RelativeLayout) mLayoutInflater
				.inflate(R.layout.list_item_filter, linLayout).findViewById(
						R.id.rl_list_item_filter_root);
		TextView filterNameView = (TextView) filterRootLayout
				.findViewById(R.id.tv_filter_label);
		filterNameView
				.setText(mContext.getString(R.string.availability_filter_label));
		FilterSelectedIndicator filterIcon = (FilterSelectedIndicator) filterRootLayout
				.findViewById(R.id.iv_filter_icon_idicator);
		// The header indicator is marked selected from the start, whether or not a row below
		// matches.
		filterIcon.setSelected();

		SubFilterLinearLayout subfilterLinLayout = createSubFilterLayout(viewId);
		subfilterLinLayout.setReadyToDraw(true);
		for (FilterValue filterValue : mAvailabilityFilterList) {
			// Inflating with the sub layout as parent attaches the new row and returns the parent
			// itself, so the row just added is the parent's last child, which
			// getChildAt(getChildCount() - 1) picks.
			LinearLayout subfilterLinLayoutRoot = (LinearLayout) mLayoutInflater
					.inflate(R.layout.list_item_sub_filter, subfilterLinLayout);
			RelativeLayout availabilitySubFilterRootLayout = (RelativeLayout) subfilterLinLayoutRoot
					.getChildAt(subfilterLinLayoutRoot.getChildCount() - 1);

			// The stored FilterValue and the shared "subfiltertag" identifier let other code
			// collect rows by tag and read their value back; the checkmark is tagged with the
			// URL-decoded filter string.
			availabilitySubFilterRootLayout.setTag(R.id.KEY_FILTER_VALUE,
					filterValue);
			availabilitySubFilterRootLayout.setTag(
					R.id.KEY_FILTER_IDENTIFIER, "subfiltertag");
			TextView subfilterNameView = (TextView) availabilitySubFilterRootLayout
					.findViewById(R.id.tv_sub_filter_label);
			subfilterNameView.setText(filterValue.getTitle());

			View checkMarkView = availabilitySubFilterRootLayout
					.findViewById(R.id.fc_filter_checkmark);
			checkMarkView.setTag(filterValue
					.getUrlDecodedFilterString());


			// Uses the last request's availability, or the default when it is null or empty. A row
			// is checked and copies its title into the header's selected label only when its
			// decoded string equals that value; if no row matches, none is checked.
			String selectedAvailability = !TextUtils.isEmpty(getFragment().getLastRequest().getAvailability())?getFragment().getLastRequest().getAvailability():mDefaultAvailabilityFilter;
			if (filterValue.getUrlDecodedFilterString().equals(selectedAvailability)) {
				((FilterCheckmark) availabilitySubFilterRootLayout
						.findViewById(R.id.fc_filter_checkmark)).setChecked(true);
				TextView selectedFilterTextView = (TextView) filterRootLayout.findViewById(R.id.tv_selected_filter_label);
				selectedFilterTextView.setText(filterValue.getTitle());

			}

			((SubFilterSelectedIndicator) availabilitySubFilterRootLayout
					.findViewById(R.id.iv_filter_icon_idicator))
					.setColorFilter(
							mContext.getResources().getColor(
									getColorForTitle(filterValue.getTitle())),
							PorterDuff.Mode.MULTIPLY);

			// Taps go to FilterAvailabilityClickListener with this helper; the indicator above is
			// tinted with MULTIPLY using the color resource getColorForTitle returns for the row
			// title.
			availabilitySubFilterRootLayout
					.setOnClickListener(new FilterAvailabilityClickListener(this));
		}
		FilterToggleListener filterToggleListener = new FilterToggleListener(
				subfilterLinLayout,
				getFragment().getFilterRootLayout(), 0);
		linLayout.setOnClickListener(filterToggleListener);
		convertView.addView(linLayout);
		convertView.addView(subfilterLinLayout);
		return convertView;
	}

	private LinearLayout createSortFilter() {
		int viewId = getgeneratedViewId();

		LinearLayout convertView = createExpandablePanel();
		LinearLayout linLayout = createLinLayout();
		RelativeLayout filterRootLayout = (RelativeLayout) mLayoutInflater
				.inflate(R.layout.list_item_filter, linLayout).findViewById(
						R.id.rl_list_item_filter_root);
		TextView filterNameView = (TextView) filterRootLayout
				.findViewById(R.id.tv_filter_label);
		filterNameView
				.setText(mContext.getString(R.string.sort_filter_label));
		FilterSelectedIndicator filterIcon = (FilterSelectedIndicator) filterRootLayout
				.findViewById(R.id.iv_filter_icon_idicator);
		filterIcon.setSelected();

		SubFilterLinearLayout subfilterLinLayout = createSubFilterLayout(viewId);
		subfilterLinLayout.setReadyToDraw(true);
		// One row per sort value, built and tagged the same way as the availability rows.
		for (FilterValue filterValue : mSortFilterList) {
			LinearLayout subfilterLinLayoutRoot = (LinearLayout) mLayoutInflater
					.inflate(R.layout.list_item_sub_filter, subfilterLinLayout);
			RelativeLayout sortSubFilterRootLayout = (RelativeLayout) subfilterLinLayoutRoot
					.getChildAt(subfilterLinLayoutRoot.getChildCount() - 1);

			sortSubFilterRootLayout.setTag(R.id.KEY_FILTER_VALUE,
					filterValue);
			sortSubFilterRootLayout.setTag(
					R.id.KEY_FILTER_IDENTIFIER, "subfiltertag");
			TextView subfilterNameView = (TextView) sortSubFilterRootLayout
					.findViewById(R.id.tv_sub_filter_label);
			subfilterNameView.setText(filterValue.getTitle());

			View checkMarkView = sortSubFilterRootLayout
					.findViewById(R.id.fc_filter_checkmark);
			checkMarkView.setTag(filterValue
					.getUrlDecodedFilterString());

			// The row whose decoded string equals the target fragment's default sort is checked
			// and its title is shown in the header.
			if (filterValue.getUrlDecodedFilterString().equals(
					((ProductOverviewFragment)getFragment().getTargetFragment()).getDefaultSort())) {
				((FilterCheckmark) sortSubFilterRootLayout
						.findViewById(R.id.fc_filter_checkmark)).setChecked(true);
				TextView selectedFilterTextView = (TextView) filterRootLayout.findViewById(R.id.tv_selected_filter_label);
				selectedFilterTextView.setText(filterValue.getTitle());
			}

			sortSubFilterRootLayout
					.setOnClickListener(new FilterSortClickListener(this));
		}
		FilterToggleListener filterToggleListener = new FilterToggleListener(
				subfilterLinLayout,
				getFragment().getFilterRootLayout(), 0);
		linLayout.setOnClickListener(filterToggleListener);


		// Set before the remember-switch row is inflated, which is appended after the sort rows
		// inside the same sub layout.
		subfilterLinLayout.setDoNotDrawLastItemLine(true);
		//remember Switch
		mLayoutInflater.inflate(R.layout.item_remeber_switch, subfilterLinLayout);
		SwitchCompat remeberSortFilterSwitch = (SwitchCompat)subfilterLinLayout.findViewById(R.id.switch_remember_filter_sort);
		// Unlike the offers switch, the listener is attached before the saved preference is
		// applied, so restoring a true value also runs RemberSortFilterOnCheckedChangeListener.
		remeberSortFilterSwitch.setOnCheckedChangeListener(new RemberSortFilterOnCheckedChangeListener());
		if(SPManager.rememberSortFilter()) {
			((SwitchCompat) subfilterLinLayout.findViewById(R.id.switch_remember_filter_sort)).setChecked(true);
		}

		convertView.addView(linLayout);
		convertView.addView(subfilterLinLayout);
		return convertView;
	}

	/**
	 * Returns null until getInitFilterView has built the offers panel.
	 */
	public SwitchCompat getRememberListOptionSwitch(){
		return mRememberListOptionSwitch;
	}

	/**
	 * Reads the offers-panel remember switch, so it may be called only after getInitFilterView.
	 */
	public boolean shouldRemeber() {
		return mRememberListOptionSwitch.isChecked();
	}
}
