/*
 * A LinearLayout that keeps its click listener as a FilterToggleListener, so other code can fetch
 * that listener or ask it to collapse.
 */
package at.ixtevia.pv.views.filter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import at.ixtevia.pv.utils.filter.FilterToggleListener;

public class FilterRootLinearLayout extends LinearLayout {

    FilterToggleListener mFilterToggleListener;

    public FilterRootLinearLayout(Context context) {
        super(context);
    }

    public FilterRootLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FilterRootLinearLayout(Context context, AttributeSet attrs,
                                  int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setOnClickListener(View.OnClickListener l) {
        super.setOnClickListener(l);

        // Any listener that does not implement FilterToggleListener throws ClassCastException
        // here; a null listener is stored as null.
        mFilterToggleListener = (FilterToggleListener) l;
    }

    public FilterToggleListener getFilterToggleListener() {
        return mFilterToggleListener;
    }

    /**
     * Must follow setOnClickListener; before that the listener field is null.
     */
    public void collapse(){
        mFilterToggleListener.collapse();
    }
}
