// Stand-in for MPAndroidChart 2.0: x axis settings (the stand-in chart draws no axis labels).
package com.github.mikephil.charting.components;

public class XAxis {
    private XAxisPosition mPosition = XAxisPosition.BOTTOM;

    public void setPosition(XAxisPosition position) {
        mPosition = position;
    }

    public enum XAxisPosition {
        BOTTOM
    }
}
