/*
 * Response event wrapping a PriceHistoryResponse; the second constructor also stores an int
 * identifier in the base class, which the first constructor leaves at 0.
 */
package at.ixtevia.pv.network.retrofit.event.response;

import at.ixtevia.pv.model.rest.response.product.price_history.PriceHistoryResponse;

public class ProductPriceHistoryResponseEvent extends BaseResponseEvent<PriceHistoryResponse> {

    public ProductPriceHistoryResponseEvent(PriceHistoryResponse response) {
        super(response);
    }

    public ProductPriceHistoryResponseEvent(PriceHistoryResponse response, int identifier) {
        super(response, identifier);
    }
}
