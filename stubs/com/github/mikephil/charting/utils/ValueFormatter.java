// Stand-in for MPAndroidChart 2.0: formats axis values.
package com.github.mikephil.charting.utils;

public interface ValueFormatter {
    String getFormattedValue(float value);
}
