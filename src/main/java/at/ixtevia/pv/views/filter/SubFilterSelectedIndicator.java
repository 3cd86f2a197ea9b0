/*
 * A filter dot for sub-filters: grey when unselected, full when selected, and white whenever a
 * color filter is applied. Its select and unselect overrides only swap images and never report to
 * the callback held by the parent class.
 */
package at.ixtevia.pv.views.filter;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.ColorFilter;
import android.util.AttributeSet;

import at.ixtevia.pv.R;

public class SubFilterSelectedIndicator extends FilterSelectedIndicator {

    public SubFilterSelectedIndicator(Context context) {
        this(context, null);
    }

    public SubFilterSelectedIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);

        init(attrs);
    }

    public SubFilterSelectedIndicator(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        init(attrs);
    }

    private void init(AttributeSet attrs) {
        // Runs after the parent constructor has set its empty dot, replacing it with the grey dot;
        // the selected attribute is then read again so an XML-selected dot ends up full.
        setImageResource(R.drawable.filter_dot_grey_full);

        if (attrs != null) {
            TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.FilterSelectedIndicator);

            if (a.getBoolean(0, false))
                setSelected();

            a.recycle();
        }
    }

    @Override
    public void setSelected() {
        setImageResource(R.drawable.filter_dot_full);
    }

    @Override
    public void setUnselected() {
        setImageResource(R.drawable.filter_dot_grey_full);
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        setImageResource(R.drawable.filter_dot_white_full);
        super.setColorFilter(cf);
    }
}
