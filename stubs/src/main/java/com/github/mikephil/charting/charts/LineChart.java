// Stand-in for MPAndroidChart 2.1.6 (JitPack-only chart library, not served): a line chart. Each
// data set is a straight polyline through its points, with optional fill, circles and values; a
// tap selects the nearest point.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.highlight.Highlight;

import java.util.List;

public class LineChart extends BarLineChartBase<LineData> {

    public LineChart(Context context) {
        super(context);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected boolean centerInBands() {
        return false;
    }

    @Override
    protected void drawData(Canvas canvas) {
        List<LineDataSet> sets = mData.getDataSets();
        for (LineDataSet set : sets) {
            List<Entry> entries = set.getYVals();
            if (entries.isEmpty()) {
                continue;
            }
            Path line = new Path();
            for (int i = 0; i < entries.size(); i++) {
                float[] p = point(entries.get(i).getXIndex(), entries.get(i).getVal());
                if (i == 0) {
                    line.moveTo(p[0], p[1]);
                } else {
                    line.lineTo(p[0], p[1]);
                }
            }
            if (set.isDrawFilledEnabled()) {
                Path fill = new Path(line);
                float base = valueToPixel(Math.max(yMin, 0f));
                fill.lineTo(point(entries.get(entries.size() - 1).getXIndex(), 0f)[0], base);
                fill.lineTo(point(entries.get(0).getXIndex(), 0f)[0], base);
                fill.close();
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(set.getFillColor());
                paint.setAlpha(set.getFillAlpha());
                canvas.drawPath(fill, paint);
            }
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(dp(set.getLineWidth()));
            paint.setColor(set.getColor());
            canvas.drawPath(line, paint);
            float radius = dp(set.getCircleSize());
            for (Entry e : entries) {
                float[] p = point(e.getXIndex(), e.getVal());
                if (radius > 0f) {
                    paint.setStyle(Paint.Style.FILL);
                    paint.setColor(set.getCircleColor());
                    canvas.drawCircle(p[0], p[1], radius, paint);
                    if (set.isDrawCircleHoleEnabled()) {
                        paint.setColor(Color.WHITE);
                        canvas.drawCircle(p[0], p[1], radius / 2f, paint);
                    }
                }
            }
        }
        for (int s = 0; s < sets.size(); s++) {
            LineDataSet set = sets.get(s);
            if (!valuePaint(set)) {
                continue;
            }
            for (Entry e : set.getYVals()) {
                float[] p = point(e.getXIndex(), e.getVal());
                canvas.drawText(formatValue(set, s, e, e.getVal()), p[0], p[1] - dp(set.getCircleSize() + 4), paint);
            }
        }
        if (highlighted != null) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(dp(1));
            // The colour is fixed, and any highlight colour set on the data set is never read.
            // MPAndroidChart draws with the data set's highlight colour, whose default is this
            // one, and by default also adds a horizontal line through the value.
            paint.setColor(Color.rgb(255, 187, 115));
            for (Highlight h : highlighted) {
                LineDataSet set = mData.getDataSetByIndex(h.getDataSetIndex());
                if (set != null && set.isDrawHighlightIndicatorsEnabled()) {
                    float x = indexToPixel(h.getXIndex());
                    canvas.drawLine(x, content.top, x, content.bottom, paint);
                }
            }
        }
    }

    @Override
    public Highlight getHighlightByTouchPoint(float x, float y) {
        if (!hasData()) {
            return null;
        }
        float at = pixelToIndex(x, y);
        if (at < 0f) {
            return null;
        }
        int index = Math.round(at);
        int best = -1;
        float bestDistance = Float.MAX_VALUE;
        List<LineDataSet> sets = mData.getDataSets();
        for (int s = 0; s < sets.size(); s++) {
            Entry e = sets.get(s).getEntryForXIndex(index);
            if (e != null) {
                float distance = Math.abs(valueToPixel(e.getVal()) - y);
                if (distance < bestDistance) {
                    bestDistance = distance;
                    best = s;
                }
            }
        }
        return best < 0 ? null : new Highlight(index, best);
    }
}
