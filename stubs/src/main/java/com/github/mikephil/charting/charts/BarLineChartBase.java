// Stand-in for MPAndroidChart 2.1.6 (JitPack-only chart library, not served): the base of the
// line and bar charts, with an x axis of labels and left and right value axes. It maps x indices
// and values to the content rectangle, draws the grid, axes and labels, and leaves the values to
// its subclasses. Zoom and drag settings are kept only: the whole chart is always shown.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;

import java.text.DecimalFormat;
import java.util.List;

public abstract class BarLineChartBase<T extends ChartData<? extends DataSet<? extends Entry>>> extends Chart<T> {

    private static final int VALUE_LABELS = 6;

    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private final DecimalFormat axisFormat = new DecimalFormat("###,###,##0.##");
    private boolean drawBorders;
    private boolean drawGridBackground = true;
    private int gridBackgroundColor = Color.rgb(240, 240, 240);
    private boolean pinchZoom;
    private boolean scaleEnabled = true;
    private float zoomX = 1f;
    private float zoomY = 1f;
    protected float yMin;
    protected float yMax;

    public BarLineChartBase(Context context) {
        super(context);
    }

    public BarLineChartBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    /** Kept only: the chart is not dragged. */
    public void setDragEnabled(boolean enabled) {
    }

    public void setDrawBorders(boolean enabled) {
        drawBorders = enabled;
    }

    public void setDrawGridBackground(boolean enabled) {
        drawGridBackground = enabled;
    }

    public void setGridBackgroundColor(int color) {
        gridBackgroundColor = color;
    }

    public void setPinchZoom(boolean enabled) {
        // The flag is stored but never read, so pinching does nothing. In the library it makes
        // both axes scale together.
        pinchZoom = enabled;
    }

    public void setScaleEnabled(boolean enabled) {
        // The flag is stored but never read, so the chart never scales. In the library it turns
        // touch zooming on or off.
        scaleEnabled = enabled;
    }

    /** Kept only: the scale is remembered but the whole chart is drawn. */
    public void zoom(float scaleX, float scaleY, float x, float y) {
        zoomX *= scaleX;
        zoomY *= scaleY;
        invalidate();
    }

    /**
     * Only the stored factors are reset. Drawing already ignores them, so the chart looks the same
     * after this call, whereas the library returns its zoomed viewport to the full chart.
     */
    public void zoomOut() {
        zoomX = 1f;
        zoomY = 1f;
        invalidate();
    }

    // ---- geometry ----

    /** Bars sit in the middle of equal bands; line points sit on the band edges. */
    protected abstract boolean centerInBands();

    /** True when the x axis runs up the left side and values grow to the right. */
    protected boolean isHorizontal() {
        return false;
    }

    protected int xCount() {
        return Math.max(1, mData.getXValCount());
    }

    /** The pixel (x, or y when horizontal) of an x index; index 0 at the left, or the bottom. */
    protected float indexToPixel(float index) {
        int n = xCount();
        float f;
        if (centerInBands()) {
            f = (index + 0.5f) / n;
        } else {
            f = n == 1 ? 0.5f : index / (n - 1);
        }
        return isHorizontal() ? content.bottom - f * content.height() : content.left + f * content.width();
    }

    /** The x index at this touch point, as a fraction: -1 when outside the content. */
    protected float pixelToIndex(float x, float y) {
        if (!content.contains(x, y)) {
            return -1f;
        }
        int n = xCount();
        float f = isHorizontal() ? (content.bottom - y) / content.height() : (x - content.left) / content.width();
        return centerInBands() ? f * n - 0.5f : f * (n - 1);
    }

    /** The pixel (y, or x when horizontal) of a value. */
    protected float valueToPixel(float value) {
        float f = (value - yMin) / (yMax - yMin);
        return isHorizontal() ? content.left + f * content.width() : content.bottom - f * content.height();
    }

