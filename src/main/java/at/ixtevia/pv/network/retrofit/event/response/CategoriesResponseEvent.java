package at.ixtevia.pv.network.retrofit.event.response;

import at.ixtevia.pv.model.rest.response.categories.CategoriesResponse;

/**
 * This POJO Event is the event posted on
 * a successful REST call for loading all categories.
 *
 */
public class CategoriesResponseEvent extends BaseResponseEvent<CategoriesResponse> {

    /**
     * Posted with the category list. No identifier or region is set here.
     */
    public CategoriesResponseEvent(CategoriesResponse categoriesResponse) {
        super(categoriesResponse);
    }
}
