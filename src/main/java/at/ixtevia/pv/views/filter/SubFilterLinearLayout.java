/*
 * A LinearLayout that draws one vertical connector line down the left side of a sub-filter list,
 * behind its rows. init fixes the line's x from three dimension resources and its start y at half
 * a sub-cell height; onDraw picks the end y by one of three modes. Nothing is drawn until
 * setReadyToDraw(true) or setPaddingTop is called.
 */
package at.ixtevia.pv.views.filter;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import at.ixtevia.pv.R;

public class SubFilterLinearLayout extends LinearLayout {
    private Paint mLinePaint;
    private float paddingTop, paddingLeft, paddingBottom;
    private boolean isReadyToDraw = false;
    /**
     * Holds a color resource id, not a color value; it is resolved through
     * getResources().getColor.
     */
    private int drawColor = R.color.ixtevia_default_blue;
    private boolean reduceStopY = false;
    private boolean doNotDrawLastItemLine = false;

    public SubFilterLinearLayout(Context context) {
        this(context, null);
    }

    public SubFilterLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SubFilterLinearLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        // A LinearLayout skips onDraw by default; without this call the line would never appear.
        this.setWillNotDraw(false);

        mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mLinePaint.setColor(getResources().getColor(drawColor));
        mLinePaint.setStyle(Paint.Style.FILL);
        mLinePaint.setStrokeWidth(4);

        // x = outer margin + sub margin + half the indicator size, so the line passes through the
        // centre of each row's indicator; e.g. 16 + 8 + 12/2 = 30 px.
        paddingLeft = getContext().getResources().getDimension(R.dimen.filter_magin_padding_left_right);
        // sub layout padding
        paddingLeft += getContext().getResources().getDimension(R.dimen.filter_sub_magin_padding_left_right);
        // center
        paddingLeft += (getContext().getResources().getDimension(R.dimen.filter_sub_indicator_size) / 2);

        paddingTop = getContext().getResources().getDimension(R.dimen.filter_sub_cell_height) / 2;
    }

    public void setDrawColor(int color) {
        drawColor = color;
        mLinePaint.setColor(getResources().getColor(color));
    }

    public void setReadyToDraw(boolean ready) {
        isReadyToDraw = ready;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (isReadyToDraw) {
            float stopY;
            if (reduceStopY) {
                float subtransformation = getResources().getDimension(R.dimen.filter_merchant_acquisition_sub_filter_ll_padding_top);
                if ((getHeight() - this.paddingTop) > 0)
                    stopY = (getHeight() - this.paddingTop) - subtransformation;
                else
                    stopY = this.paddingTop;

                // Requires at least two children, and the second-to-last must contain
                // iv_filter_icon_idicator. Its top is relative to that row, so the row's top is
                // added.
                stopY = getChildAt(getChildCount() - 2).getTop()
                        + getChildAt(getChildCount() - 2).findViewById(R.id.iv_filter_icon_idicator).getTop();

            } else if (doNotDrawLastItemLine) {
                int calculatedHeight = getHeight();
                int childrenCount = getChildCount();
                // Assumes rows of equal height: with three 100 px rows and paddingTop 50, stopY =
                // 300 - 50 - 100 = 150, the centre of the second row, so no line runs down into
                // the last row.
                int everyItemHeight = calculatedHeight / childrenCount;
                if ((getHeight() - this.paddingTop - everyItemHeight) > 0)
                    stopY = getHeight() - this.paddingTop - everyItemHeight;
                else
                    stopY = this.paddingTop;
            } else {
                // The line runs from paddingTop to height minus paddingTop, between the first and
                // last row centres when paddingTop is half a row; a view that is too short
                // collapses it to a point.
                if ((getHeight() - this.paddingTop) > 0)
                    stopY = getHeight() - this.paddingTop;
                else
                    stopY = this.paddingTop;
            }
            canvas.drawLine(paddingLeft, this.paddingTop, paddingLeft, stopY, mLinePaint);
        }

    }

    /**
     * Besides moving the start y, this turns on drawing and the mode that ends the line at the
     * indicator of the second-to-last row, so calling it alone is enough to show the line.
     */
    public void setPaddingTop(float padding) {
        this.paddingTop = padding;
        reduceStopY = true;
        isReadyToDraw = true;
    }

    public void setDoNotDrawLastItemLine(boolean toDoNotDraw) {
        this.doNotDrawLastItemLine = toDoNotDraw;
    }
}
