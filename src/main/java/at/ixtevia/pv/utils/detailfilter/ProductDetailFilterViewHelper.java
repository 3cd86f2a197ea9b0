/*
 * Builds the content of the product detail filter dialog as a vertical stack of two expandable
 * panels: availability, then the countries offers may come from. The availability panel is a
 * single-choice list seeded from the fragment's last request; its row listener writes the choice
 * back through setLastAvFilter. The countries panel holds a remember switch, a limit-offers switch
 * and four country rows. All of these are set up from the LimitOfferFilter of the dialog's target
 * ProductDetailFragment and wired to listeners that change that same filter, reading the remember
 * switch through shouldRemeber.
 */
package at.ixtevia.pv.utils.detailfilter;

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
import at.ixtevia.pv.content.filter.ProductDetailFilterDialogFragment;
import at.ixtevia.pv.content.products.ProductDetailFragment;
import at.ixtevia.pv.model.LimitOfferFilter;
import at.ixtevia.pv.model.rest.response.categoriesdetail.FilterValue;
import at.ixtevia.pv.utils.SPManager;
import at.ixtevia.pv.utils.filter.BaseFilterViewHelper;
import at.ixtevia.pv.utils.filter.FilterToggleListener;
import at.ixtevia.pv.utils.filter.ListOptionsInitValues;
import at.ixtevia.pv.views.filter.FilterCheckmark;
import at.ixtevia.pv.views.filter.FilterSelectedIndicator;
import at.ixtevia.pv.views.filter.SubFilterLinearLayout;
import at.ixtevia.pv.views.filter.SubFilterSelectedIndicator;

import java.util.ArrayList;

public class ProductDetailFilterViewHelper extends BaseFilterViewHelper {

    /**
     * The constructor replaces this with the list from ListOptionsInitValues. One sub row is
     * inflated per entry.
     */
    private ArrayList<FilterValue> mAvailabilityFilterList = new ArrayList<>();

    private ProductDetailFilterDialogFragment mFragment;

    /**
     * Assigned only in createOffersFromFilter. shouldRemeber depends on it, so getInitFilterView
     * has to run before any call to shouldRemeber.
     */
    private SwitchCompat mRememberListOptionSwitch;

    /**
     * This availability is used when the last request carries none, that is, null or empty.
     */
    private String mDefaultAvailabilityFilter = "e";
    /**
     * The availability shown as selected. It is set while the panel is built and replaced by each
     * availability row click.
     */
    private String mLastAvFilter;

    public ProductDetailFilterViewHelper(ProductDetailFilterDialogFragment fragment, Context context) {
        super(context);
        mFragment = fragment;
        mAvailabilityFilterList = ListOptionsInitValues.getAvailabilityFilterList(context);
    }

    @Override
    public ViewGroup getInitFilterView() {

        LinearLayout root = new LinearLayout(mContext);
        root.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        root.setOrientation(LinearLayout.VERTICAL);

        // The order of addView sets the on-screen order: availability above countries.
        root.addView(createAvailableFilter());
        root.addView(createOffersFromFilter());

        return root;
    }

    public ProductDetailFilterDialogFragment getFragment() {
        return mFragment;
    }