    /** A point in view coordinates for an x index and a value. */
    protected float[] point(float index, float value) {
        float i = indexToPixel(index);
        float v = valueToPixel(value);
        return isHorizontal() ? new float[] {v, i} : new float[] {i, v};
    }

    @Override
    protected float[] getMarkerPosition(Entry e, com.github.mikephil.charting.highlight.Highlight h) {
        return point(e.getXIndex(), e.getVal());
    }

    private void computeRange() {
        yMin = mData.getYMin();
        yMax = mData.getYMax();
        if (axisLeft.isStartAtZeroEnabled() || centerInBands()) {
            yMin = Math.min(0f, yMin);
            yMax = Math.max(0f, yMax);
        }
        if (yMax - yMin < 1e-6f) {
            yMax = yMin + 1f;
        }
        yMax += (yMax - yMin) * 0.1f;
    }

    private void axisPaint(AxisBase axis) {
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(axis.getTextColor());
        paint.setTextSize(dp(axis.getTextSize()));
        paint.setTypeface(axis.getTypeface());
    }

    private String valueLabel(int i) {
        // The six labels split the range into five equal steps of raw values, so they can land on
        // uneven numbers. The library instead picks rounded intervals for its axis labels.
        return axisFormat.format(yMin + (yMax - yMin) * i / (VALUE_LABELS - 1));
    }

    private float valueLabelWidth() {
        float width = 0f;
        for (int i = 0; i < VALUE_LABELS; i++) {
            width = Math.max(width, paint.measureText(valueLabel(i)));
        }
        return width;
    }

    @Override
    protected void insetContent(RectF r) {
        computeRange();
        List<String> labels = mData.getXVals();
        if (isHorizontal()) {
            if (xAxis.isEnabled()) {
                axisPaint(xAxis);
                float width = 0f;
                for (String label : labels) {
                    width = Math.max(width, paint.measureText(label));
                }
                r.left += width + dp(6);
            }
            if (axisLeft.isEnabled() || axisRight.isEnabled()) {
                axisPaint(axisLeft);
                r.bottom -= paint.getFontSpacing() + dp(4);
            }
            return;
        }
        if (xAxis.isEnabled()) {
            axisPaint(xAxis);
            float height = paint.getFontSpacing() + dp(4);
            if (xAxis.getPosition() == XAxis.XAxisPosition.BOTTOM || xAxis.getPosition() == XAxis.XAxisPosition.BOTH_SIDED) {
                r.bottom -= height;
            }
            if (xAxis.getPosition() == XAxis.XAxisPosition.TOP || xAxis.getPosition() == XAxis.XAxisPosition.BOTH_SIDED) {
                r.top += height;
            }
        }
        if (axisLeft.isEnabled()) {
            axisPaint(axisLeft);
            r.left += valueLabelWidth() + dp(6);
        }
        if (axisRight.isEnabled()) {
            axisPaint(axisRight);
            r.right -= valueLabelWidth() + dp(6);
        }
    }

