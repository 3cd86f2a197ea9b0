/*
 * Search response that holds the result groups and a flag for the 406 case. Only the second
 * constructor sets that flag.
 */
package at.ixtevia.pv.model.rest.response.search;

import at.ixtevia.pv.model.rest.response.BaseResponse;

import java.util.ArrayList;

public class SearchResponse extends BaseResponse {

	private boolean isError406 = false;
	private ArrayList<SearchResult> results;

	/**
	 * Leaves results null; only the flag constructor creates an empty list.
	 */
	public SearchResponse() {
		// do nothing
	}

	public SearchResponse(boolean isError406) {
		this.isError406 = isError406;
		results = new ArrayList<SearchResult>();
	}

	public ArrayList<SearchResult> getResults() {
		return results;
	}

    public boolean isError406() {
        return isError406;
    }
}
