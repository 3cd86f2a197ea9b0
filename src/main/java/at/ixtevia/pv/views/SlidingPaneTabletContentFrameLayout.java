/*
 * Frame layout for the content side of an IxteviaSlidingPaneLayout that closes the open pane
 * whenever a touch reaches it, without consuming the touch itself.
 */
package at.ixtevia.pv.views;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * Content layout that closes the surrounding sliding pane when touched while the pane is open
 */
public class SlidingPaneTabletContentFrameLayout extends FrameLayout {
    public SlidingPaneTabletContentFrameLayout(Context context) {
        super(context);
    }

    public SlidingPaneTabletContentFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SlidingPaneTabletContentFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public SlidingPaneTabletContentFrameLayout(Context context, AttributeSet attrs, int defStyleAttr,
                                               int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // This runs for intercepted events, so the first touch of a gesture closes the pane. The
        // event still goes on to the children as usual, because only the super result is returned.
        try {
            IxteviaSlidingPaneLayout slidingPaneLayout = (IxteviaSlidingPaneLayout) getParent();
            if (slidingPaneLayout.isOpen()) {
                slidingPaneLayout.closePane();
            }
        } catch (Exception e) {
            // ignored when the parent is not a IxteviaSlidingPaneLayout
        }
        // The catch also covers a layout with no parent, where isOpen would fail on null.
        return super.onInterceptTouchEvent(event);
    }
}
