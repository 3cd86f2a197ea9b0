package at.ixtevia.pv.network.retrofit.event.response;

import at.ixtevia.pv.model.rest.response.wishlist.CreateWishlistResponse;

/**
 * This POJO event is the bus event posted on successful COPY WISHLIST operation
 *
 */
public class CopyWishlistResponseEvent extends BaseResponseEvent<CreateWishlistResponse> {

    /**
     * Same response type as the create event. Only the class tells them apart.
     */
    public CopyWishlistResponseEvent(CreateWishlistResponse response) {
        super(response);
    }
}
