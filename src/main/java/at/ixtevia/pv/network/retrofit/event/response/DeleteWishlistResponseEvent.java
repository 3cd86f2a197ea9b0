package at.ixtevia.pv.network.retrofit.event.response;

import at.ixtevia.pv.model.rest.response.wishlist.WishlistResponse;

/**
 * This POJO event is the bus event posted on successful DELETE WISHLIST operation
 *
 */
public class DeleteWishlistResponseEvent extends BaseResponseEvent<WishlistResponse> {

    /**
     * Carries a WishlistResponse, not the CreateWishlistResponse the create event uses.
     */
    public DeleteWishlistResponseEvent(WishlistResponse response) {
        super(response);
    }
}
