package at.ixtevia.pv.network.retrofit.event.error;

/**
 * This event is posted on the bus when the user presses abort in the dialog.
 * If this event is posted, nothing is reloaded.
 *
 */
public class RetrofitAbortReloadEvent {
}
