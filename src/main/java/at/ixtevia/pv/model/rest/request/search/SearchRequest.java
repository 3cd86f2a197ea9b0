/*
 * Holds one search request: free text, category id, EAN and an int type code, plus a hit count and
 * the screen it came from. It extends RushObject for storage through Rush, which skips
 * requestTimeStamp because of @RushIgnore. Each constructor fills a different subset of fields,
 * and type stays 0 (TYPE_TEXT) unless a constructor or setType sets it.
 */
package at.ixtevia.pv.model.rest.request.search;

import co.uk.rushorm.core.RushObject;
import co.uk.rushorm.core.annotations.RushIgnore;

import java.io.Serializable;

public class SearchRequest extends RushObject implements Serializable {

    public static final transient int TYPE_TEXT = 0;

    public static final transient int TYPE_MIC = 1;

    public static final transient int TYPE_BARCODE = 2;

    String queryString;

    String categoryId;

    String ean;

    int hitCount;

    @RushIgnore
    private long requestTimeStamp;

    private int type;

    private String fromScreen;

    public SearchRequest(String query, String categoryId){

        this.queryString = query;
        this.categoryId = categoryId;
    }

    /**
     * With isUpc false, type keeps its default 0, so the request counts as TYPE_TEXT; either way
     * the query text goes into queryString, never into ean.
     */
    public SearchRequest(String query, boolean isUpc) {
        this.queryString = query;

        if (isUpc) {
            type = TYPE_BARCODE;
        }

    }

    /**
     * Unlike the two-argument forms, the code is stored in ean and queryString stays null.
     */
    public SearchRequest(String upc) {
        ean = upc;
        type = TYPE_BARCODE;
    }

    /**
     * Sets all three strings but leaves type at TYPE_TEXT even when upc is non-null.
     */
    public SearchRequest(String query, String categoryId, String upc) {
        this.queryString = query;
        this.categoryId = categoryId;
        this.ean = upc;
    }



    /**
     * Leaves every field at its default: null strings, hitCount 0 and type TYPE_TEXT.
     */
    public SearchRequest() {

    }

    public String getQueryString() {
        return queryString;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public String getEan() {
        return ean;
    }

    public void setQueryString(String queryString) {
        this.queryString = queryString;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public void setEan(String ean) {
        this.ean = ean;
    }

    public int getHitCount() {
        return hitCount;
    }

    public void setHitCount(int hitCount) {
        this.hitCount = hitCount;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getFromScreen() {
        return fromScreen;
    }

    public void setFromScreen(String fromScreen) {
        this.fromScreen = fromScreen;
    }
    @RushIgnore
    public long getRequestTimeStamp() {
        return requestTimeStamp;
    }
    @RushIgnore
    public void setRequestTimeStamp(long requestTimeStamp) {
        this.requestTimeStamp = requestTimeStamp;
    }
}
