/*
 * Wraps the price history that the reply carries under the price_history key. It stays null when
 * that key is absent.
 */
package at.ixtevia.pv.model.rest.response.product.price_history;

import at.ixtevia.pv.model.rest.response.BaseResponse;

import com.google.gson.annotations.SerializedName;

public class PriceHistoryResponse extends BaseResponse {

    @SerializedName("price_history")
    private PriceHistory priceHistory;

    public PriceHistory getPriceHistory() {
        return priceHistory;
    }
}
