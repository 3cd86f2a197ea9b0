/*
 * Holds the ResponseError given at construction and returns it from getResponseError. Subclasses
 * add only their own type.
 */
package at.ixtevia.pv.network.retrofit.event.responseerror;

import at.ixtevia.pv.model.rest.ResponseError;

public abstract class BaseResponseErrorEvent {

    private ResponseError mResponseError;

    public BaseResponseErrorEvent(ResponseError responseError) {
        mResponseError = responseError;
    }

    public ResponseError getResponseError() {
        return mResponseError;
    }
}
