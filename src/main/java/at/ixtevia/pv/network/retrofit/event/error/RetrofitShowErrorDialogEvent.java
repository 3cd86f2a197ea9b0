package at.ixtevia.pv.network.retrofit.event.error;

/**
 * This event is posted on the bus to show the error dialog, asking
 * the user for retrying or cancellation.
 *
 */
public class RetrofitShowErrorDialogEvent {

}
