/*
 * Holds one MerchantRatingResponse passed to the constructor and returns that same reference from
 * its getter; it keeps no other state.
 */
package at.ixtevia.pv.network.retrofit;

import at.ixtevia.pv.model.rest.response.merchant.rating.MerchantRatingResponse;

public class MerchantRatingResponseEvent {
	MerchantRatingResponse mMerchantRatingResponse;

	public MerchantRatingResponseEvent(MerchantRatingResponse backendResponse) {
		mMerchantRatingResponse = backendResponse;
	}

	public MerchantRatingResponse getMerchantRatingResponse() {
		return mMerchantRatingResponse;
	}
}
