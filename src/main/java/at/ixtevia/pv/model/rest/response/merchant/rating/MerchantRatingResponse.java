/*
 * Carries a merchant rating reply filled by Gson: a list of per-user ratings under "user_ratings"
 * and an aggregate Rating under "rating". Only getters exist, and neither field has an
 * initializer, so either is null when its key is absent.
 */
package at.ixtevia.pv.model.rest.response.merchant.rating;

import at.ixtevia.pv.model.rest.response.BaseResponse;
import at.ixtevia.pv.model.rest.response.product.rating.UserRating;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Represents merchants rating.
 */
public class MerchantRatingResponse extends BaseResponse {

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
