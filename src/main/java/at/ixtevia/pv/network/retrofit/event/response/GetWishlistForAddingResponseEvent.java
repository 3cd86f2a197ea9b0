package at.ixtevia.pv.network.retrofit.event.response;

import at.ixtevia.pv.model.rest.response.wishlist.CreateWishlistResponse;

/**
 * This POJO event is the bus event posted on successful GET WISHLIST FOR ADDING operation
 *
 */
public class GetWishlistForAddingResponseEvent extends BaseResponseEvent<CreateWishlistResponse> {

    /**
     * Shares CreateWishlistResponse with the other wishlist events. Only the class differs.
     */
    public GetWishlistForAddingResponseEvent(CreateWishlistResponse response) {
        super(response);
    }
}
