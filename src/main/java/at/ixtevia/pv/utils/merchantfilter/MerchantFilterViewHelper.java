/*
 * Builds the merchant filter dialog's content as three stacked expandable panels: acquisition
 * type, availability and offers-from countries. The constructor loads the option lists, and
 * getInitFilterView builds each panel from them. Current selections come from the owning
 * MerchantFilterDialogFragment and from its target fragment, which must implement IMerchantFilter.
 * Each option row carries its FilterValue and decoded filter string as tags and gets a click
 * listener holding this helper, which exposes the fragment and the last chosen values. The
 * remember switches are kept as fields, so shouldRemember and shouldRememberAcquisition work only
 * after getInitFilterView has run.
 */
package at.ixtevia.pv.utils.merchantfilter;

import android.content.Context;
import android.graphics.PorterDuff;
import android.support.v7.widget.SwitchCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import at.ixtevia.pv.IxteviaApplication;
import at.ixtevia.pv.R;
import at.ixtevia.pv.content.filter.MerchantFilterDialogFragment;
import at.ixtevia.pv.content.merchant.IMerchantFilter;
import at.ixtevia.pv.model.LimitOfferFilter;
import at.ixtevia.pv.model.rest.response.categoriesdetail.FilterValue;
import at.ixtevia.pv.network.retrofit.requestparams.ShippingType;
import at.ixtevia.pv.utils.SPManager;
import at.ixtevia.pv.utils.filter.BaseFilterViewHelper;
import at.ixtevia.pv.utils.filter.FilterToggleListener;
import at.ixtevia.pv.utils.filter.ListOptionsInitValues;
import at.ixtevia.pv.views.filter.FilterCheckmark;
import at.ixtevia.pv.views.filter.FilterSelectedIndicator;
import at.ixtevia.pv.views.filter.SubFilterLinearLayout;
import at.ixtevia.pv.views.filter.SubFilterSelectedIndicator;

import java.util.ArrayList;

/**
 * mContext, mLayoutInflater and the panel, sub-filter and ID helpers used below come from the base
 * helper, not from this class.
 */
public class MerchantFilterViewHelper extends BaseFilterViewHelper {

    /**
     * The dialog this helper fills; its getters supply city, range, shipping and the last request,
     * and its target fragment supplies the remembered filters.
     */
    private MerchantFilterDialogFragment mFragment;

    /**
     * The constructor overwrites these empty lists with values from ListOptionsInitValues, so that
     * list order fixes the row order and the positions tested in createAcquisitionType.
     */
    private ArrayList<FilterValue> mAvailabilityFilterList = new ArrayList<>();
    private ArrayList<FilterValue> mAcquisitionTypeilterList = new ArrayList<>();
    private ArrayList<FilterValue> mShippingTypeAndCountryFilterList = new ArrayList<>();

    /**
     * Set while the panels are built to the value checked at that time; each stays null if its
     * option list is empty.
     */
    private String mLastAvFilter;
    private String mLastAcquisitionType;

    /**
     * Fallbacks: availability is used when the last request's availability is empty, acquisition
     * when the target fragment returns null.
     */
    private String mDefaultAvailabilityFilter = "e";
    private String mDefaultAcquisitionFilter = "0";

    /**
     * Assigned during getInitFilterView and read by shouldRemember and shouldRememberAcquisition.
     */
    private SwitchCompat mRememberListOptionSwitch;
    private SwitchCompat mRememberAcquisitionSwitch;

    public MerchantFilterViewHelper(MerchantFilterDialogFragment fragment, Context context){
        super(context);
        this.mFragment = fragment;
        mAvailabilityFilterList = ListOptionsInitValues.getAvailabilityFilterList(context);
        mAcquisitionTypeilterList = ListOptionsInitValues.getAcquisitionTypeilterList(context);
        mShippingTypeAndCountryFilterList = ListOptionsInitValues.getShippingTypeAndCountryFilterList(context);
    }

