// Stand-in for MPAndroidChart 2.1.6 (JitPack-only chart library, not served): turns a y-axis label
// value into its text.
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.components.YAxis;

public interface YAxisValueFormatter {

    String getFormattedValue(float value, YAxis yAxis);
}
