/*
 * Toggles one merchant-country option in the offers-from list and re-requests the offers. The type
 * given to the constructor picks both the checkmark id looked up in the tapped view and the
 * lowercase location code for the LimitOfferFilter. That filter belongs to the dialog's target
 * fragment, which must be a ProductOverviewFragment. The selected-filter layout is shown while the
 * option is checked and hidden once it is unchecked, and startRequestingOffersFrom runs after
 * every tap.
 */
package at.ixtevia.pv.utils.filter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import at.ixtevia.pv.R;
import at.ixtevia.pv.content.products.ProductOverviewFragment;
import at.ixtevia.pv.model.LimitOfferFilter;
import at.ixtevia.pv.views.filter.FilterCheckmark;

public class FilterOffersFromClickListener implements View.OnClickListener {

	/**
	 * Values accepted as type. Each one maps to one checkmark id and one location code in the
	 * switches below.
	 */
	public static final int AT = 0;
	public static final int DE = 1;
	public static final int UK = 2;
	public static final int PL = 3;
	
	private ListOptionsProductOverviewFilterViewHelper mListOptionsFilterViewHelper;
	private RelativeLayout mSelectedFilterLayout;
	private int mType;

	public FilterOffersFromClickListener(ListOptionsProductOverviewFilterViewHelper listOptionsfilterViewHelper, int type, RelativeLayout selectedFilterLayout) {
		mListOptionsFilterViewHelper = listOptionsfilterViewHelper;
		mType = type;
		mSelectedFilterLayout = selectedFilterLayout;
	}

	@Override
	public void onClick(View v) {
		mListOptionsFilterViewHelper.getFragment().showLoadingOverlay();
		FilterCheckmark checkmark = getCountryFilterCheckmark(v);
		if (checkmark.isChecked()) {
			checkmark.setChecked(false);
			mSelectedFilterLayout.setVisibility(View.GONE);
			removeFromLimitOffer();
		} else {
			checkmark.setChecked(true);
			mSelectedFilterLayout.setVisibility(View.VISIBLE);
			addToLimitOffer();
		}
		mListOptionsFilterViewHelper.getFragment().startRequestingOffersFrom();
	}
	
	private void addToLimitOffer() {
		LimitOfferFilter limitOfferFilter = ((ProductOverviewFragment) mListOptionsFilterViewHelper.getFragment().getTargetFragment()).getLimitOfferFilter();
		switch (mType) {
		case AT:
			// The helper's shouldRemeber flag is passed along with each add or remove, and
			// LimitOfferFilter decides what it changes.
			limitOfferFilter.addMerchantLocation("at", mListOptionsFilterViewHelper.shouldRemeber());
			break;
		case DE:
			limitOfferFilter.addMerchantLocation("de", mListOptionsFilterViewHelper.shouldRemeber());
			break;
		case UK:
			limitOfferFilter.addMerchantLocation("uk", mListOptionsFilterViewHelper.shouldRemeber());
			break;
		case PL:
			limitOfferFilter.addMerchantLocation("pl", mListOptionsFilterViewHelper.shouldRemeber());
			break;

		default:
			break;
		}
	}

	private void removeFromLimitOffer() {
		LimitOfferFilter limitOfferFilter = ((ProductOverviewFragment) mListOptionsFilterViewHelper.getFragment().getTargetFragment()).getLimitOfferFilter();
		switch (mType) {
		case AT:
			limitOfferFilter.removeMerchantLocation("at", mListOptionsFilterViewHelper.shouldRemeber());
			break;
		case DE:
			limitOfferFilter.removeMerchantLocation("de", mListOptionsFilterViewHelper.shouldRemeber());
			break;
		case UK:
			limitOfferFilter.removeMerchantLocation("uk", mListOptionsFilterViewHelper.shouldRemeber());
			break;

		case PL:
			limitOfferFilter.removeMerchantLocation("pl", mListOptionsFilterViewHelper.shouldRemeber());
			break;
			
		default:
			break;
		}
	}

	/**
	 * Returns null for any type other than the four constants, so onClick relies on the type being
	 * one of them.
	 */
	private FilterCheckmark getCountryFilterCheckmark(View v) {
		FilterCheckmark checkmark = null;
		switch (mType) {
		case AT:
			checkmark = (FilterCheckmark) v.findViewById(R.id.fc_filter_at);
			break;
		case DE:
			checkmark = (FilterCheckmark) v.findViewById(R.id.fc_filter_de);
			break;
		case UK:
			checkmark = (FilterCheckmark) v.findViewById(R.id.fc_filter_uk);
			break;
		case PL:
			checkmark = (FilterCheckmark) v.findViewById(R.id.fc_filter_pl);
			break;
			
		default:
			break;
		}
		return checkmark;
	}

	private void setAllUnchecked(View v) {
		ViewGroup viewGroup = ((ViewGroup) (v.getParent()));
		for (int i = 0; i < viewGroup.getChildCount(); i++) {
			((FilterCheckmark) viewGroup.getChildAt(i).findViewById(R.id.fc_filter_checkmark)).setChecked(false);
		}
	}

}
