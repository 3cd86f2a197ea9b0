package at.ixtevia.pv.network.retrofit.event.error;

import at.ixtevia.pv.network.retrofit.event.GenericLoadDataEvent;

import retrofit.RetrofitError;

/**
 * This event is posted on the bus if the Retrofit request failed
 *
 *
 */
public class RetrofitErrorEvent {

    /**
     * Uses the raw GenericLoadDataEvent type, so any request payload can be carried, unlike the
     * typed BaseErrorResponseEvent.
     */
    GenericLoadDataEvent mLoadDataEvent;
    RetrofitError mError;


    public RetrofitErrorEvent(GenericLoadDataEvent loadDataEvent, RetrofitError error) {
        mLoadDataEvent = loadDataEvent;
        mError = error;
    }

    public GenericLoadDataEvent getLoadDataEvent() {
        return mLoadDataEvent;
    }

    public RetrofitError getError() {
        return mError;
    }
}
