package at.ixtevia.pv.network.retrofit.event.response;

import at.ixtevia.pv.model.rest.request.categories.CategoriesDetailRequest;
import at.ixtevia.pv.model.rest.response.categoriesdetail.CategoriesDetailResponse;

/**
 * This POJO Event is the bus event posted on
 * a successful REST call for loading the category detail data
 * for a specific category
 *
 */
public class CategoriesDetailResponseEvent extends BaseResponseEvent<CategoriesDetailResponse> {

    /**
     * holds the request data which was sent for this call
     */
    CategoriesDetailRequest sentRequest;

    /**
     * With this constructor sentRequest stays null until setSentRequest is called, so readers must
     * handle null.
     */
    public CategoriesDetailResponseEvent(CategoriesDetailResponse response) {
        super(response);
    }

    /**
     * Keeps the sent request beside its response, so a subscriber can match the result to its
     * parameters.
     */
    public CategoriesDetailResponseEvent(CategoriesDetailResponse response, CategoriesDetailRequest request) {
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
