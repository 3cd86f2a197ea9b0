/*
 * Event that reports a finished local wish list update. The error flag is false unless the boolean
 * constructor is given true.
 */
package at.ixtevia.pv.event;

public class LocalWishlistsUpdatedEvent {

    private boolean error = false;

    public LocalWishlistsUpdatedEvent() {

    }

    public LocalWishlistsUpdatedEvent(boolean errror) {
        this.error = errror;
    }

    public boolean isError() {
        return error;
    }
}
