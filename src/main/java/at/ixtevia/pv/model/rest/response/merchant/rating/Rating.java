/*
 * Read-only aggregate rating filled by Gson: a name, an id, a count, an overall score and five
 * detailed scores. The JSON keys detailed_rating_1 to detailed_rating_5 map onto named fields. No
 * setters exist, so the fields are filled through deserialization.
 */
package at.ixtevia.pv.model.rest.response.merchant.rating;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Response for merchants rating - products overall rating.
 */
public class Rating implements Serializable {

    private String name;

    @SerializedName("id")
    private String merchantId;

    /**
     * The count is kept as a String, unlike the float scores, so callers must parse it before
     * doing arithmetic with it.
     */
    @SerializedName("rating_count")
    private String ratingCount;

    @SerializedName("overall_rating")
    private float overallRating;

    /**
     * A missing detailed score leaves its float at 0, which cannot be told apart from a real score
     * of zero.
     */
    @SerializedName("detailed_rating_1")
    private float shopRating;

    @SerializedName("detailed_rating_2")
    private float shippingRating;

    @SerializedName("detailed_rating_3")
    private float stockRating;

    @SerializedName("detailed_rating_4")
    private float orderStatusRating;

    @SerializedName("detailed_rating_5")
    private float serviceRating;

    public String getRatingCount() {
        return ratingCount;
    }

    public String getName() {
        return name;
    }

    public float getOverallRating() {
        return overallRating;
    }

    public String getMerchantId() {
        return merchantId;
    }

    public float getShopRating() {
        return shopRating;
    }

    public float getShippingRating() {
        return shippingRating;
    }

    public float getStockRating() {
        return stockRating;
    }

    public float getOrderStatusRating() {
        return orderStatusRating;
    }

    public float getServiceRating() {
        return serviceRating;
    }
}
