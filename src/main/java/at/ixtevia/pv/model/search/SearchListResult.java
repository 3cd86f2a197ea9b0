/*
 * Row model for a search result list. mType picks how a row is shown, and the row carries a
 * Product, a Category, a hit count or a separator title as that type needs.
 */
package at.ixtevia.pv.model.search;

import at.ixtevia.pv.model.rest.response.categories.Category;
import at.ixtevia.pv.model.rest.response.product.Product;

public class SearchListResult {

    /**
     * Row kinds stored in mType; it is a plain int, so any other value can also be set.
     */
    public static final int TYPE_PRODUCT = 0;
    public static final int TYPE_SEPARATOR = 1;
    public static final int TYPE_TEXT = 2;
    public static final int TYPE_SMALL_SEPARATOR = 3;

    private int mHitCount;

    private Product mProduct;

    private Category mCategory;

    private int mType;

    private String separatorTitle;

    public SearchListResult() {

    }


    /**
     * Category row without a title; product and hit count stay unset until their setters run.
     */
    public SearchListResult(Category category, int type) {
        mCategory = category;
        mType = type;
    }

    public SearchListResult(Category category, String separatorTitle, int type) {
        mCategory = category;
        mType = type;
        this.separatorTitle = separatorTitle;
    }

    public Category getCategory() {
        return mCategory;
    }

    public void setCategory(Category category) {
        mCategory = category;
    }

    public int getHitCount() {
        return mHitCount;
    }

    public void setHitCount(int hitCount) {
        mHitCount = hitCount;
    }

    public Product getProduct() {
        return mProduct;
    }

    public void setProduct(Product product) {
        mProduct = product;
    }

    public int getType() {
        return mType;
    }

    public void setType(int type) {
        mType = type;
    }

    /**
     * Title-only row; mType keeps its default 0, which equals TYPE_PRODUCT, unless setType is
     * called afterwards.
     */
    public SearchListResult(String separatorTitle) {
        this.separatorTitle = separatorTitle;
    }

    public String getSeparatorTitle() {
        return separatorTitle;
    }

    public void setSeparatorTitle(String separatorTitle) {
        this.separatorTitle = separatorTitle;
    }
}
