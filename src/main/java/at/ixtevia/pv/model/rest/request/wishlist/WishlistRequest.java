/*
 * Carries the fields of a wishlist call. Title and contents are stored raw and are URL-encoded
 * again on every read through their encoded getters. Each constructor sets a subset of the fields;
 * productId and productCount stay 0 and suppressShare stays false unless set.
 */
package at.ixtevia.pv.model.rest.request.wishlist;

import at.ixtevia.pv.utils.UserUtils;

import java.io.Serializable;

/**
 * The generic request class for a remote wishlist. The id must be a decimal number.
 */
public class WishlistRequest implements Serializable {

    String id;
    String title;
    /**
     * JSON list of the products, e.g. [{"id":12,"n":1}].
     */
    String contents;
    long productId;
    int productCount;
    boolean suppressShare;

    public WishlistRequest() {
    }

    public WishlistRequest(String id) {
        this.id = id;
    }

    public WishlistRequest(String id, String title) {
        this.id = id;
        this.title = title;
    }

    public WishlistRequest(String id, String title, long productId, int productCount) {
        // Chains to the two-argument constructor, so id and title are set before the product
        // fields.
        this(id, title);
        this.productId = productId;
        this.productCount = productCount;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getEncodedTitle() {
        // Spaces become '+', for example "Mein Geburtstag" → "Mein+Geburtstag". A null title
        // returns null.
        return UserUtils.urlEncode(title);
    }

    public void setContents(String contents) {
        this.contents = contents;
    }

    public String getEncodedContents() {
        // Encodes the JSON list, for example [{"id":12,"n":1}] →
        // %5B%7B%22id%22%3A12%2C%22n%22%3A1%7D%5D. Null contents return null.
        return UserUtils.urlEncode(contents);
    }

    public long getProductId() {
        return productId;
    }

    public int getProductCount() {
        return productCount;
    }

    public void setSuppressShare(boolean suppressShare) {
        this.suppressShare = suppressShare;
    }

    public boolean shouldSuppressShare() {
        return suppressShare;
    }
}
