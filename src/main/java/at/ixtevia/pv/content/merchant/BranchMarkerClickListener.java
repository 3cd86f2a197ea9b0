/*
 * Callback that receives the offer and branch behind a clicked branch marker.
 */
package at.ixtevia.pv.content.merchant;

import at.ixtevia.pv.model.rest.response.merchant.Branch;
import at.ixtevia.pv.model.rest.response.product.Offer;

public interface BranchMarkerClickListener {

    void onBranchClicked(Offer offer, Branch branch);

}
