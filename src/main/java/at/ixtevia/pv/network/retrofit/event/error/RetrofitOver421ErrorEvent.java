package at.ixtevia.pv.network.retrofit.event.error;

/**
 * This event is posted on the bus if the Retrofit request
 * failed with an error code over status code 421
 *
 *
 */
public class RetrofitOver421ErrorEvent {

}
