// Stand-in for MPAndroidChart 2.1.6 (JitPack-only chart library, not served): a bar chart lying
// on its side. The x labels run up the left side with x index 0 at the bottom, and the bars grow
// to the right.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;

public class HorizontalBarChart extends BarChart {

    public HorizontalBarChart(Context context) {
        super(context);
    }

    public HorizontalBarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected boolean isHorizontal() {
        return true;
    }
}
