package at.ixtevia.pv.network.retrofit.event.response;

import at.ixtevia.pv.model.rest.response.wishlist.CreateWishlistResponse;

/**
 * This POJO event is the bus event posted on successful GET WISHLIST operation
 *
 */
public class GetWishlistResponseEvent extends BaseResponseEvent<CreateWishlistResponse> {

    /**
     * The response type is CreateWishlistResponse, as for the create, copy and count events.
     */
    public GetWishlistResponseEvent(CreateWishlistResponse response) {
        super(response);
    }
}
