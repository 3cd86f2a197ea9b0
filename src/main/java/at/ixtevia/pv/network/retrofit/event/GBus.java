package at.ixtevia.pv.network.retrofit.event;

import com.squareup.otto.Bus;
import com.squareup.otto.ThreadEnforcer;

/**
 * Holds the one app-wide Otto bus. Every post happens on the main thread, so the bus does not
 * enforce a thread.
 */
public class GBus {
    private static Bus mInstance;

    public static Bus getInstance() {
        if (mInstance == null)
            mInstance = new Bus(ThreadEnforcer.ANY);
        return mInstance;
    }

    public static void post(Object event) {
        getInstance().post(event);
    }
}
