// Stand-in for MPAndroidChart 2.1.6 (JitPack-only chart library, not served): a pie chart. The
// slices start at the rotation angle (degrees clockwise from 3 o'clock) and go clockwise in entry
// order, sized by their share of the total; with the hole enabled they are a ring around the
// centre text. A tap on a slice selects that slice's entry (its x index).
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.highlight.Highlight;

import java.util.List;

public class PieChart extends Chart<PieData> {

    private boolean usePercentValues;
    private CharSequence centerText;
    private Typeface centerTextTypeface;
    private boolean drawCenterText = true;
    private boolean drawHole = true;
    private boolean holeTransparent;
    private float holeRadius = 50f;
    private int transparentCircleAlpha = 100;
    private int transparentCircleColor = Color.WHITE;
    private float transparentCircleRadius = 55f;
    private float rotationAngle = 270f;
    private boolean rotationEnabled = true;
    private final RectF circle = new RectF();
    private final TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);

    public PieChart(Context context) {
        super(context);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setUsePercentValues(boolean enabled) {
        usePercentValues = enabled;
    }

    public void setCenterText(CharSequence text) {
        centerText = text;
        invalidate();
    }

    public CharSequence getCenterText() {
        return centerText;
    }

    public void setCenterTextTypeface(Typeface typeface) {
        centerTextTypeface = typeface;
    }

    public void setDrawCenterText(boolean enabled) {
        drawCenterText = enabled;
    }

    public void setDrawHoleEnabled(boolean enabled) {
        drawHole = enabled;
    }

    /** A transparent hole shows the view background; otherwise the hole is white. */
    public void setHoleColorTransparent(boolean enabled) {
        holeTransparent = enabled;
    }

    /** In percent of the radius. */
    public void setHoleRadius(float percent) {
        holeRadius = percent;
    }

    public void setTransparentCircleAlpha(int alpha) {
        transparentCircleAlpha = alpha;
    }

    public void setTransparentCircleColor(int color) {
        transparentCircleColor = color;
    }

    /** In percent of the radius. */
    public void setTransparentCircleRadius(float percent) {
        transparentCircleRadius = percent;
    }

    public void setRotationAngle(float angle) {
        rotationAngle = angle;
    }

    public void setRotationEnabled(boolean enabled) {
        // The flag is stored but never read, so dragging never turns the pie. In MPAndroidChart, a
        // pie with rotation enabled turns with the finger.
        rotationEnabled = enabled;
    }

    private float total(PieDataSet set) {
        float total = 0f;
        for (Entry e : set.getYVals()) {
            total += Math.abs(e.getVal());
        }
        return total;
    }

    private float radius() {
        return circle.width() / 2f;
    }

    @Override
    protected void drawChart(Canvas canvas) {
        PieDataSet set = mData.getDataSet();
        float shift = dp(set.getSelectionShift());
        float size = Math.max(0f, Math.min(content.width(), content.height()) - 2 * shift);
        circle.set(content.centerX() - size / 2f, content.centerY() - size / 2f,
                content.centerX() + size / 2f, content.centerY() + size / 2f);
        float total = total(set);
        if (total <= 0f) {
            return;
        }
        float r = radius();
        float inner = drawHole ? r * holeRadius / 100f : 0f;
        List<Entry> entries = set.getYVals();
        float angle = rotationAngle;
        for (int i = 0; i < entries.size(); i++) {
            Entry e = entries.get(i);
            float sweep = Math.abs(e.getVal()) / total * 360f;
            float gap = Math.min(sweep / 2f, set.getSliceSpace() / 2f);
            RectF oval = new RectF(circle);
            if (isHighlighted(e.getXIndex())) {
                double mid = Math.toRadians(angle + sweep / 2f);
                oval.offset((float) Math.cos(mid) * shift, (float) Math.sin(mid) * shift);
            }
            paint.setColor(set.getColor(i));
            if (inner > 0f) {
                float ring = r - inner;
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(ring);
                oval.inset(ring / 2f, ring / 2f);
                canvas.drawArc(oval, angle + gap, sweep - 2 * gap, false, paint);
            } else {
                paint.setStyle(Paint.Style.FILL);
                canvas.drawArc(oval, angle + gap, sweep - 2 * gap, true, paint);
            }
            angle += sweep;
        }
        if (drawHole && transparentCircleRadius > holeRadius) {
            float outer = r * transparentCircleRadius / 100f;
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(outer - inner);
            paint.setColor(transparentCircleColor);
            paint.setAlpha(transparentCircleAlpha);
            canvas.drawCircle(circle.centerX(), circle.centerY(), (outer + inner) / 2f, paint);
        }
        if (drawHole && !holeTransparent) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.WHITE);
            canvas.drawCircle(circle.centerX(), circle.centerY(), inner, paint);
        }
        drawValues(canvas, set, total, (r + inner) / 2f);
        drawCenterText(canvas, inner > 0f ? inner : r);
    }

    private void drawValues(Canvas canvas, PieDataSet set, float total, float at) {
        if (!valuePaint(set)) {
            return;
        }
        float angle = rotationAngle;
        for (Entry e : set.getYVals()) {
            float sweep = Math.abs(e.getVal()) / total * 360f;
            double mid = Math.toRadians(angle + sweep / 2f);
            float value = usePercentValues ? e.getVal() / total * 100f : e.getVal();
            float x = circle.centerX() + (float) Math.cos(mid) * at;
            float y = circle.centerY() + (float) Math.sin(mid) * at - (paint.ascent() + paint.descent()) / 2f;
            // Only the value is drawn on a slice, whereas MPAndroidChart by default also draws the
            // slice's x label there.
            canvas.drawText(formatValue(set, 0, e, value), x, y, paint);
            angle += sweep;
        }
    }

    private void drawCenterText(Canvas canvas, float room) {
        if (!drawCenterText || centerText == null || centerText.length() == 0) {
            return;
        }
        int width = (int) Math.max(1f, room * 2f * 0.8f);
        textPaint.setColor(Color.BLACK);
        textPaint.setTextSize(dp(12));
        textPaint.setTypeface(centerTextTypeface);
        StaticLayout layout = StaticLayout.Builder.obtain(centerText, 0, centerText.length(), textPaint, width)
                .setAlignment(Layout.Alignment.ALIGN_CENTER)
                .build();
        int save = canvas.save();
        canvas.translate(circle.centerX() - width / 2f, circle.centerY() - layout.getHeight() / 2f);
        layout.draw(canvas);
        canvas.restoreToCount(save);
    }

    private boolean isHighlighted(int xIndex) {
        if (highlighted == null) {
            return false;
        }
        for (Highlight h : highlighted) {
            if (h.getXIndex() == xIndex) {
                return true;
            }
        }
        return false;
    }

    @Override
    public Highlight getHighlightByTouchPoint(float x, float y) {
        if (!hasData() || circle.isEmpty()) {
            return null;
        }
        PieDataSet set = mData.getDataSet();
        float dx = x - circle.centerX();
        float dy = y - circle.centerY();
        float total = total(set);
        if (total <= 0f || Math.hypot(dx, dy) > radius()) {
            return null;
        }
        float angle = (float) Math.toDegrees(Math.atan2(dy, dx));
        float along = ((angle - rotationAngle) % 360f + 720f) % 360f;
        float start = 0f;
        for (Entry e : set.getYVals()) {
            start += Math.abs(e.getVal()) / total * 360f;
            if (along < start) {
                return new Highlight(e.getXIndex(), 0);
            }
        }
        return null;
    }

    @Override
    protected float[] getMarkerPosition(Entry e, Highlight h) {
        PieDataSet set = mData.getDataSet();
        float total = total(set);
        float angle = rotationAngle;
        for (Entry each : set.getYVals()) {
            float sweep = total <= 0f ? 0f : Math.abs(each.getVal()) / total * 360f;
            if (each == e) {
                double mid = Math.toRadians(angle + sweep / 2f);
                float at = radius() * 0.75f;
                return new float[] {circle.centerX() + (float) Math.cos(mid) * at,
                        circle.centerY() + (float) Math.sin(mid) * at};
            }
            angle += sweep;
        }
        return null;
    }

    @Override
    protected List<LegendKey> legendEntries() {
        List<LegendKey> keys = keys();
        if (mData != null && mData.getDataSet() != null) {
            List<String> labels = mData.getXVals();
            PieDataSet set = mData.getDataSet();
            for (int i = 0; i < set.getEntryCount(); i++) {
                int x = set.getYVals().get(i).getXIndex();
                keys.add(new LegendKey(x < labels.size() ? labels.get(x) : "", set.getColor(i)));
            }
        }
        return keys;
    }
}
