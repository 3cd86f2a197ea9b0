package at.ixtevia.pv.network.retrofit.event.response;

import at.ixtevia.pv.model.rest.response.topcategories.TopCategoriesResponse;

/**
 * This POJO-Event is the bus event posted on a successful top categories call
 */
public class TopCategoriesResponseEvent extends BaseResponseEvent<TopCategoriesResponse> {

    /**
     * Unlike the top product events, no region is recorded here.
     */
    public TopCategoriesResponseEvent(TopCategoriesResponse response) {
        super(response);
    }
}
