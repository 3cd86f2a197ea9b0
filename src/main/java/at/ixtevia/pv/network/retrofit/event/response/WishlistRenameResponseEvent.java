package at.ixtevia.pv.network.retrofit.event.response;

import at.ixtevia.pv.model.rest.response.wishlist.WishlistResponse;

/**
 * This POJO event is the bus event posted on successful WISHLIST RENAME operation
 *
 */
public class WishlistRenameResponseEvent extends BaseResponseEvent<WishlistResponse> {

    /**
     * Carries WishlistResponse. Only the event class marks it as a rename result.
     */
    public WishlistRenameResponseEvent(WishlistResponse response) {
        super(response);
    }
}