    @Override
    protected void drawChart(Canvas canvas) {
        if (drawGridBackground) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(gridBackgroundColor);
            canvas.drawRect(content, paint);
        }
        drawXAxis(canvas);
        drawValueAxis(canvas);
        if (drawBorders) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(dp(1));
            paint.setColor(Color.BLACK);
            canvas.drawRect(content, paint);
        }
        int save = canvas.save();
        canvas.clipRect(content.left - dp(8), content.top - dp(24), content.right + dp(8), content.bottom + dp(8));
        drawData(canvas);
        canvas.restoreToCount(save);
    }

    protected abstract void drawData(Canvas canvas);

    private void drawXAxis(Canvas canvas) {
        if (!xAxis.isEnabled()) {
            return;
        }
        List<String> labels = mData.getXVals();
        paint.setStrokeWidth(dp(1));
        for (int i = 0; i < labels.size(); i++) {
            float p = indexToPixel(i);
            if (xAxis.isDrawGridLinesEnabled()) {
                paint.setStyle(Paint.Style.STROKE);
                paint.setColor(xAxis.getGridColor());
                if (isHorizontal()) {
                    canvas.drawLine(content.left, p, content.right, p, paint);
                } else {
                    canvas.drawLine(p, content.top, p, content.bottom, paint);
                }
            }
            axisPaint(xAxis);
            if (isHorizontal()) {
                paint.setTextAlign(Paint.Align.RIGHT);
                canvas.drawText(labels.get(i), content.left - dp(4), p - (paint.ascent() + paint.descent()) / 2f, paint);
            } else {
                paint.setTextAlign(Paint.Align.CENTER);
                if (xAxis.getPosition() != XAxis.XAxisPosition.TOP) {
                    canvas.drawText(labels.get(i), p, content.bottom + dp(2) - paint.ascent(), paint);
                }
                if (xAxis.getPosition() == XAxis.XAxisPosition.TOP || xAxis.getPosition() == XAxis.XAxisPosition.BOTH_SIDED) {
                    canvas.drawText(labels.get(i), p, content.top - dp(2) - paint.descent(), paint);
                }
            }
        }
        if (xAxis.isDrawAxisLineEnabled()) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(xAxis.getAxisLineColor());
            if (isHorizontal()) {
                canvas.drawLine(content.left, content.top, content.left, content.bottom, paint);
            } else {
                float y = xAxis.getPosition() == XAxis.XAxisPosition.TOP ? content.top : content.bottom;
                canvas.drawLine(content.left, y, content.right, y, paint);
            }
        }
    }

    private void drawValueAxis(Canvas canvas) {
        // Both value axes share one range (yMin..yMax from all data sets) and one grid, taken from
        // the left axis when it is enabled. In the library, each YAxis is scaled to the data sets
        // that depend on it.
        YAxis axis = axisLeft.isEnabled() ? axisLeft : axisRight.isEnabled() ? axisRight : null;
        if (axis == null) {
            return;
        }
        paint.setStrokeWidth(dp(1));
        for (int i = 0; i < VALUE_LABELS; i++) {
            float value = yMin + (yMax - yMin) * i / (VALUE_LABELS - 1);
            float p = valueToPixel(value);
            if (axis.isDrawGridLinesEnabled()) {
                paint.setStyle(Paint.Style.STROKE);
                paint.setColor(axis.getGridColor());
                if (isHorizontal()) {
                    canvas.drawLine(p, content.top, p, content.bottom, paint);
                } else {
                    canvas.drawLine(content.left, p, content.right, p, paint);
                }
            }
            axisPaint(axis);
            String label = valueLabel(i);
            if (isHorizontal()) {
                paint.setTextAlign(Paint.Align.CENTER);
                canvas.drawText(label, p, content.bottom + dp(2) - paint.ascent(), paint);
                continue;
            }
            float textY = p - (paint.ascent() + paint.descent()) / 2f;
            if (axisLeft.isEnabled()) {
                paint.setTextAlign(Paint.Align.RIGHT);
                canvas.drawText(label, content.left - dp(4), textY, paint);
            }
            if (axisRight.isEnabled()) {
                paint.setTextAlign(Paint.Align.LEFT);
                canvas.drawText(label, content.right + dp(4), textY, paint);
            }
        }
        if (axis.isDrawAxisLineEnabled()) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(axis.getAxisLineColor());
            if (isHorizontal()) {
                canvas.drawLine(content.left, content.bottom, content.right, content.bottom, paint);
            } else {
                if (axisLeft.isEnabled()) {
                    canvas.drawLine(content.left, content.top, content.left, content.bottom, paint);
                }
                if (axisRight.isEnabled()) {
                    canvas.drawLine(content.right, content.top, content.right, content.bottom, paint);
                }
            }
        }
    }

    @Override
    protected List<LegendKey> legendEntries() {
        List<LegendKey> keys = keys();
        if (mData != null) {
            for (DataSet<? extends Entry> set : mData.getDataSets()) {
                keys.add(new LegendKey(set.getLabel(), set.getColor()));
            }
        }
        return keys;
    }
}
