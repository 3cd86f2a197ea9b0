package at.ixtevia.pv.network.retrofit.event.response;

import at.ixtevia.pv.model.rest.response.wishlist.WishlistResponse;

/**
 * This POJO event is the bus event posted on successful SET PUBLIC WISHLIST operation
 *
 */
public class WishlistToPublicResponseEvent extends BaseResponseEvent<WishlistResponse> {

    /**
     * Defaults to false, so shouldSuppressShare returns false unless the two-argument constructor
     * passed true.
     */
    private boolean mSuppressShare = false;

    public WishlistToPublicResponseEvent(WishlistResponse response) {
        super(response);
    }

    public WishlistToPublicResponseEvent(WishlistResponse response, boolean suppressShare) {
        super(response);
        mSuppressShare = suppressShare;
    }

    public boolean shouldSuppressShare() {
        return mSuppressShare;
    }

}
