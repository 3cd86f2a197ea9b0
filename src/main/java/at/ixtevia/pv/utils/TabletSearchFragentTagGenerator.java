/*
 * Hands out fragment tag numbers from one lazily created instance; the counter starts at 0, so
 * calls return 1, then 2, and so on.
 */
package at.ixtevia.pv.utils;

public final class TabletSearchFragentTagGenerator {

    private static TabletSearchFragentTagGenerator mInstance;
    private int tag = 0;

    private TabletSearchFragentTagGenerator() {
    }

    private static TabletSearchFragentTagGenerator getInstance() {
        if (mInstance == null) {
            mInstance = new TabletSearchFragentTagGenerator();
        }
        return mInstance;
    }

    /**
     * This method will return an fragment tag number
     */
    public static final int getTagNumber() {
        getInstance().tag += 1;
        return getInstance().tag;
    }
}
