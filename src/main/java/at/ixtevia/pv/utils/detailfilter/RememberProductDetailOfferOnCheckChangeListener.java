/*
 * Handles the remember switch of the countries panel. Switching it on saves the current
 * LimitOfferFilter of the dialog's target ProductDetailFragment and sends a tracking event with
 * value 1. Switching it off deletes the stored product detail limit offers through SPManager and
 * sends the same event with value 0. The filter in memory is left unchanged either way.
 */
package at.ixtevia.pv.utils.detailfilter;

import android.view.View;
import android.widget.CompoundButton;

import at.ixtevia.pv.IxteviaApplication;
import at.ixtevia.pv.content.filter.ProductFilterDialogFragment;
import at.ixtevia.pv.content.products.ProductDetailFragment;
import at.ixtevia.pv.model.LimitOfferFilter;
import at.ixtevia.pv.utils.SPManager;

public class RememberProductDetailOfferOnCheckChangeListener implements CompoundButton.OnCheckedChangeListener {

    private ProductDetailFilterViewHelper mListOptionsFilterViewHelper;

    public RememberProductDetailOfferOnCheckChangeListener(ProductDetailFilterViewHelper listOptionsFilterViewHelper) {
        mListOptionsFilterViewHelper = listOptionsFilterViewHelper;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

        View v = (View) buttonView.getParent().getParent();

        if (isChecked) {
            LimitOfferFilter filter = ((ProductDetailFragment) mListOptionsFilterViewHelper.getFragment().getTargetFragment()).getLimitOfferFilter();
            // Only the state at this moment is saved here. Later country or limit changes reach
            // the filter with the remember flag passed as an argument.
            filter.save();
            IxteviaApplication.trackGA(ProductFilterDialogFragment.TAG, "ProductScreen", "Filter", "RememberOfferFrom", 1L);
        }else {
            SPManager.deleteProductDetailLimitOffers();
            IxteviaApplication.trackGA(ProductFilterDialogFragment.TAG, "ProductScreen", "Filter", "RememberOfferFrom", 0L);
        }
    }
}
