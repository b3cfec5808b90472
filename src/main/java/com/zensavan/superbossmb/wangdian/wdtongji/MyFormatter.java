/*
 * MyFormatter renders chart numbers with one DecimalFormat for both data-point labels and Y-axis
 * labels. The default pattern gives grouping and exactly two decimals, for example 1234.5 becomes
 * "1,234.50" and 0 becomes "0.00".
 */
package com.zensavan.superbossmb.wangdian.wdtongji;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.formatter.YAxisValueFormatter;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.text.DecimalFormat;

public class MyFormatter implements ValueFormatter, YAxisValueFormatter {
    DecimalFormat mFormat;

    public MyFormatter() {
        mFormat = new DecimalFormat("###,###,##0.00");
    }

    /**
     * The caller's DecimalFormat is kept as it is and used by both formatting methods.
     */
    public MyFormatter(DecimalFormat f) {
        mFormat = f;
    }

    /**
     * Both overrides ignore their extra arguments, so axis labels and value labels always look the
     * same.
     */
    @Override
    public String getFormattedValue(float value, YAxis axis) {

        return "" + mFormat.format(value);
    }

    @Override
    public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {

        return "" + mFormat.format(value);
    }

}
