// Stand-in for MPAndroidChart 2.1.6 (JitPack-only chart library, not served): a bar chart. Each
// x index has a band; the data sets' bars stand side by side in it, coloured per entry. A tap
// anywhere in a band selects that x index's bar.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.highlight.Highlight;

import java.util.List;

public class BarChart extends BarLineChartBase<BarData> {

    /**
     * Bars always fill 70% of each band, split evenly among the data sets. In the library, a bar's
     * width follows the data set's bar-space percentage, which is 15% by default.
     */
    private static final float BAR_SHARE = 0.7f;

    public BarChart(Context context) {
        super(context);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected boolean centerInBands() {
        return true;
    }

    /** The rectangle of one bar in view coordinates. */
    protected RectF barRect(int setIndex, BarEntry e) {
        int sets = Math.max(1, mData.getDataSetCount());
        float band = (isHorizontal() ? content.height() : content.width()) / xCount();
        float bar = band * BAR_SHARE / sets;
        float center = indexToPixel(e.getXIndex()) + (isHorizontal() ? -1 : 1) * (setIndex - (sets - 1) / 2f) * bar;
        float zero = valueToPixel(0f);
        float end = valueToPixel(e.getVal());
        if (isHorizontal()) {
            return new RectF(Math.min(zero, end), center - bar / 2f, Math.max(zero, end), center + bar / 2f);
        }
        return new RectF(center - bar / 2f, Math.min(zero, end), center + bar / 2f, Math.max(zero, end));
    }

    @Override
    protected void drawData(Canvas canvas) {
        List<BarDataSet> sets = mData.getDataSets();
        for (int s = 0; s < sets.size(); s++) {
            BarDataSet set = sets.get(s);
            List<BarEntry> entries = set.getYVals();
            for (int i = 0; i < entries.size(); i++) {
                BarEntry e = entries.get(i);
                RectF r = barRect(s, e);
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(set.getColor(i));
                canvas.drawRect(r, paint);
                if (isHighlighted(s, e.getXIndex())) {
                    paint.setColor(Color.BLACK);
                    paint.setAlpha(120);
                    canvas.drawRect(r, paint);
                }
            }
            if (valuePaint(set)) {
                for (BarEntry e : entries) {
                    RectF r = barRect(s, e);
                    String text = formatValue(set, s, e, e.getVal());
                    if (isHorizontal()) {
                        paint.setTextAlign(Paint.Align.LEFT);
                        canvas.drawText(text, r.right + dp(4), r.centerY() - (paint.ascent() + paint.descent()) / 2f, paint);
                    } else {
                        canvas.drawText(text, r.centerX(), r.top - dp(4), paint);
                    }
                }
            }
        }
    }

    private boolean isHighlighted(int setIndex, int xIndex) {
        if (highlighted == null) {
            return false;
        }
        for (Highlight h : highlighted) {
            if (h.getDataSetIndex() == setIndex && h.getXIndex() == xIndex) {
                return true;
            }
        }
        return false;
    }

    @Override
    public Highlight getHighlightByTouchPoint(float x, float y) {
        if (!hasData()) {
            return null;
        }
        float at = pixelToIndex(x, y);
        if (at < -0.5f) {
            return null;
        }
        int index = Math.round(at);
        int sets = mData.getDataSetCount();
        if (index >= xCount()) {
            return null;
        }
        // the data set whose slot in the band is under the finger, else the first with a bar here
        float slot = (at - index) / BAR_SHARE * sets + (sets - 1) / 2f;
        int preferred = Math.max(0, Math.min(sets - 1, Math.round(slot)));
        if (mData.getDataSetByIndex(preferred).getEntryForXIndex(index) != null) {
            return new Highlight(index, preferred);
        }
        for (int s = 0; s < sets; s++) {
            if (mData.getDataSetByIndex(s).getEntryForXIndex(index) != null) {
                return new Highlight(index, s);
            }
        }
        return null;
    }
}
