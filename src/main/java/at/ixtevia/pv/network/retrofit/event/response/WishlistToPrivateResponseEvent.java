package at.ixtevia.pv.network.retrofit.event.response;

import at.ixtevia.pv.model.rest.response.wishlist.WishlistResponse;

/**
 * This POJO event is the bus event posted on successful SET PRIVATE WISHLIST operation
 *
 */
public class WishlistToPrivateResponseEvent extends BaseResponseEvent<WishlistResponse> {

    /**
     * Only the response is set. The identifier stays 0 and the region null.
     */
    public WishlistToPrivateResponseEvent(WishlistResponse response) {
        super(response);
    }
}
