/*
 * Response event for a RatingResponse, optionally tagged with an identifier.
 */
package at.ixtevia.pv.network.retrofit.event.response;

import at.ixtevia.pv.model.rest.response.product.rating.RatingResponse;

public class ProductRatingResponseEvent extends BaseResponseEvent<RatingResponse> {

    /**
     * Holds the same object passed to the base class, so getProductRatingResponse and getResponse
     * return the same reference.
     */
    RatingResponse mRatingResponse;

    public ProductRatingResponseEvent(RatingResponse ratingResponse) {
        super(ratingResponse);
        mRatingResponse = ratingResponse;
    }

    public ProductRatingResponseEvent(RatingResponse response, int identifier) {
        super(response, identifier);
        mRatingResponse = response;
    }


    public RatingResponse getProductRatingResponse() {
        return mRatingResponse;
    }
}
