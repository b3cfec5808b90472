// Stand-in for MPAndroidChart 2.1.6 (JitPack-only chart library, not served): what the x and y axes
// share: axis line and grid lines.
package com.github.mikephil.charting.components;

import android.graphics.Color;

/**
 * Holds only the axis-line and grid colours and their on/off switches; MPAndroidChart's AxisBase
 * also has line widths and a grid-colour setter.
 */
public abstract class AxisBase extends ComponentBase {

    private int axisLineColor = Color.GRAY;
    private int gridColor = Color.rgb(220, 220, 220);
    private boolean drawAxisLine = true;
    private boolean drawGridLines = true;

    public void setAxisLineColor(int color) {
        axisLineColor = color;
    }

    public int getAxisLineColor() {
        return axisLineColor;
    }

    public int getGridColor() {
        return gridColor;
    }

    public void setDrawAxisLine(boolean enabled) {
        drawAxisLine = enabled;
    }

    public boolean isDrawAxisLineEnabled() {
        return drawAxisLine;
    }

    public void setDrawGridLines(boolean enabled) {
        drawGridLines = enabled;
    }

    public boolean isDrawGridLinesEnabled() {
        return drawGridLines;
    }
}
