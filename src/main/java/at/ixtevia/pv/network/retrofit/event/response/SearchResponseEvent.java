/*
 * Response event wrapping a SearchResponse and, when one is given, the SearchRequest that was
 * sent.
 */
package at.ixtevia.pv.network.retrofit.event.response;

import at.ixtevia.pv.model.rest.request.search.SearchRequest;
import at.ixtevia.pv.model.rest.response.search.SearchResponse;

public class SearchResponseEvent extends BaseResponseEvent<SearchResponse> {

    /**
     * Null when the one-argument constructor is used, so callers of getSearchRequest must handle a
     * missing request.
     */
    private SearchRequest mSearchRequest;

    public SearchResponseEvent(SearchResponse response) {
        super(response);
    }


    public SearchResponseEvent(SearchResponse response, SearchRequest searchRequest) {
        super(response);
        mSearchRequest = searchRequest;
    }


    public SearchRequest getSearchRequest() {
        return mSearchRequest;
    }
}
