// Stand-in for MPAndroidChart 2.1.6 (JitPack-only chart library, not served): the slices of a pie.
package com.github.mikephil.charting.data;

import java.util.List;

/**
 * Keeps the selection shift in dp, while MPAndroidChart's PieDataSet converts it to pixels.
 */
public class PieDataSet extends DataSet<Entry> {

    private float sliceSpace;
    private float selectionShift = 18f;

    public PieDataSet(List<Entry> yVals, String label) {
        super(yVals, label);
    }

    /** Gap between slices in dp. */
    public void setSliceSpace(float space) {
        sliceSpace = space;
    }

    public float getSliceSpace() {
        return sliceSpace;
    }

    /** How far a selected slice moves out, in dp. */
    public void setSelectionShift(float shift) {
        selectionShift = shift;
    }

    public float getSelectionShift() {
        return selectionShift;
    }
}
