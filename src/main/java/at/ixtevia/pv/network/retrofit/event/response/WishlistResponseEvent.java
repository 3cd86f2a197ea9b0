/*
 * Response event carrying a WishlistResponse through BaseResponseEvent, with no identifier set at
 * construction.
 */
package at.ixtevia.pv.network.retrofit.event.response;

import at.ixtevia.pv.model.rest.response.wishlist.WishlistResponse;

public class WishlistResponseEvent extends BaseResponseEvent<WishlistResponse> {


    public WishlistResponseEvent(WishlistResponse wishlistResponse) {
        super(wishlistResponse);
    }
}
