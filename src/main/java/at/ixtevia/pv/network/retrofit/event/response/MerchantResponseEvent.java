package at.ixtevia.pv.network.retrofit.event.response;

import at.ixtevia.pv.model.rest.response.merchant.MerchantResponse;

/**
 * This POJO-Event is the bus event posted on a successful merchant call
 */
public class MerchantResponseEvent extends BaseResponseEvent<MerchantResponse> {

    /**
     * The identifier stays 0 unless setIdentifier is called.
     */
    public MerchantResponseEvent(MerchantResponse response) {
        super(response);
    }

}
