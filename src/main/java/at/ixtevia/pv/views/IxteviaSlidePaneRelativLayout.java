/*
 * Relative layout that forwards every touch event it receives to the sliding layout of the hosting
 * tablet activity. It then handles the event as a normal RelativeLayout and returns that result.
 */
package at.ixtevia.pv.views;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.support.v4.widget.SlidingPaneLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import at.ixtevia.pv.MainActivityTablet;

public class IxteviaSlidePaneRelativLayout extends RelativeLayout {

    SlidingPaneLayout mSlidingPaneLayout;

    public IxteviaSlidePaneRelativLayout(Context context) {
        this(context, null);
    }

    public IxteviaSlidePaneRelativLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public IxteviaSlidePaneRelativLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public IxteviaSlidePaneRelativLayout(Context context, AttributeSet attrs, int defStyle, int defStyleAttr) {
        super(context, attrs, defStyle, defStyleAttr);
    }

    public void setSlidingPaneLayout(SlidingPaneLayout slidingPaneLayout) {
        mSlidingPaneLayout = slidingPaneLayout;
    }

    public boolean onTouchEvent(MotionEvent ev) {

        // The context must be a MainActivityTablet for this cast to work; an
        // IllegalArgumentException from the sliding layout is ignored so the event still reaches
        // super.onTouchEvent.
        try {
            ((MainActivityTablet) getContext()).getSlidingLayout()
                    .onTouchEvent(ev);
        } catch (IllegalArgumentException e) {

        }
        return super.onTouchEvent(ev);
    }
}
