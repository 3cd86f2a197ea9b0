/*
 * Holds one page of products together with its filters and price-per-unit labels. The two lists
 * start empty, so a reply without those keys yields empty lists instead of null. The ppu fields
 * are read from snake_case keys.
 */
package at.ixtevia.pv.model.rest.response.categoriesdetail;

import at.ixtevia.pv.model.rest.response.BaseResponse;
import at.ixtevia.pv.model.rest.response.product.Product;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * One page of a category's products with all its filters. count is the total number of matching
 * products.
 */
public class CategoriesDetailResponse extends BaseResponse {

    private ArrayList<Product> products = new ArrayList<>();
    private ArrayList<Filter> filters = new ArrayList<>();
    /**
     * This can exceed getProducts().size(); for example, a page of 20 products can report 135.
     */
    private int count;
    @SerializedName("ppu_type")
    private String ppuType;
    @SerializedName("ppu_unit")
    private String ppuUnit;

    public ArrayList<Product> getProducts() {
        return products;
    }

    public ArrayList<Filter> getFilters() {
        return filters;
    }

    public int getCount() {
        return count;
    }

    public String getPpuType() {
        return ppuType;
    }

    public String getPpuUnit() {
        return ppuUnit;
    }
}
