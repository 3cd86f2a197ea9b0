/*
 * Response model that Gson fills with a list of Wishlist objects from the JSON key "wishlists"
 * plus an integer id, alongside whatever BaseResponse carries.
 */
package at.ixtevia.pv.model.rest.response.wishlist;

import at.ixtevia.pv.model.database.wishlist.Wishlist;
import at.ixtevia.pv.model.rest.response.BaseResponse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class WishlistResponse extends BaseResponse {
    @SerializedName("wishlists")
    private ArrayList<Wishlist> mWishlistList;
    @Expose
    private int sharedWishlistId;


    public ArrayList<Wishlist> getWishlistList() {
        return mWishlistList;
    }

    public void setWishlistList(ArrayList<Wishlist> wishlistList) {
        mWishlistList = wishlistList;
    }

    public int getSharedWishlistId() {
        return sharedWishlistId;
    }

    public void setSharedWishlistId(int sharedWishlistId) {
        this.sharedWishlistId = sharedWishlistId;
    }
}
