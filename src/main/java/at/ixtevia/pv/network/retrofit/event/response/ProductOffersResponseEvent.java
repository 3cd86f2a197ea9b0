/*
 * Response event wrapping a ProductResponse; construction leaves the base identifier at 0.
 */
package at.ixtevia.pv.network.retrofit.event.response;

import at.ixtevia.pv.model.rest.response.product.ProductResponse;

public class ProductOffersResponseEvent extends BaseResponseEvent<ProductResponse> {

    public ProductOffersResponseEvent(ProductResponse productResponse) {
        super(productResponse);
    }

}
