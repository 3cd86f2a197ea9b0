package at.ixtevia.pv.network.retrofit.event.response;

import at.ixtevia.pv.model.rest.response.search.SearchPreviewResponse;

/**
 * This POJO event is the bus event posted on
 * a successful REST call for loading data received by the quick search result.
 *
 */
public class SearchPreviewResponseEvent {
    /**
     * The class does not extend BaseResponseEvent, so it has no identifier or region, and its
     * response need not be a BaseResponse.
     */
    private SearchPreviewResponse response;

    public SearchPreviewResponseEvent(SearchPreviewResponse response) {
        this.response = response;
    }

    public SearchPreviewResponse getResponse() {
        return this.response;
    }

    @Override
    public String toString() {
        return "SearchPreviewResponseEvent {" +
                "response=" + response +
                "}";
    }

}
