// Stand-in for MPAndroidChart 2.1.6 (JitPack-only chart library, not served): the kinds of touch
// gesture that a chart reports.
package com.github.mikephil.charting.listener;

/**
 * Holds only the gesture enum; MPAndroidChart's class also handles a chart's touches.
 */
public abstract class ChartTouchListener {

    public enum ChartGesture {
        NONE, DRAG, X_ZOOM, Y_ZOOM, PINCH_ZOOM, ROTATE, SINGLE_TAP, DOUBLE_TAP, LONG_PRESS, FLING
    }
}
