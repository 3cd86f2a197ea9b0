/*
 * Merchant record mapped by Gson from JSON and serializable with Java serialization. Fields with
 * @SerializedName read snake_case keys, and the rest read keys equal to their own names under
 * Gson's default naming. Rating values arrive as strings, while the offline and is_lg values and
 * the comment count are ints, and shipping and payment details nest as objects of their own.
 */
package at.ixtevia.pv.model.rest.response.merchant;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Merchant implements Serializable{

    /**
     * Kept as a string, so no numeric check happens on parse.
     */
    @SerializedName("rating_count")
    private String ratingCount;
    private String id;
    @SerializedName("rating_valid")
    private String ratingValid;
    private String name;
    @SerializedName("shop_url")
    private String shopUrl;
    @SerializedName("logo_url")
    private String logoUrl;
    private String rating;
    @SerializedName("merchant_cc")
    private String merchantCc;
    @SerializedName("rating_comments")
    private int ratingComments;
    /**
     * Int fields like this one default to 0 when their key is absent.
     */
    private int offline;
    /**
     * Java serialization of a Merchant also writes this object and paymentMethods, so their
     * classes and everything they hold must be Serializable.
     */
    private Shipping shipping;
    @SerializedName("payment_methods")
    private PaymentMethods paymentMethods;
    @SerializedName("shop_url_redir")
    private String shopUrlRedir;
    private int is_lg;

    /**
     * Leaves every reference field null and every int 0 until setters or Gson fill them.
     */
    public Merchant() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getRatingCount() {
        return ratingCount;
    }

    public void setRatingCount(String ratingCount) {
        this.ratingCount = ratingCount;
    }

    public String getRatingValid() {
        return ratingValid;
    }

    public void setRatingValid(String ratingValid) {
        this.ratingValid = ratingValid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getShopUrl() {
        return shopUrl;
    }

    public void setShopUrl(String shopUrl) {
        this.shopUrl = shopUrl;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    public String getShopUrlRedir() {
        return shopUrlRedir;
    }

    public void setShopUrlRedir(String shopUrlRedir) {
        this.shopUrlRedir = shopUrlRedir;
    }

    public String getRating() {
        return rating;
    }

    public void setRating(String rating) {
        this.rating = rating;
    }

    public String getMerchantCc() {
        return merchantCc;
    }

    public void setMerchantCc(String merchantCc) {
        this.merchantCc = merchantCc;
    }

    public int getRatingComments() {
        return ratingComments;
    }

    public void setRatingComments(int ratingComments) {
        this.ratingComments = ratingComments;
    }

    public int getOffline() {
        return offline;
    }

    public void setOffline(int offline) {
        this.offline = offline;
    }

    public Shipping getShipping() {
        return shipping;
    }

    public void setShipping(Shipping shipping) {
        this.shipping = shipping;
    }

    public PaymentMethods getPaymentMethods() {
        return paymentMethods;
    }

    public void setPaymentMethods(PaymentMethods paymentMethods) {
        this.paymentMethods = paymentMethods;
    }

    public int getIs_lg() {
        return is_lg;
    }

    public void setIs_lg(int is_lg) {
        this.is_lg = is_lg;
    }
}
