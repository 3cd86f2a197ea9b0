/*
 * Failure event for a call whose request payload is a CategoriesDetailRequest; it only narrows
 * BaseErrorResponseEvent's type and adds no state of its own.
 */
package at.ixtevia.pv.network.retrofit.event.error;

import at.ixtevia.pv.model.rest.request.categories.CategoriesDetailRequest;
import at.ixtevia.pv.network.retrofit.event.GenericLoadDataEvent;

import retrofit.RetrofitError;

public class FilterResponseErrorEvent extends BaseErrorResponseEvent<CategoriesDetailRequest> {

    public FilterResponseErrorEvent(GenericLoadDataEvent<CategoriesDetailRequest> genericLoadDataEvent,
                                    RetrofitError retrofitError) {
        super(genericLoadDataEvent, retrofitError);
    }
}
