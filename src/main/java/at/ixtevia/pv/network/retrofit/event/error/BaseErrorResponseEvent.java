/*
 * Abstract failure event that keeps a request's GenericLoadDataEvent together with the
 * RetrofitError the request raised. Subclasses fix the payload type T, and the setters let either
 * field be replaced after construction.
 */
package at.ixtevia.pv.network.retrofit.event.error;

import at.ixtevia.pv.network.retrofit.event.GenericLoadDataEvent;

import java.io.Serializable;

import retrofit.RetrofitError;

public abstract class BaseErrorResponseEvent<T extends Serializable> {

    private GenericLoadDataEvent<T> mLoadDataEvent;
    private RetrofitError mRetrofitError;

    /**
     * Neither argument is checked, so either getter may return null.
     */
    public BaseErrorResponseEvent(GenericLoadDataEvent<T> genericLoadDataEvent,
                                  RetrofitError retrofitError) {

        mLoadDataEvent = genericLoadDataEvent;
        mRetrofitError = retrofitError;
    }

    public GenericLoadDataEvent<T> getLoadDataEvent() {
        return mLoadDataEvent;
    }
    public void setLoadDataEvent(GenericLoadDataEvent<T> loadDataEvent){
        mLoadDataEvent = loadDataEvent;
    }

    public RetrofitError getRetrofitError() {
        return mRetrofitError;
    }

    public void setRetrofitError(RetrofitError error) {
        mRetrofitError = error;
    }

}
