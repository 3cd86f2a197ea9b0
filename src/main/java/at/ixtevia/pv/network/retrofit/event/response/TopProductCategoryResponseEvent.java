package at.ixtevia.pv.network.retrofit.event.response;

import at.ixtevia.pv.model.rest.response.topnewproduct.TopNewProductsResponse;

/**
 * This Event is posted on the event bus with the top products
 * of a category.
 */
public class TopProductCategoryResponseEvent extends BaseResponseEvent<TopNewProductsResponse> {

    String mCategoryId;

    public TopProductCategoryResponseEvent(TopNewProductsResponse response, String categoryId,
                                           String region) {
        super(response);
        mCategoryId = categoryId;
        // The region goes through the base setter, so getRegion returns it. The category id tells
        // which category was loaded.
        setRegion(region);
    }

    public String getCategoryId() {
        return mCategoryId;
    }
}
