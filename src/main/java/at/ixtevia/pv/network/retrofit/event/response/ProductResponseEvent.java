package at.ixtevia.pv.network.retrofit.event.response;

import at.ixtevia.pv.model.rest.response.product.ProductResponse;

/**
 * This POJO-Event is the bus event posted on a successful product call
 */
public class ProductResponseEvent extends BaseResponseEvent<ProductResponse> {

    public ProductResponseEvent(ProductResponse productResponse) {
        super(productResponse);
    }

    /**
     * Use this when several callers load products and each must recognise its own result.
     */
    public ProductResponseEvent(ProductResponse response, int identifier) {
        super(response, identifier);
    }
}
