/*
 * Holds a product's aggregate rating, with the counts kept as raw strings and the per-language
 * comment counts in a nested object.
 */
package at.ixtevia.pv.model.rest.response.product.rating;

import com.google.gson.annotations.SerializedName;

public class Rating {

    private String count;

    @SerializedName("recommend_count")
    private String recommendCount;

    private float aggregate;

    @SerializedName("rating_count")
    private String ratingCount;

    @SerializedName("rating_comments_by_lang")
    private RatingCommentsByLang ratingCommentsByLang;

    public String getCount() {
        return count;
    }

    public String getRecommendCount() {
        return recommendCount;
    }

    public float getAggregate() {
        return aggregate;
    }

    public String getRatingCount() {
        return ratingCount;
    }

    public RatingCommentsByLang getRatingCommentsByLang() {
        return ratingCommentsByLang;
    }

    /**
     * Requires the nested per-language object; if the "rating_comments_by_lang" key was absent, it
     * is null and this throws a NullPointerException.
     */
    public int getGermanRatingCommentsAmount() {
        return ratingCommentsByLang.getDe();
    }
}
