/*
 * Models one merchant offer for a product as Gson maps it from JSON: merchant identity and rating,
 * shipping details, branches, price and links. Most members are plain getters and setters over the
 * annotated fields. The exception is getDeepLink, which does not return the stored link as is but
 * builds a new URL from it and a product id the caller supplies. Because the class is
 * Serializable, any non-null Shipping or Branch values must also be Serializable for Java
 * serialization of an Offer to succeed.
 */
package at.ixtevia.pv.model.rest.response.product;

import at.ixtevia.pv.model.rest.response.merchant.Branch;
import at.ixtevia.pv.model.rest.response.merchant.Shipping;
import at.ixtevia.pv.utils.FilterUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Class which represents offers for product.
 */
public class Offer implements Serializable {

    @SerializedName("merchant_id")
    private String merchantId;

    @SerializedName("merchant_shortname")
    private String merchatShortName;

    @SerializedName("merchant_name")
    private String merchantName;

    /**
     * Boxed Double, so an absent rating stays null rather than 0; callers that unbox it must check
     * for null first.
     */
    @SerializedName("rating")
    private Double rating;

    @SerializedName("rating_count")
    private String ratingCount;

    @SerializedName("merchant_cc")
    private String merchantCC;

    @SerializedName("shipping_txt")
    private String shippingText;

    @SerializedName("deep_link")
    private String deepLink;

    @SerializedName("shipping")
    private Shipping shipping;

    @SerializedName("branches")
    private ArrayList<Branch> branches;

    @SerializedName("list_time")
    private String listTime;

    /**
     * Price and shipping price are primitive floats, so a missing key yields 0f, with no way to
     * tell it from a real zero.
     */
    @SerializedName("price")
    private float price;

    @SerializedName("logo_url")
    private String logoUrl;

    @SerializedName("product_description_short")
    private String productDescriptionShort;

    @SerializedName("shipping_option")
    private String shippingOption;

    @SerializedName("shipping_price")
    private float shippingPrice;

    @SerializedName("dist_class")
    private int distanceClass;

    /**
     * No-argument constructor; every field keeps its Java default until set, null for objects and
     * 0 for numbers.
     */
    public Offer() {
    }

    /**
     * Sets fourteen fields from its arguments and stores the branches list reference as given,
     * without copying it. shippingOption, shippingPrice and distanceClass are not parameters, so
     * they stay null, 0f and 0 until their setters run.
     */
    public Offer(String merchantId, String merchatShortName, String merchantName, Double rating, String ratingCount, String merchantCC, String shippingText, String deepLink, Shipping shipping, ArrayList<Branch> branches, String listTime, float price, String logoUrl, String productDescriptionShort) {
        this.merchantId = merchantId;
        this.merchatShortName = merchatShortName;
        this.merchantName = merchantName;
        this.rating = rating;
        this.ratingCount = ratingCount;
        this.merchantCC = merchantCC;
        this.shippingText = shippingText;
        this.deepLink = deepLink;
        this.shipping = shipping;
        this.branches = branches;
        this.listTime = listTime;
        this.price = price;
        this.logoUrl = logoUrl;
        this.productDescriptionShort = productDescriptionShort;
    }

    public String getMerchantId() {
        return merchantId;
    }

    public void setMerchantId(String merchantId) {
        this.merchantId = merchantId;
    }

    public String getMerchatShortName() {
        return merchatShortName;
    }

    public void setMerchatShortName(String merchatShortName) {
        this.merchatShortName = merchatShortName;
    }

    public String getMerchantName() {
        return merchantName;
    }

    public void setMerchantName(String merchantName) {
        this.merchantName = merchantName;
    }

    public Double getRating() { return rating; }

    public void setRating(Double rating) { this.rating = rating; }

    public String getRatingCount() {
        return ratingCount;
    }

    public void setRatingCount(String ratingCount) {
        this.ratingCount = ratingCount;
    }

    public String getMerchantCC() {
        return merchantCC;
    }

    public void setMerchantCC(String merchantCC) {
        this.merchantCC = merchantCC;
    }

    public String getShippingText() {
        return shippingText;
    }

    public void setShippingText(String shippingText) {
        this.shippingText = shippingText;
    }

    /**
     * Builds the outgoing link instead of returning deepLink. The product id goes into a fixed
     * page URL, that URL is passed through FilterUtils.encode, and the result is appended to the
     * stored link as a refadd parameter. For productId "123", the inner URL ends in
     * "/123?device=…", and the return value is deepLink + "&refadd=" + its encoded form. Because
     * the join uses "&", the parameter is added to the stored link's existing query string. A null
     * deepLink appears as the text "null" through string concatenation.
     */
    public String getDeepLink(String productId) {
        // Referrer page appended to the merchant's deep link
        String url = "http://pricecompare.example/"+productId+"?device=android-3.6.0.18";
        url = deepLink+"&refadd="+ FilterUtils.encode(url);
        return url;
    }

    /**
     * Stores the raw link. getDeepLink reads it on every call and never writes back, so repeated
     * calls do not stack refadd parameters.
     */
    public void setDeepLink(String deepLink) {
        this.deepLink = deepLink;
    }

    public Shipping getShipping() {
        return shipping;
    }

    public void setShipping(Shipping shipping) {
        this.shipping = shipping;
    }

    /**
     * Returns the live list, not a copy, so changes made through it alter this offer.
     */
    public ArrayList<Branch> getBranches() {
        return branches;
    }

    public void setBranches(ArrayList<Branch> branches) {
        this.branches = branches;
    }

    public String getListTime() {
        return listTime;
    }

    public void setListTime(String listTime) {
        this.listTime = listTime;
    }

    public float getPrice() {
        return price;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    public String getProductDescriptionShort() {
        return productDescriptionShort;
    }

    public void setProductDescriptionShort(String productDescriptionShort) {
        this.productDescriptionShort = productDescriptionShort;
    }

    public float getShippingPrice() {
        return shippingPrice;
    }

    public void setShippingPrice(float shippingPrice) {
        this.shippingPrice = shippingPrice;
    }

    public String getShippingOption() {
        return shippingOption;
    }

    public void setShippingOption(String shippingOption) {
        this.shippingOption = shippingOption;
    }

    public int getDistanceClass() {
        return distanceClass;
    }

    public void setDistanceClass(int distanceClass) {
        this.distanceClass = distanceClass;
    }
}
