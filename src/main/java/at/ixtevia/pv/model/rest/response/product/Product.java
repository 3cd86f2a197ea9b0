/*
 * Models one product as Gson maps it from JSON, extending RushObject from the rushorm library.
 * Fields cover identity, availability and offer counts, icons, text, rating figures, best prices,
 * related products, links, tests, pictures, currency rates and a wish-list count, and almost all
 * have plain getters and setters. Beyond these, the class adds a shallow copy constructor and an
 * icon lookup that falls back from the high-resolution icon to the normal one. It also has a
 * transient history flag and an equality test based only on productId.
 */
package at.ixtevia.pv.model.rest.response.product;

import android.text.TextUtils;

import co.uk.rushorm.core.RushObject;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Class which represents a single product.
 */
public class Product extends RushObject implements Serializable {

    /**
     * Boxed Long, so an absent id stays null; equals treats two products with null ids as equal.
     */
    @SerializedName("id")
    private Long productId;

    @SerializedName("best_avl")
    private int bestAvailability;

    @SerializedName("offer_count")
    private int offerCount;

    @SerializedName("offer_count_eu")
    private int offerCountEu;

    @SerializedName("iphone_icon")
    private String iPhoneIcon;

    /**
     * Fields without SerializedName, such as title, description, tests, currencies, timestamp and
     * hname, take their JSON key from the field name under Gson's default naming policy.
     */
    private String title;

    /**
     * The list fields start as empty ArrayLists, so an object made with the no-argument
     * constructor has non-null lists until a setter or a deserialized null replaces them.
     */
    @SerializedName("subtitle")
    private ArrayList<String> subtitle = new ArrayList<>();

    private String description;

    @SerializedName("best_deep_link")
    private String bestDeepLink;

    @SerializedName("iphone_icon_hires")
    private String iphoneIconHires;

    /**
     * ratingCount is stored as a float, so a whole-number count comes back as, for example, 12.0f.
     */
    @SerializedName("rating_count")
    private float ratingCount;

    @SerializedName("rating_stars")
    private float ratingStarts;

    @SerializedName("rating_percent")
    private float ratingPercent;

    @SerializedName("rating_comments")
    private String ratingComments;

    @SerializedName("rating_info")
    private String ratingInfo;

    @SerializedName("best_price")
    private String bestPrice;

    @SerializedName("best_price_eu")
    private String bestPriceEu;

    @SerializedName("similar_products")
    private ArrayList<SimilarProduct> similarProducts = new ArrayList<>();

    @SerializedName("other_customers")
    private ArrayList<OtherCustomers> otherCustomers = new ArrayList<>();

    @SerializedName("links")
    private ArrayList<Link> links = new ArrayList<>();

    private ArrayList<Link> tests = new ArrayList<>();

    @SerializedName("pics")
    private ArrayList<Pic> pics = new ArrayList<>();

    private Currencies currencies;

    private String timestamp;
    private String hname;
    
    /**
     * Boxed Integer read from the short key "n". It is null when the key is absent, unlike the int
     * counts above, which fall to 0.
     */
    @SerializedName("n")
    private Integer wishListCount;

    /**
     * transient, so both Java serialization and Gson skip it, and after a round trip it is false
     * again. Outside those, only setHistoryItem and the copy constructor set it.
     */
    private transient boolean isHistoryItem = false;

    public Product() {
    }

    /**
     * Copies every field of the given product by reference. The lists and the Currencies object
     * are shared, so adding to one product's pics, for example, changes the copy too. A null
     * argument throws NullPointerException on the first field read.
     */
    public Product(Product mProduct) {
        this.productId = mProduct.productId;
        this.bestAvailability = mProduct.bestAvailability;
        this.offerCount = mProduct.offerCount;
        this.offerCountEu = mProduct.offerCountEu;
        this.iPhoneIcon = mProduct.iPhoneIcon;
        this.title = mProduct.title;
        this.subtitle = mProduct.subtitle;
        this.description = mProduct.description;
        this.bestDeepLink = mProduct.bestDeepLink;
        this.iphoneIconHires = mProduct.iphoneIconHires;
        this.ratingCount = mProduct.ratingCount;
        this.ratingStarts = mProduct.ratingStarts;
        this.ratingPercent = mProduct.ratingPercent;
        this.ratingComments = mProduct.ratingComments;
        this.ratingInfo = mProduct.ratingInfo;
        this.bestPrice = mProduct.bestPrice;
        this.bestPriceEu = mProduct.bestPriceEu;
        this.similarProducts = mProduct.similarProducts;
        this.otherCustomers = mProduct.otherCustomers;
        this.links = mProduct.links;
        this.tests = mProduct.tests;
        this.pics = mProduct.pics;
        this.currencies = mProduct.currencies;
        this.timestamp = mProduct.timestamp;
        this.hname = mProduct.hname;
        this.wishListCount = mProduct.wishListCount;
        this.isHistoryItem = mProduct.isHistoryItem;
    }

    public String getHname() {
        return hname;
    }

    public Long getProductId() {
        return productId;
    }

    public int getBestAvailability() {
        return bestAvailability;
    }

    public int getOfferCount() {
        return offerCount;
    }

