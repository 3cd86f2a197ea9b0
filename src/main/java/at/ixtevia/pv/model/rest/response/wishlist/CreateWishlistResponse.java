/*
 * Response model that Gson fills with one Wishlist read from the JSON key "wishlist", alongside
 * whatever BaseResponse carries.
 */
package at.ixtevia.pv.model.rest.response.wishlist;

import at.ixtevia.pv.model.database.wishlist.Wishlist;
import at.ixtevia.pv.model.rest.response.BaseResponse;

import com.google.gson.annotations.SerializedName;

public class CreateWishlistResponse extends BaseResponse {
    @SerializedName("wishlist")
    private Wishlist mRestWishlist;

    public Wishlist getRestWishlist() {
        return mRestWishlist;
    }

    public void setRestWishlist(Wishlist restWishlist) {
        mRestWishlist = restWishlist;
    }
}