    private LinearLayout createAvailableFilter() {

        int viewId = getgeneratedViewId();

        LinearLayout expandablePanel = createExpandablePanel();

        LinearLayout filterRoot = createLinLayout();
        mLayoutInflater.inflate(R.layout.list_item_filter, filterRoot);

        RelativeLayout root = (RelativeLayout) filterRoot.findViewById(R.id.rl_list_item_filter_root);
        ((TextView) root.findViewById(R.id.tv_filter_label)).setText(mContext.getString(R.string.availability_filter_label));
        ((FilterSelectedIndicator) root.findViewById(R.id.iv_filter_icon_idicator)).setSelected();

        SubFilterLinearLayout subRoot = createSubFilterLayout(viewId);
        subRoot.setReadyToDraw(true);

        for (FilterValue fw : mAvailabilityFilterList) {
            // Inflating with a parent attaches the row and returns subRoot itself, not the row.
            LinearLayout sf = (LinearLayout) mLayoutInflater.inflate(R.layout.list_item_sub_filter, subRoot);
            RelativeLayout ele = (RelativeLayout) sf.getChildAt(sf.getChildCount() - 1); // the item just inflated is the last child
            ele.setTag(R.id.KEY_FILTER_VALUE, fw);
            ele.setTag(R.id.KEY_FILTER_IDENTIFIER, "subfiltertag");
            ((TextView) ele.findViewById(R.id.tv_sub_filter_label)).setText(fw.getTitle());

            // The checkmark carries the decoded filter string as its plain tag, in addition to the
            // FilterValue stored on the row.
            ele.findViewById(R.id.fc_filter_checkmark).setTag(fw.getUrlDecodedFilterString());

            // This is recomputed on every pass, so mLastAvFilter ends up as the request's value or
            // "e" whether or not any row matches. For example, with an empty request availability,
            // the row whose decoded string equals "e" is checked and its title is written into the
            // header.
            String availability = (TextUtils.isEmpty(getFragment().getLastRequest().getAvailability())) ? mDefaultAvailabilityFilter : getFragment().getLastRequest().getAvailability();
            mLastAvFilter = availability;
            // Only the row equal to the current availability starts checked. If nothing matches,
            // no row is checked and the header label keeps its layout text.
            if (fw.getUrlDecodedFilterString().equals(availability)) {
                ((FilterCheckmark) ele.findViewById(R.id.fc_filter_checkmark)).setChecked(true);
                ((TextView) root.findViewById(R.id.tv_selected_filter_label)).setText(fw.getTitle());
            }

            ((SubFilterSelectedIndicator) ele.findViewById(R.id.iv_filter_icon_idicator)).setColorFilter(mContext.getResources().getColor(getColorForTitle(fw.getTitle())), PorterDuff.Mode.MULTIPLY);

            // Every row gets its own listener, and each listener shares this helper. Single choice
            // is enforced by the listener clearing the row's siblings.
            ele.setOnClickListener(new FilterProductDetailAvailabilityClickListener(this));
        }

        // Tapping the header expands or collapses the sub list within the fragment's filter root
        // layout.
        filterRoot.setOnClickListener(new FilterToggleListener(subRoot, getFragment().getFilterRootLayout(), 0));

        expandablePanel.addView(filterRoot);
        expandablePanel.addView(subRoot);

        return expandablePanel;
    }

    public String getLastAvFilter() {
        return mLastAvFilter;
    }

    public void setLastAvFilter(String lastAvFilter) {
        mLastAvFilter = lastAvFilter;
    }

