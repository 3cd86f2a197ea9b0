/*
 * When the switch turns on, the target fragment's LimitOfferFilter saves itself; when it turns
 * off, the remembered merchant limit is deleted through SPManager. Either change sends an
 * analytics event with value 1 or 0.
 */
package at.ixtevia.pv.utils.merchantfilter;

import android.view.View;
import android.widget.CompoundButton;

import at.ixtevia.pv.IxteviaApplication;
import at.ixtevia.pv.content.filter.MerchantFilterDialogFragment;
import at.ixtevia.pv.content.merchant.IMerchantFilter;
import at.ixtevia.pv.utils.SPManager;

/**
 * Switch listener that stores or deletes the remembered merchant offer limit.
 */
public class RememberMerchantOfferOnCheckChangeListener implements CompoundButton.OnCheckedChangeListener {

    /**
     * The helper that built the panel; it supplies the dialog fragment whose target holds the
     * filter.
     */
    private MerchantFilterViewHelper mListOptionsFilterViewHelper;

    public RememberMerchantOfferOnCheckChangeListener(MerchantFilterViewHelper listOptionsFilterViewHelper){
        mListOptionsFilterViewHelper = listOptionsFilterViewHelper;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        View mFilterCountryRL = (View)(buttonView.getParent().getParent());
        // The dialog's target fragment must implement IMerchantFilter for the cast below; the
        // helper restores the switch before attaching this listener, so building the panel
        // triggers no save.
        if(isChecked){
            ((IMerchantFilter)(mListOptionsFilterViewHelper.getFragment().getTargetFragment())).getLimitOfferFilter().save();//same like search Filter
            IxteviaApplication.trackGA(MerchantFilterDialogFragment.TAG, "OfferScreen", "Filter", "RememberOfferFrom", 1L);
        }else{
            SPManager.deleteMerchantLimitOffers();
            IxteviaApplication.trackGA(MerchantFilterDialogFragment.TAG, "OfferScreen", "Filter", "RememberOfferFrom", 0L);
        }
    }
}