    /**
     * Each call builds a new view tree and reassigns the remember switch fields, so the helper
     * then answers for the latest tree only; panels stack in the order acquisition type,
     * availability, offers from.
     */
    @Override
    public ViewGroup getInitFilterView(){
        LinearLayout llAllFilters = new LinearLayout(mContext);
        llAllFilters.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        llAllFilters.setOrientation(LinearLayout.VERTICAL);
        llAllFilters.addView(createAcquisitionType());
        llAllFilters.addView(createAvailableFilter());
        llAllFilters.addView(createOffersFromFilter());
        return llAllFilters;
    }

    public MerchantFilterDialogFragment getFragment(){
        return mFragment;
    }

    /**
     * Builds the acquisition-type panel: a header showing the chosen option's title, one checkable
     * row per acquisition FilterValue, and a remember switch at the end of the list.
     */
    private LinearLayout createAcquisitionType(){
        //id used for SubFilter collapse operation
        int idSubLayout = getgeneratedViewId();

        LinearLayout llAcquisitionTypeFilterExpendablePanel = createExpandablePanel();

        LinearLayout llAcquisitionTypeFilterRoot = createLinLayout();

        // With a non-null root, LayoutInflater attaches the inflated row and returns the root
        // itself, so the row's views are found by ID inside it.
        LinearLayout llListItemAcquisition = (LinearLayout) mLayoutInflater.inflate(R.layout.list_item_filter, llAcquisitionTypeFilterRoot);
        RelativeLayout rlAcquisitionRoot = (RelativeLayout) llListItemAcquisition.findViewById(R.id.rl_list_item_filter_root);
        ((TextView) rlAcquisitionRoot.findViewById(R.id.tv_filter_label)).setText(mContext.getString(R.string.filter_merchant_acquisition_type));

        FilterSelectedIndicator filterSelectedIndicator = (FilterSelectedIndicator)(rlAcquisitionRoot.findViewById(R.id.iv_filter_icon_idicator));
        filterSelectedIndicator.setSelected();

        SubFilterLinearLayout llSubFilterAcquisionType = createSubFilterLayout(idSubLayout);
        ((LinearLayout.LayoutParams)(llSubFilterAcquisionType.getLayoutParams())).topMargin= (int)mContext.getResources().getDimension(R.dimen.filter_merchant_acquisition_top_margin);
        llSubFilterAcquisionType.setPaddingTop(mContext.getResources().getDimension(R.dimen.filter_merchant_acquisition_sub_filter_ll_padding_top));
        // i is the row's position in mAcquisitionTypeilterList; positions 2, 3 and 4 get extra
        // detail text below, so reordering the list changes which rows show it.
        int i=0;

        for(FilterValue filterValue: mAcquisitionTypeilterList){
            //used to add subFilter item margin top
            LinearLayout llListItemSubFilter = (LinearLayout) mLayoutInflater.inflate(R.layout.list_item_sub_filter_acquisition_merchant, llSubFilterAcquisionType);
            // Inflating into the sub-filter layout returns that layout, so the row just added is
            // its last child.
            RelativeLayout rlSubFilter = (RelativeLayout) llListItemSubFilter.getChildAt(llListItemSubFilter.getChildCount()-1);
            //tag includes more then one Value. Tag id is acquisition type
            rlSubFilter.setTag(R.id.KEY_FILTER_VALUE, filterValue);
            rlSubFilter.setTag(R.id.KEY_FILTER_IDENTIFIER, "subfiltertag");
            ((TextView) rlSubFilter.findViewById(R.id.tv_sub_filter_label)).setText(filterValue.getTitle());
            rlSubFilter.findViewById(R.id.fc_filter_checkmark).setTag(filterValue.getUrlDecodedFilterString());

            // Re-read on every pass; the target fragment must implement IMerchantFilter, or this
            // cast throws ClassCastException.
            String lastAcquisitionType = ((IMerchantFilter)(getFragment().getTargetFragment())).getLastAcquisitionFilter();
            if(lastAcquisitionType==null)lastAcquisitionType=mDefaultAcquisitionFilter;//default
            // Every pass stores the same value, so after the loop it holds the saved or default
            // type; an empty list leaves it null.
            mLastAcquisitionType = lastAcquisitionType;
            // Only the row whose decoded string equals the last type is checked; with no saved
            // type, the default "0" checks the option whose filter string is "0" and copies its
            // title into the header.
            if(filterValue.getUrlDecodedFilterString().equals(lastAcquisitionType)){
                ((FilterCheckmark) rlSubFilter.findViewById(R.id.fc_filter_checkmark)).setChecked(true);
                ((TextView) rlAcquisitionRoot.findViewById(R.id.tv_selected_filter_label)).setText(filterValue.getTitle());
            }

            // Position 2 shows the fragment's city or postal code when one is set: a range of "5"
            // gives the city followed by the km text formatted with 5, while a null range or "0"
            // gives the no-distance text.
            if(!TextUtils.isEmpty(getFragment().getCityPlz()) && i==2){
                //city isn't null
                String sSubItemText;
                if(getFragment().getRangeFilter() != null && !getFragment().getRangeFilter().equalsIgnoreCase("0")){
                    sSubItemText = mContext.getString(R.string.merchant_acquisition_filter_picktup_near_km, getFragment().getRangeFilter());
                } else {
                    sSubItemText = mContext.getString(R.string.merchant_acquisition_filter_picktup_near_no_distance);
                }

                TextView tvSelectedFilter = (TextView)rlSubFilter.findViewById(R.id.tv_selected_filter_label);
                tvSelectedFilter.setText(getFragment().getCityPlz() + " "+sSubItemText);
                tvSelectedFilter.setVisibility(View.VISIBLE);
            }

            //is shipping
            if(!TextUtils.isEmpty(getFragment().getShippingType()) && i==4){
                // Position 4 shows shipping details when a shipping type is set: the type's info
                // string and the country name looked up from the shipping country code, formatted
                // together.
                String sShippingType = ShippingType.getFilterInfoString(getFragment().getShippingType());
                String sShippingCountry = IxteviaApplication.getCountryForCountryCode(getFragment().getShippingCountry());

                TextView tvSelectedFilter = (TextView)rlSubFilter.findViewById(R.id.tv_selected_filter_label);
                tvSelectedFilter.setText(mContext.getString(R.string.merchant_acquisition_filter_text, sShippingType, sShippingCountry));
                tvSelectedFilter.setVisibility(View.VISIBLE);
            }

            //is pickup my near me?
            if(getFragment().getAcquisitionType()== MerchantFilterDialogFragment.AcquisitionType.PICKUP_MY_NEAR && i==3){
                // Position 3 gets this text only when the fragment's acquisition type is
                // PICKUP_MY_NEAR.
                String sSubItemText = mContext.getString(R.string.merchant_overview_filter_acquisiton_pickup_my_near);

                // A null distance or exactly "99999" appends the no-distance text; any other
                // value, such as "20", appends the km text formatted with 20, after a space.
                if( getFragment().getDistanceAroundMeFilter() != null && !getFragment().getDistanceAroundMeFilter().equalsIgnoreCase("99999")){
                    sSubItemText += " "+mContext.getString(R.string.merchant_acquisition_filter_picktup_near_km, getFragment().getDistanceAroundMeFilter());
                } else {
                    sSubItemText += " "+mContext.getString(R.string.merchant_acquisition_filter_picktup_near_no_distance);
                }

                TextView tvSelectedFilter = (TextView)rlSubFilter.findViewById(R.id.tv_selected_filter_label);
                tvSelectedFilter.setText(sSubItemText);
                tvSelectedFilter.setVisibility(View.VISIBLE);
            }
            // Each row's listener holds this helper, through which it reaches the fragment and the
            // last chosen values.
            rlSubFilter.setOnClickListener(new FilterMerchantAcquisitionTypeClickListener(this));
            i++;
        }

        // add "Angebotsfilter merken :)" panel
        View v = LayoutInflater.from(mContext).inflate(R.layout.filter_cell_remember_filter, llSubFilterAcquisionType, true);
        // The inflate call attaches the switch cell to the end of the sub-filter list and returns
        // that list, so the switch is looked up inside it.
        mRememberAcquisitionSwitch = (SwitchCompat) v.findViewById(R.id.switch_remember_filter);
        // The stored state is applied before the listener is attached, so restoring it neither
        // deletes anything nor sends an analytics event.
        if(SPManager.isMerchantAcquisitionRemembered()) mRememberAcquisitionSwitch.setChecked(true);
        mRememberAcquisitionSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Turning the switch off deletes the remembered acquisition at once; turning it on
                // stores nothing here and only tracks value 1.
                if (!isChecked) {
                    SPManager.deleteMerchantAcquisition();
                    IxteviaApplication.trackGA(MerchantFilterDialogFragment.TAG, "OfferScreen", "Filter", "RememberAcquisitionType", 0L);
                } else {
                    IxteviaApplication.trackGA(MerchantFilterDialogFragment.TAG, "OfferScreen", "Filter", "RememberAcquisitionType", 1L);
                }
            }
        });

        // Clicking the header hands the sub-filter list and the fragment's filter root layout to
        // the inherited toggle listener.
        llAcquisitionTypeFilterRoot.setOnClickListener(new FilterToggleListener(llSubFilterAcquisionType, getFragment().getFilterRootLayout(), 0));
        // Header first, then the sub-filter list, so the list sits below its header.
        llAcquisitionTypeFilterExpendablePanel.addView(llAcquisitionTypeFilterRoot);
        llAcquisitionTypeFilterExpendablePanel.addView(llSubFilterAcquisionType);

        return llAcquisitionTypeFilterExpendablePanel;
    }

    /**
     * Builds the availability panel the same way, one row per availability option, each with a
     * colored indicator and without a remember switch.
     */
    private LinearLayout createAvailableFilter(){
        //id used for SubFilter collapse operation
        int id_reactable_wrapper = getgeneratedViewId();

        LinearLayout llFilterRootAvailable = createExpandablePanel();

        LinearLayout llMerchantAvailable = createLinLayout();

        LinearLayout llListItemAvailable = (LinearLayout) mLayoutInflater.inflate(R.layout.list_item_filter, llMerchantAvailable);
        RelativeLayout rlMerchantListItemAvailable = (RelativeLayout) llListItemAvailable.findViewById(R.id.rl_list_item_filter_root);
        ((TextView) rlMerchantListItemAvailable.findViewById(R.id.tv_filter_label)).setText(mContext.getString(R.string.availability_filter_label));

        FilterSelectedIndicator filterSelectedIndicator = (FilterSelectedIndicator)(rlMerchantListItemAvailable.findViewById(R.id.iv_filter_icon_idicator));
        filterSelectedIndicator.setSelected();

        SubFilterLinearLayout mAvailabilitySubFilterLL = createSubFilterLayout(id_reactable_wrapper);
        mAvailabilitySubFilterLL.setReadyToDraw(true);

        for(FilterValue filterValue: mAvailabilityFilterList){
            LinearLayout availableSubLinear = (LinearLayout) mLayoutInflater.inflate(R.layout.list_item_sub_filter, mAvailabilitySubFilterLL);
            RelativeLayout rlAvailableSub = (RelativeLayout) availableSubLinear.getChildAt(availableSubLinear.getChildCount()-1);
            rlAvailableSub.setTag(R.id.KEY_FILTER_VALUE, filterValue);
            rlAvailableSub.setTag(R.id.KEY_FILTER_IDENTIFIER, "subfiltertag");
            ((TextView) rlAvailableSub.findViewById(R.id.tv_sub_filter_label)).setText(filterValue.getTitle());
            rlAvailableSub.findViewById(R.id.fc_filter_checkmark).setTag(filterValue.getUrlDecodedFilterString());

            // select FilterValue
            if(!TextUtils.isEmpty(getFragment().getLastRequest().getAvailability())) mLastAvFilter = getFragment().getLastRequest().getAvailability();
            else mLastAvFilter = mDefaultAvailabilityFilter;
            // mLastAvFilter is the last request's availability, or the default "e" when that is
            // empty; the row whose decoded string matches it is checked and its title shown in the
            // header.
            if(filterValue.getUrlDecodedFilterString().equals(mLastAvFilter)){
                ((FilterCheckmark) rlAvailableSub.findViewById(R.id.fc_filter_checkmark)).setChecked(true);
                ((TextView) rlMerchantListItemAvailable.findViewById(R.id.tv_selected_filter_label)).setText(filterValue.getTitle());
            }

            SubFilterSelectedIndicator subFilterSelectedIndicator = (SubFilterSelectedIndicator) rlAvailableSub.findViewById(R.id.iv_filter_icon_idicator);
            // The indicator icon is tinted by multiplying it with the color resource the inherited
            // getColorForTitle picks for the row title.
            subFilterSelectedIndicator.setColorFilter(mContext.getResources().getColor(getColorForTitle(filterValue.getTitle())), PorterDuff.Mode.MULTIPLY);

            rlAvailableSub.setOnClickListener(new FilterMerchantAvailabilityClickListener(this));
        }
        llMerchantAvailable.setOnClickListener(new FilterToggleListener(mAvailabilitySubFilterLL, getFragment().getFilterRootLayout(), 0));

        llFilterRootAvailable.addView(llMerchantAvailable);
        llFilterRootAvailable.addView(mAvailabilitySubFilterLL);

        return llFilterRootAvailable;
    }

    /**
     * Builds the offers-from panel from the target fragment's LimitOfferFilter: a remember switch,
     * a limit-offers switch and four country rows whose checked state also shows a flag in the
     * header.
     */
    private LinearLayout createOffersFromFilter(){

        //id used for SubFilter collapse operation
        int id_reactable_wrapper = getgeneratedViewId();

        // Same IMerchantFilter requirement on the target fragment; this filter sets the initial
        // switch and checkmark states.
        LimitOfferFilter limitOfferFilter = ((IMerchantFilter)(getFragment().getTargetFragment())).getLimitOfferFilter();

        //card with animation panel
        LinearLayout llFilterRootOfferFrom = createExpandablePanel();

        LinearLayout llMerchantOfferFrom = createLinLayout();

        LinearLayout llListItemOfferFrom = (LinearLayout) mLayoutInflater.inflate(R.layout.list_item_country_filter, llMerchantOfferFrom);


        RelativeLayout mRelativeLayoutOffersFrom = (RelativeLayout) llListItemOfferFrom.findViewById(R.id.rl_list_item_filter_root);
        TextView tvFilterLabel = ((TextView) mRelativeLayoutOffersFrom.findViewById(R.id.tv_filter_label));
        tvFilterLabel.setText(mContext.getString(R.string.offers_from_filter_label));

        SubFilterLinearLayout mOfferFromSubFilterLL = createSubFilterLayoutWithoutLine(id_reactable_wrapper);

        LinearLayout availableSubLinear = (LinearLayout) mLayoutInflater.inflate(R.layout.list_item_sub_country_filter, mOfferFromSubFilterLL);

        mRememberListOptionSwitch = (SwitchCompat)availableSubLinear.findViewById(R.id.switch_remember_filter_country);
        // The checked state is restored before the listener is attached, so building the panel
        // neither saves the filter nor sends an event.
        if(SPManager.rememberProductDetailLimitOffer()) mRememberListOptionSwitch.setChecked(true);
        mRememberListOptionSwitch.setOnCheckedChangeListener(new RememberMerchantOfferOnCheckChangeListener(this));

        //switch for limit offer
        SwitchCompat limitOffersSwitch = (SwitchCompat)availableSubLinear.findViewById(R.id.switch_filter_limit_offers);
        // Here the listener is attached before the state is set, so it runs for the initial state
        // too.
        LimitOfferMerchantOnCheckChangeListener limitOffersListener = new LimitOfferMerchantOnCheckChangeListener(this);
        limitOffersSwitch.setOnCheckedChangeListener(limitOffersListener);

        if(limitOfferFilter.shouldLimitOffers()) limitOffersSwitch.setChecked(true);
        else{
            //toggle on and off so the listener gets called
            limitOffersSwitch.setChecked(true);
            // CompoundButton notifies its listener only when the state actually changes, so
            // setChecked(false) on an already unchecked switch would not notify; switching on
            // first guarantees a change.
            limitOffersSwitch.setChecked(false);
        }

        RelativeLayout rlSub = (RelativeLayout) availableSubLinear.findViewById(R.id.rl_select_at_root);
        // A country contained in the filter gets its row checked and its header flag shown; the
        // click listener receives the row position and that same header flag view.
        if(limitOfferFilter.containsAT()){
            ((FilterCheckmark) rlSub.findViewById(R.id.fc_filter_at)).setChecked(true);
            mRelativeLayoutOffersFrom.findViewById(R.id.rl_flag_at).setVisibility(View.VISIBLE);
        }
        //position: 0 = AT, 1 = DE, 2 = UK, 3 = PL
        rlSub.setOnClickListener(new FilterOffersFromMerchantClickListener(this, 0, (RelativeLayout) mRelativeLayoutOffersFrom.findViewById(R.id.rl_flag_at)));

        rlSub = (RelativeLayout) availableSubLinear.findViewById(R.id.rl_select_ger_root);
        if(limitOfferFilter.containsDE()){
            ((FilterCheckmark) rlSub.findViewById(R.id.fc_filter_de)).setChecked(true);
            mRelativeLayoutOffersFrom.findViewById(R.id.rl_flag_de).setVisibility(View.VISIBLE);
        }
        rlSub.setOnClickListener(new FilterOffersFromMerchantClickListener(this, 1, (RelativeLayout) mRelativeLayoutOffersFrom.findViewById(R.id.rl_flag_de)));

        rlSub = (RelativeLayout) availableSubLinear.findViewById(R.id.rl_select_uk_root);
        if(limitOfferFilter.containsUK()){
            ((FilterCheckmark) rlSub.findViewById(R.id.fc_filter_uk)).setChecked(true);
            mRelativeLayoutOffersFrom.findViewById(R.id.rl_flag_uk).setVisibility(View.VISIBLE);
        }
        rlSub.setOnClickListener(new FilterOffersFromMerchantClickListener(this, 2, (RelativeLayout) mRelativeLayoutOffersFrom.findViewById(R.id.rl_flag_uk)));

        rlSub = (RelativeLayout) availableSubLinear.findViewById(R.id.rl_select_pl_root);
        if(limitOfferFilter.containsPL()){
            ((FilterCheckmark) rlSub.findViewById(R.id.fc_filter_pl)).setChecked(true);
            mRelativeLayoutOffersFrom.findViewById(R.id.rl_flag_pl).setVisibility(View.VISIBLE);
        }
        rlSub.setOnClickListener(new FilterOffersFromMerchantClickListener(this, 3, (RelativeLayout) mRelativeLayoutOffersFrom.findViewById(R.id.rl_flag_pl)));


        llMerchantOfferFrom.setOnClickListener(new FilterToggleListener(mOfferFromSubFilterLL, getFragment().getFilterRootLayout(), 0));

        llFilterRootOfferFrom.addView(llMerchantOfferFrom);
        llFilterRootOfferFrom.addView(mOfferFromSubFilterLL);

        return llFilterRootOfferFrom;
    }

    /**
     * Holds the availability checked when the panel was built until a setter replaces it.
     */
    public String getLastAvFilter() {
        return mLastAvFilter;
    }

    public void setLastAvFilter(String mLastAvFilter) {
        this.mLastAvFilter = mLastAvFilter;
    }

    public String getLastAcquisitionType() {
        return mLastAcquisitionType;
    }

    public void setLastAcquisitionType(String mLastAcquisitionType) {
        this.mLastAcquisitionType = mLastAcquisitionType;
    }

    /**
     * Valid only after getInitFilterView; before that the switch fields are null and this or
     * shouldRememberAcquisition throws NullPointerException.
     */
    public boolean shouldRemember(){
        return mRememberListOptionSwitch.isChecked();
    }

    public boolean shouldRememberAcquisition(){
        return mRememberAcquisitionSwitch.isChecked();
    }
}