    private LinearLayout createOffersFromFilter() {

        int viewId = getgeneratedViewId();

        // The dialog's target must be a ProductDetailFragment. The same filter object is changed
        // later by every listener created in this method.
        LimitOfferFilter filter = ((ProductDetailFragment) getFragment().getTargetFragment()).getLimitOfferFilter();

        LinearLayout expandablePanel = createExpandablePanel();

        LinearLayout filterRoot = createLinLayout();
        mLayoutInflater.inflate(R.layout.list_item_country_filter, filterRoot);

        RelativeLayout root = (RelativeLayout) filterRoot.findViewById(R.id.rl_list_item_filter_root);
        ((TextView) root.findViewById(R.id.tv_filter_label)).setText(mContext.getString(R.string.offers_from_filter_label));

        SubFilterLinearLayout subFilterRoot = createSubFilterLayoutWithoutLine(viewId);
        LinearLayout sf = (LinearLayout) mLayoutInflater.inflate(R.layout.list_item_sub_country_filter, subFilterRoot);

        mRememberListOptionSwitch = (SwitchCompat) sf.findViewById(R.id.switch_remember_filter_country);
        // The remember switch is set from stored preferences before its listener is attached.
        // Setting it here therefore does not run the listener and does not save the filter.
        if (SPManager.rememberProductDetailLimitOffer()) {
            mRememberListOptionSwitch.setChecked(true);
        }
        mRememberListOptionSwitch.setOnCheckedChangeListener(new RememberProductDetailOfferOnCheckChangeListener(this));

        SwitchCompat limitOffersSwitch = (SwitchCompat) sf.findViewById(R.id.switch_filter_limit_offers);
        // The listener is attached before the switch's initial state is set, so the setChecked
        // calls below run it. That applies the enabled or greyed look and writes the state to the
        // filter.
        LimitOfferProductDetailOnCheckChangeListener oncheckListener = new LimitOfferProductDetailOnCheckChangeListener(this);
        limitOffersSwitch.setOnCheckedChangeListener(oncheckListener);

        // setChecked calls the listener only when the state actually changes. When the filter is
        // not limiting, setting true then false guarantees the listener ends with false, greying
        // the country rows, even if the switch already stood at false. Both calls pass through
        // setShouldLimitOffers with the current remember flag.
        if (filter.shouldLimitOffers()) {
            limitOffersSwitch.setChecked(true);
        }  else {
            limitOffersSwitch.setChecked(true);
            limitOffersSwitch.setChecked(false);
        }

        // Each of the four country rows follows the same steps. If the filter already contains the
        // country, its box is checked and its header flag shown. A click listener is then
        // attached, bound to that country's constant and flag layout.
        RelativeLayout rlAT = (RelativeLayout) sf.findViewById(R.id.rl_select_at_root);
        if (filter.containsAT()) {
            ((FilterCheckmark) rlAT.findViewById(R.id.fc_filter_at)).setChecked(true);
            root.findViewById(R.id.rl_flag_at).setVisibility(View.VISIBLE);
        }
        rlAT.setOnClickListener(new FilterOffersFromProductDetailClickListener(this, FilterOffersFromProductDetailClickListener.AT, (RelativeLayout) root.findViewById(R.id.rl_flag_at)));

        RelativeLayout rlGER = (RelativeLayout) sf.findViewById(R.id.rl_select_ger_root);
        if (filter.containsDE()) {
            ((FilterCheckmark) rlGER.findViewById(R.id.fc_filter_de)).setChecked(true);
            root.findViewById(R.id.rl_flag_de).setVisibility(View.VISIBLE);
        }
        rlGER.setOnClickListener(new FilterOffersFromProductDetailClickListener(this, FilterOffersFromProductDetailClickListener.DE, (RelativeLayout) root.findViewById(R.id.rl_flag_de)));

        RelativeLayout rlUK = (RelativeLayout) sf.findViewById(R.id.rl_select_uk_root);
        if (filter.containsUK()) {
            ((FilterCheckmark) rlUK.findViewById(R.id.fc_filter_uk)).setChecked(true);
            root.findViewById(R.id.rl_flag_uk).setVisibility(View.VISIBLE);
        }
        rlUK.setOnClickListener(new FilterOffersFromProductDetailClickListener(this, FilterOffersFromProductDetailClickListener.UK, (RelativeLayout) root.findViewById(R.id.rl_flag_uk)));

        RelativeLayout rlPL = (RelativeLayout) sf.findViewById(R.id.rl_select_pl_root);
        if (filter.containsPL()) {
            ((FilterCheckmark) rlPL.findViewById(R.id.fc_filter_pl)).setChecked(true);
            root.findViewById(R.id.rl_flag_pl).setVisibility(View.VISIBLE);
        }
        rlPL.setOnClickListener(new FilterOffersFromProductDetailClickListener(this, FilterOffersFromProductDetailClickListener.PL, (RelativeLayout) root.findViewById(R.id.rl_flag_pl)));

        filterRoot.setOnClickListener(new FilterToggleListener(subFilterRoot, getFragment().getFilterRootLayout(), 0));

        expandablePanel.addView(filterRoot);
        expandablePanel.addView(subFilterRoot);

        return expandablePanel;
    }

    /**
     * Reads the switch as it stands now, and listeners call this on every change.
     * getInitFilterView must have run first.
     */
    public boolean shouldRemeber() {
        return mRememberListOptionSwitch.isChecked();
    }
}
