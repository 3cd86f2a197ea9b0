package at.ixtevia.pv.network.retrofit.event.response;

import at.ixtevia.pv.model.rest.response.wishlist.CreateWishlistResponse;

/**
 * This POJO event is the bus event posted on successful CREATE WISHLIST operation
 *
 */
public class CreateWishlistResponseEvent extends BaseResponseEvent<CreateWishlistResponse> {

    /**
     * Only the response is set. The identifier stays 0 and the region null.
     */
    public CreateWishlistResponseEvent(CreateWishlistResponse response) {
        super(response);
    }
}