    public String getiPhoneIcon() {
        return iPhoneIcon;
    }

    public String getTitle() {
        return title;
    }

    /**
     * The list getters return the stored lists themselves, so callers that modify them change this
     * product.
     */
    public ArrayList<String> getSubtitle() {
        return subtitle;
    }

    public String getDescription() {
        return description;
    }

    public String getBestDeepLink() {
        return bestDeepLink;
    }

    public String getIphoneIconHires() {
        return iphoneIconHires;
    }

    /**
     * Picks the best available icon and never returns null: the high-resolution one if it is
     * non-empty, else the normal icon, else an empty string. TextUtils.isEmpty counts both null
     * and "" as empty. So a null hires icon with icon "a.png" returns "a.png", and both null
     * returns "".
     */
    public String getIphoneIconHiresWithFallback() {
        if(!TextUtils.isEmpty(iphoneIconHires)) {
            return iphoneIconHires;
        } else if(!TextUtils.isEmpty(iPhoneIcon)) {
            return iPhoneIcon;
        } else {
            return "";
        }
    }

    public float getRatingCount() {
        return ratingCount;
    }

    public float getRatingStarts() {
        return ratingStarts;
    }

    public float getRatingPercent() {
        return ratingPercent;
    }

    public String getRatingComments() {
        return ratingComments;
    }

    public String getRatingInfo() {
        return ratingInfo;
    }

    public String getBestPrice() {
        return bestPrice;
    }

    public ArrayList<SimilarProduct> getSimilarProducts() {
        return similarProducts;
    }

    public ArrayList<OtherCustomers> getOtherCustomers() {
        return otherCustomers;
    }

    public ArrayList<Link> getLinks() {
        return links;
    }

    public ArrayList<Link> getTests() {
        return tests;
    }

    public ArrayList<Pic> getPics() {
        return pics;
    }

    public Currencies getCurrencies() {
        return currencies;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setProductId(Long productId) {
        this.productId = productId;
    }

    public void setBestAvailability(int bestAvailability) {
        this.bestAvailability = bestAvailability;
    }

    public void setOfferCount(int offerCount) {
        this.offerCount = offerCount;
    }

    public void setiPhoneIcon(String iPhoneIcon) {
        this.iPhoneIcon = iPhoneIcon;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setSubtitle(ArrayList<String> subtitle) {
        this.subtitle = subtitle;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setBestDeepLink(String bestDeepLink) {
        this.bestDeepLink = bestDeepLink;
    }

    public void setIphoneIconHires(String iphoneIconHires) {
        this.iphoneIconHires = iphoneIconHires;
    }

    public void setRatingCount(float ratingCount) {
        this.ratingCount = ratingCount;
    }

    public void setRatingStarts(float ratingStarts) {
        this.ratingStarts = ratingStarts;
    }

    public void setRatingPercent(float ratingPercent) {
        this.ratingPercent = ratingPercent;
    }

    public void setRatingComments(String ratingComments) {
        this.ratingComments = ratingComments;
    }

    public void setRatingInfo(String ratingInfo) {
        this.ratingInfo = ratingInfo;
    }

    public void setBestPrice(String bestPrice) {
        this.bestPrice = bestPrice;
    }

    public void setSimilarProducts(ArrayList<SimilarProduct> similarProducts) {
        this.similarProducts = similarProducts;
    }

    public void setOtherCustomers(ArrayList<OtherCustomers> otherCustomers) {
        this.otherCustomers = otherCustomers;
    }

    public void setLinks(ArrayList<Link> links) {
        this.links = links;
    }

    public void setTests(ArrayList<Link> tests) {
        this.tests = tests;
    }

    public void setPics(ArrayList<Pic> pics) {
        this.pics = pics;
    }

    public void setCurrencies(Currencies currencies) {
        this.currencies = currencies;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public void setHname(String hname) {
        this.hname = hname;
    }

    public int getOfferCountEu() {
        return offerCountEu;
    }

    public void setOfferCountEu(int offerCountEu) {
        this.offerCountEu = offerCountEu;
    }

    public String getBestPriceEu() {
        return bestPriceEu;
    }

    public void setBestPriceEu(String bestPriceEu) {
        this.bestPriceEu = bestPriceEu;
    }

    public Integer getWishListCount() {
        return wishListCount;
    }

    public void setWishListCount(Integer wishListCount) {
        this.wishListCount = wishListCount;
    }

    public boolean isHistoryItem() {
        return isHistoryItem;
    }

    public void setHistoryItem(boolean isHistoryItem) {
        this.isHistoryItem = isHistoryItem;
    }

    /**
     * Two products are equal when their productId values are equal, with two null ids counting as
     * equal; all other fields, such as title or price, are ignored. For ids 5L and 5L the result
     * is true through Long.equals, and for null and 5L it is false. Any non-Product argument,
     * including null, goes to the inherited equals.
     */
    @Override
    public boolean equals(Object o) {
        if(o instanceof Product) {
            Product prod = (Product) o;
            Long otherId = prod.getProductId();
            return otherId != null ? otherId.equals(this.getProductId()) : this.getProductId() == null;
        }

        return super.equals(o);
    }
}
