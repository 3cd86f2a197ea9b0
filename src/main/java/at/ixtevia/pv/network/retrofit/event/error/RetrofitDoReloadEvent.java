package at.ixtevia.pv.network.retrofit.event.error;

/**
 * This event is posted on the bus when the user presses the reload button.
 * If this event is posted, the data should be loaded again.
 *
 */
public class RetrofitDoReloadEvent {

}
