/*
 * Holds product responses in two ways: a HashMap keyed by Long and an ArrayList, both starting
 * empty. They are separate fields, so setting or filling one never updates the other. The getters
 * hand out the live collections.
 */
package at.ixtevia.pv.model.rest.response.product;

import at.ixtevia.pv.model.rest.response.BaseResponse;

import java.util.ArrayList;
import java.util.HashMap;

public class ProductsMultipleResponse extends BaseResponse {
    HashMap<Long, ProductResponse> products = new HashMap<>();
    ArrayList<ProductResponse> productsList = new ArrayList<>();

    public HashMap<Long, ProductResponse> getProducts() {
        return products;
    }

    public void setProducts(HashMap<Long, ProductResponse> products) {
        this.products = products;
    }

    public ArrayList<ProductResponse> getProductsList() {
        return productsList;
    }

    public void setProductsList(ArrayList<ProductResponse> productsList) {
        this.productsList = productsList;
    }
}
