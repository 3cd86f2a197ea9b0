package at.ixtevia.pv.network.retrofit.event.response;

import at.ixtevia.pv.model.rest.response.wishlist.CreateWishlistResponse;

/**
 * This POJO event is the bus event posted on successful ADD PRODUCT TO WISHLIST operation
 *
 */
public class AddProductToWishlistResponseEvent extends BaseResponseEvent<CreateWishlistResponse> {

    /**
     * Uses the same CreateWishlistResponse type as the create and copy events.
     */
    public AddProductToWishlistResponseEvent(CreateWishlistResponse response) {
        super(response);
    }
}
