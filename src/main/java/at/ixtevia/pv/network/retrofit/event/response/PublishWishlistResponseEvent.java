package at.ixtevia.pv.network.retrofit.event.response;

import at.ixtevia.pv.model.rest.response.wishlist.WishlistResponse;

/**
 * This POJO event is the bus event posted on successful PUBLISH WISHLIST operation
 *
 */
public class PublishWishlistResponseEvent extends BaseResponseEvent<WishlistResponse> {

    /**
     * Carries WishlistResponse, like the public, private, rename and delete events.
     */
    public PublishWishlistResponseEvent(WishlistResponse response) {
        super(response);
    }
}
