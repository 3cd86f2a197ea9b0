/*
 * Adds only the (Context, AttributeSet) constructor, the one layout inflation calls, to a plain
 * TextView.
 */
package at.ixtevia.pv.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The root view of R.layout.view_pickup_header.
 */
public class CustomFontTextView extends TextView {

    public CustomFontTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
