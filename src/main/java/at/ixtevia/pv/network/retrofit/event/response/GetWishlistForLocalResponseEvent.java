package at.ixtevia.pv.network.retrofit.event.response;

import at.ixtevia.pv.model.rest.response.wishlist.CreateWishlistResponse;

/**
 * This POJO event is the bus event posted on successful GET WISHLIST FOR LOCAL operation
 *
 */
public class GetWishlistForLocalResponseEvent extends BaseResponseEvent<CreateWishlistResponse> {

    /**
     * A separate class from GetWishlistResponseEvent, so a subscriber can handle just this load.
     */
    public GetWishlistForLocalResponseEvent(CreateWishlistResponse response) {
        super(response);
    }
}
