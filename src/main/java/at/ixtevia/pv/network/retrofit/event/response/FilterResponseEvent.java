package at.ixtevia.pv.network.retrofit.event.response;

import at.ixtevia.pv.model.rest.request.categories.CategoriesDetailRequest;
import at.ixtevia.pv.model.rest.response.categoriesdetail.CategoriesDetailResponse;

/**
 * This POJO Event is the bus event posted on
 * a successful REST call for loading the category detail data
 * containing the product filter results.
 *
 */
public class FilterResponseEvent extends BaseResponseEvent<CategoriesDetailResponse> {

    /**
     * holds the request data which was sent for this call
     */
    CategoriesDetailRequest sentRequest;

    /**
     * With this constructor sentRequest stays null until setSentRequest is called.
     */
    public FilterResponseEvent(CategoriesDetailResponse response) {
        super(response);
    }

    /**
     * Same response type as CategoriesDetailResponseEvent. The separate class keeps filter results
     * apart from plain detail loads.
     */
    public FilterResponseEvent(CategoriesDetailResponse response, CategoriesDetailRequest request) {
        super(response);
        this.sentRequest = request;
    }

    public CategoriesDetailRequest getSentRequest() {
        return sentRequest;
    }

    public void setSentRequest(CategoriesDetailRequest sentRequest) {
        this.sentRequest = sentRequest;
    }
}
