/*
 * Pairs one merchant branch with one offer so the pair can be placed on the map as a cluster item.
 * The marker position comes from the branch's coordinates.
 */
package at.ixtevia.pv.content.merchant;

import at.ixtevia.pv.model.rest.response.merchant.Branch;
import at.ixtevia.pv.model.rest.response.product.Offer;

import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.clustering.ClusterItem;

final class BranchAndOffer implements ClusterItem {

    private final LatLng position;
    private final Branch branch;
    private final Offer offer;

    BranchAndOffer(Branch branch, Offer offer) {
        this.branch = branch;
        this.offer = offer;
        // The position is built once here from the branch's latitude and longitude, so a null
        // branch fails at construction.
        this.position = new LatLng(branch.getLatitude(), branch.getLongitude());
    }

    @Override
    public LatLng getPosition() {
        return position;
    }

    public Branch getBranch() {
        return branch;
    }

    public Offer getOffer() {
        return offer;
    }
}
