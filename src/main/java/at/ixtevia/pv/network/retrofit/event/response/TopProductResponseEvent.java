package at.ixtevia.pv.network.retrofit.event.response;

import at.ixtevia.pv.model.rest.response.topnewproduct.TopNewProductsResponse;

/**
 * This POJO-Event is the bus event posted on a successful top product call
 */
public class TopProductResponseEvent extends BaseResponseEvent<TopNewProductsResponse> {

    public TopProductResponseEvent(TopNewProductsResponse response, String region) {
        super(response);
        // Records the region so subscribers can see which region the list was loaded for.
        setRegion(region);
    }

}
