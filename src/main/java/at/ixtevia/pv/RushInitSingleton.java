/*
 * Holds a process-wide loaded flag that the listener registered last is notified about, and that
 * callers can poll through isLoaded.
 */
package at.ixtevia.pv;

public class RushInitSingleton {
    private static RushInitSingleton mInstance;

    boolean mLoaded = false;
    private RushLoadedListener mLoadedListener;

    private RushInitSingleton() {
    }

    public static RushInitSingleton getInstance() {
        if (mInstance == null)
            mInstance = new RushInitSingleton();
        return mInstance;
    }

    /**
     * Only one listener is kept, and a new one replaces the old. A listener set after setLoaded is
     * not called, so callers should check isLoaded too.
     */
    public void setLoadedListener(RushLoadedListener loadedListener) {
        mLoadedListener = loadedListener;
    }

    /**
     * The flag becomes true whatever the argument is, and the listener, if set, is called on each
     * call.
     */
    public void setLoaded(boolean loaded) {
        mLoaded = true;

        if (mLoadedListener != null)
            mLoadedListener.loaded();
    }

    public boolean isLoaded() {
        return mLoaded;
    }

    public interface RushLoadedListener {
        public void loaded();
    }
}
