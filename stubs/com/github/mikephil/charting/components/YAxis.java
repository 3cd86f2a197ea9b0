// Stand-in for MPAndroidChart 2.0: y axis settings; the range is used to scale the line.
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.utils.ValueFormatter;

public class YAxis {
    private boolean mEnabled = true;
    private boolean mStartAtZero = true;
    private ValueFormatter mValueFormatter;
    private float mAxisMaxValue = Float.NaN;
    private float mAxisMinValue = Float.NaN;

    public void setEnabled(boolean enabled) {
        mEnabled = enabled;
    }

    public void setStartAtZero(boolean startAtZero) {
        mStartAtZero = startAtZero;
    }

    public void setValueFormatter(ValueFormatter formatter) {
        mValueFormatter = formatter;
    }

    public void setAxisMaxValue(float max) {
        mAxisMaxValue = max;
    }

    public void setAxisMinValue(float min) {
        mAxisMinValue = min;
    }

    public void resetAxisMaxValue() {
        mAxisMaxValue = Float.NaN;
    }

    public void resetAxisMinValue() {
        mAxisMinValue = Float.NaN;
    }

    /** The fixed minimum, else 0 or the data minimum. */
    public float getAxisMin(float dataMin) {
        if (!Float.isNaN(mAxisMinValue)) {
            return mAxisMinValue;
        }
        return mStartAtZero ? Math.min(0f, dataMin) : dataMin;
    }

    /** The fixed maximum, else 0 or the data maximum. */
    public float getAxisMax(float dataMax) {
        if (!Float.isNaN(mAxisMaxValue)) {
            return mAxisMaxValue;
        }
        return mStartAtZero ? Math.max(0f, dataMax) : dataMax;
    }
}
