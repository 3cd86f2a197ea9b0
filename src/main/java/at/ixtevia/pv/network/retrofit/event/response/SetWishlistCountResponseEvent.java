package at.ixtevia.pv.network.retrofit.event.response;

import at.ixtevia.pv.model.rest.response.wishlist.CreateWishlistResponse;

/**
 * This POJO event is the bus event posted on successful SET WISHLIST COUNT operation
 *
 */
public class SetWishlistCountResponseEvent extends BaseResponseEvent<CreateWishlistResponse> {

    /**
     * The result of a count change carries a CreateWishlistResponse, as the create event does.
     */
    public SetWishlistCountResponseEvent(CreateWishlistResponse response) {
        super(response);
    }
}
