// Stand-in for MPAndroidChart 2.0 LineChart: draws each data set as a plain polyline, or the no-data text.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

public class LineChart extends View {
    /** getPaint key of the paint for the no-data text. */
    public static final int PAINT_INFO = 7;

    private final YAxis mAxisLeft = new YAxis();
    private final YAxis mAxisRight = new YAxis();
    private final XAxis mXAxis = new XAxis();
    private final Paint mInfoPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private LineData mData;
    private String mNoDataText;
    private String mNoDataTextDescription;
    private String mDescription;

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        mInfoPaint.setTextAlign(Paint.Align.CENTER);
        mInfoPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics()));
        mLinePaint.setStrokeCap(Paint.Cap.ROUND);
    }

    /** The paint for the given key (only PAINT_INFO), else null. */
    public Paint getPaint(int which) {
        // Other keys give null here, whereas MPAndroidChart returns its paint for each key it
        // defines.
        return which == PAINT_INFO ? mInfoPaint : null;
    }

    public void setNoDataText(String text) {
        mNoDataText = text;
        invalidate();
    }

    public void setNoDataTextDescription(String text) {
        mNoDataTextDescription = text;
        invalidate();
    }

    /**
     * Stored but never drawn, unlike MPAndroidChart, which draws the description text in a corner
     * of the chart.
     */
    public void setDescription(String description) {
        mDescription = description;
    }

    public YAxis getAxisLeft() {
        return mAxisLeft;
    }

    public YAxis getAxisRight() {
        return mAxisRight;
    }

    public XAxis getXAxis() {
        return mXAxis;
    }

    public void setData(LineData data) {
        mData = data;
        invalidate();
    }

    /** Logging, highlighting and touch are not supported by the stand-in chart. */
    public void setLogEnabled(boolean enabled) {
    }

    public void setHighlightEnabled(boolean enabled) {
    }

    public void setHighlightIndicatorEnabled(boolean enabled) {
    }

    public void setTouchEnabled(boolean enabled) {
    }

    /** Draws at once, without animating. */
    public void animateX(int durationMillis) {
        invalidate();
    }

    /** There is no zoom, so this only redraws. */
    public void fitScreen() {
        invalidate();
    }

    /**
     * Draws no axes, grid lines, labels or legend, unlike MPAndroidChart, and only the left axis
     * range scales the lines.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mData == null || mData.getXVals().isEmpty()) {
            float y = getHeight() / 2f;
            if (mNoDataText != null) {
                canvas.drawText(mNoDataText, getWidth() / 2f, y, mInfoPaint);
                y += mInfoPaint.getTextSize() * 1.5f;
            }
            if (mNoDataTextDescription != null) {
                canvas.drawText(mNoDataTextDescription, getWidth() / 2f, y, mInfoPaint);
            }
            return;
        }
        float dataMin = Float.MAX_VALUE;
        float dataMax = -Float.MAX_VALUE;
        for (LineDataSet set : mData.getDataSets()) {
            for (Entry entry : set.getYVals()) {
                dataMin = Math.min(dataMin, entry.getVal());
                dataMax = Math.max(dataMax, entry.getVal());
            }
        }
        float min = mAxisLeft.getAxisMin(dataMin);
        float range = mAxisLeft.getAxisMax(dataMax) - min;
        float density = getResources().getDisplayMetrics().density;
        float inset = 8 * density;
        float width = getWidth() - 2 * inset;
        float height = getHeight() - 2 * inset;
        int lastIndex = Math.max(1, mData.getXVals().size() - 1);
        for (LineDataSet set : mData.getDataSets()) {
            float lastX = 0;
            float lastY = 0;
            for (int i = 0; i < set.getYVals().size(); i++) {
                Entry entry = set.getYVals().get(i);
                float x = inset + width * entry.getXIndex() / lastIndex;
                float y = inset + height * (range > 0 ? 1 - (entry.getVal() - min) / range : 0.5f);
                if (i > 0) {
                    mLinePaint.setColor(set.getColor());
                    mLinePaint.setStrokeWidth(set.getLineWidth() * density);
                    canvas.drawLine(lastX, lastY, x, y, mLinePaint);
                }
                if (set.getCircleSize() > 0) {
                    mLinePaint.setColor(set.getCircleColor());
                    canvas.drawCircle(x, y, set.getCircleSize() * density, mLinePaint);
                }
                lastX = x;
                lastY = y;
            }
        }
    }
}
