/*
 * Keeps the stored "limit offers" setting in step with this toggle. Turning it on asks the product
 * overview's limit-offer filter to save itself, and turning it off deletes the stored value
 * through SPManager.
 */
package at.ixtevia.pv.utils.filter;

import android.view.View;
import android.widget.CompoundButton;

import at.ixtevia.pv.content.products.ProductOverviewFragment;
import at.ixtevia.pv.utils.SPManager;

public class RememberOfferOnCheckChangeListener implements CompoundButton.OnCheckedChangeListener {

    private ListOptionsProductOverviewFilterViewHelper mListOptionsFilterViewHelper;

    public RememberOfferOnCheckChangeListener(ListOptionsProductOverviewFilterViewHelper listOptionsFilterViewHelper){
        this.mListOptionsFilterViewHelper = listOptionsFilterViewHelper;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {

        View countryContainer = (View) compoundButton.getParent().getParent();
        // The helper's fragment must have a ProductOverviewFragment as its target fragment, or the
        // cast throws.
        if (isChecked) {
            ((ProductOverviewFragment) mListOptionsFilterViewHelper.getFragment().getTargetFragment()).getLimitOfferFilter().save();
        } else {
            SPManager.deleteLimitOffers();
        }
    }

}
