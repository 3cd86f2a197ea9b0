/*
 * Adds the product filter dialog fragment, which the click listeners reach through getFragment,
 * and a way to put a list of sub-filter rows into an inactive state.
 */
package at.ixtevia.pv.utils.filter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import at.ixtevia.pv.R;
import at.ixtevia.pv.content.filter.ProductFilterDialogFragment;
import at.ixtevia.pv.views.filter.FilterSelectedIndicator;

import java.util.ArrayList;

public abstract class BaseProductOverviewFilterViewHelper extends BaseFilterViewHelper {


	protected ProductFilterDialogFragment mFragment;

	public BaseProductOverviewFilterViewHelper(Context context, ProductFilterDialogFragment fragment) {
		super(context);
		mFragment = fragment;
	}

	public ProductFilterDialogFragment getFragment() {
		return mFragment;
	}

	/**
	 * Each view must contain the amount, label and indicator child views, since every lookup
	 * result is used directly. Each row is made non-clickable, its amount is cleared, its label
	 * takes the inactive color and its indicator is unselected.
	 */
	protected void setAllSubviewsGray(ArrayList<View> subfilterViews) {

		for (View v : subfilterViews) {
			v.setClickable(false);
			((TextView) (v.findViewById(R.id.tv_filter_amount))).setText("");
			((TextView) (v.findViewById(R.id.tv_sub_filter_label))).setTextColor(getFragment().getResources().getColor(R.color.filter_dialog_inactive_text));
			((FilterSelectedIndicator) (v.findViewById(R.id.iv_filter_icon_idicator))).setUnselected();
		}
	}
}
