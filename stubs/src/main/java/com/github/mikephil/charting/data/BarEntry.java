// Stand-in for MPAndroidChart 2.1.6 (JitPack-only chart library, not served): one bar's value at
// an x index.
package com.github.mikephil.charting.data;

public class BarEntry extends Entry {

    public BarEntry(float val, int xIndex) {
        super(val, xIndex);
    }
}
