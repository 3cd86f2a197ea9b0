package at.ixtevia.pv.network.retrofit.event.response;

import at.ixtevia.pv.model.rest.response.topnewproduct.TopNewProductsResponse;

/**
 * This POJO-Event is the bus event posted on a successful new products call
 */
public class NewProductResponseEvent extends BaseResponseEvent<TopNewProductsResponse> {

    /**
     * Shares TopNewProductsResponse with the top product events but records no region.
     */
    public NewProductResponseEvent(TopNewProductsResponse response) {
        super(response);
    }
}
