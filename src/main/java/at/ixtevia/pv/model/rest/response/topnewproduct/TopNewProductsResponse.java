package at.ixtevia.pv.model.rest.response.topnewproduct;

import at.ixtevia.pv.model.rest.response.BaseResponse;
import at.ixtevia.pv.model.rest.response.product.Product;

import java.util.ArrayList;

/**
 * Answer of both the top product and the new product calls.
 */
public class TopNewProductsResponse extends BaseResponse {

    private ArrayList<Product> products = new ArrayList<>();

    public ArrayList<Product> getProducts() {
        return products;
    }
}
