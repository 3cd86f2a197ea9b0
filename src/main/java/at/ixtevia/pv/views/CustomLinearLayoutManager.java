/*
 * Passes all three arguments straight to LinearLayoutManager and changes no behaviour.
 */
package at.ixtevia.pv.views;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

public class CustomLinearLayoutManager extends LinearLayoutManager {

    public CustomLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }
}
