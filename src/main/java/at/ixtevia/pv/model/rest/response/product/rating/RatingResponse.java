/*
 * Response that carries the individual user ratings under "user_ratings" and the product's
 * aggregate Rating under "rating". Either field is null when its key is missing.
 */
package at.ixtevia.pv.model.rest.response.product.rating;

import at.ixtevia.pv.model.rest.response.BaseResponse;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class RatingResponse extends BaseResponse {

    @SerializedName("user_ratings")
    private ArrayList<UserRating> mUserRatings;

    @SerializedName("rating")
    private Rating mRating;

    public ArrayList<UserRating> getUserRatings() {
        return mUserRatings;
    }

    public Rating getRating() {
        return mRating;
    }
}
