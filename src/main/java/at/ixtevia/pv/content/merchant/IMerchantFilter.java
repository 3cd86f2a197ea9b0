/*
 * Declares what a merchant filter needs from its host: the offer limit filter, a callback that
 * receives the built product request, and getters and setters for the acquisition filter, sort
 * information and user-location use.
 */
package at.ixtevia.pv.content.merchant;

import at.ixtevia.pv.model.LimitOfferFilter;
import at.ixtevia.pv.model.rest.request.product.ProductRequest;

public interface IMerchantFilter {
    LimitOfferFilter getLimitOfferFilter();
    void onSelectedFilterCallback(ProductRequest request);
    String getCurrentHloc();
    void setLastAcquisitionFilter(String acquisitionFilter);
    String getLastAcquisitionFilter();
    void setInfoContainerAcquisition(String originalAcquisition);
    void setInfoContainerDefaultSort();
    void setInfoContainerWithShippingSort();
    void setInfoContainerWithPickupSort();
    void setSetUserLocationToRequest(boolean setUserLocationToRequest);
}
