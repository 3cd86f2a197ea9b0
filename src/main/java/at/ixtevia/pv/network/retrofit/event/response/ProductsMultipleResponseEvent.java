package at.ixtevia.pv.network.retrofit.event.response;

import at.ixtevia.pv.model.rest.response.product.ProductsMultipleResponse;

/**
 * This POJO-Event is the bus event posted on a successful multiple products call
 */
public class ProductsMultipleResponseEvent extends BaseResponseEvent<ProductsMultipleResponse> {

    public ProductsMultipleResponseEvent(ProductsMultipleResponse response) {
        super(response);
    }

    /**
     * The identifier tells apart results when more than one caller loads multiple products at
     * once.
     */
    public ProductsMultipleResponseEvent(ProductsMultipleResponse response, int identifier) {
        super(response, identifier);
    }
}
