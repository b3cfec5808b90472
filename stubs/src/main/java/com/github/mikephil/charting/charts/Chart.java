// Stand-in for MPAndroidChart 2.1.6 (JitPack-only chart library, not served): the base of the
// chart views. It keeps the data and the settings, draws plainly (subclasses draw the values;
// this class the "no data" text, legend, description and marker), and turns a tap into a
// selection: the value under the finger goes to onValueSelected, a tap on no value to
// onNothingSelected. Animations are not played: the final state is drawn at once.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.ChartTouchListener.ChartGesture;
import com.github.mikephil.charting.listener.OnChartGestureListener;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public abstract class Chart<T extends ChartData<? extends DataSet<? extends Entry>>> extends View {

    protected T mData;
    protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final RectF content = new RectF();
    protected final ViewPortHandler viewPortHandler = new ViewPortHandler();
    protected final float density;
    protected Highlight[] highlighted;

    private final Legend legend = new Legend();
    private final DecimalFormat defaultFormat = new DecimalFormat("###,###,##0.0");
    private final int touchSlop;
    private String description = "Description";
    private Typeface descriptionTypeface;
    private String noDataTextDescription;
    private boolean touchEnabled = true;
    private boolean highlightPerTap = true;
    private final float[] extraOffsets = new float[4];
    private MarkerView markerView;
    private OnChartValueSelectedListener selectionListener;
    private OnChartGestureListener gestureListener;
    private float downX;
    private float downY;
    private float lastX;
    private float lastY;
    private boolean dragging;

    public Chart(Context context) {
        this(context, null);
    }

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    // ---- settings ----

    public void setData(T data) {
        mData = data;
        highlighted = null;
        invalidate();
    }

    public T getData() {
        return mData;
    }

    public Legend getLegend() {
        return legend;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDescriptionTypeface(Typeface typeface) {
        descriptionTypeface = typeface;
    }

    public void setNoDataTextDescription(String text) {
        noDataTextDescription = text;
    }

    public void setTouchEnabled(boolean enabled) {
        touchEnabled = enabled;
    }

    public void setHighlightPerTapEnabled(boolean enabled) {
        highlightPerTap = enabled;
    }

    /** Kept only: the chart is not dragged. */
    public void setDragDecelerationFrictionCoef(float coef) {
    }

    /** Extra room around the chart, in dp. */
    public void setExtraOffsets(float left, float top, float right, float bottom) {
        extraOffsets[0] = left;
        extraOffsets[1] = top;
        extraOffsets[2] = right;
        extraOffsets[3] = bottom;
    }

    public void setMarkerView(MarkerView view) {
        markerView = view;
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener listener) {
        selectionListener = listener;
    }

    public void setOnChartGestureListener(OnChartGestureListener listener) {
        gestureListener = listener;
    }

    public void animateX(int durationMillis) {
        // The duration is ignored and the final state is drawn on the next frame, whereas
        // MPAndroidChart grows the chart along x over durationMillis.
        invalidate();
    }

    public void animateY(int durationMillis) {
        invalidate();
    }

    public void animateY(int durationMillis, Easing.EasingOption easing) {
        // The easing option is ignored along with the duration, whereas MPAndroidChart uses it to
        // shape the y animation over durationMillis.
        invalidate();
    }

    /** Selects these values (null or empty: none) without calling the listener. */
    public void highlightValues(Highlight[] highs) {
        highlighted = highs == null || highs.length == 0 ? null : highs;
        invalidate();
    }

    /** The value under this point of the view, or null. */
    public abstract Highlight getHighlightByTouchPoint(float x, float y);

    // ---- drawing ----

    /** Where a highlighted value is, for the marker; null when it is not drawn. */
    protected abstract float[] getMarkerPosition(Entry e, Highlight h);

    protected abstract void drawChart(Canvas canvas);

    /** The legend keys: labels and colours. */
    protected abstract List<LegendKey> legendEntries();

    /** Shrinks the content rectangle for axis labels. */
    protected void insetContent(RectF r) {
    }

    protected float dp(float value) {
        return value * density;
    }

    protected boolean hasData() {
        if (mData == null) {
            return false;
        }
        for (DataSet<? extends Entry> set : mData.getDataSets()) {
            if (set != null && set.getEntryCount() > 0) {
                return true;
            }
        }
        return false;
    }

    protected String formatValue(DataSet<? extends Entry> set, int setIndex, Entry e, float value) {
        ValueFormatter formatter = set.getValueFormatter();
        if (formatter != null) {
            return formatter.getFormattedValue(value, e, setIndex, viewPortHandler);
        }
        return defaultFormat.format(value);
    }

    /** Sets the paint for one data set's value texts; false when they are not drawn. */
    protected boolean valuePaint(DataSet<? extends Entry> set) {
        if (!set.isDrawValuesEnabled() || set.getValueTextSize() <= 0f) {
            return false;
        }
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(set.getValueTextColor());
        paint.setTextSize(dp(set.getValueTextSize()));
        paint.setTypeface(set.getValueTypeface());
        paint.setTextAlign(Paint.Align.CENTER);
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!hasData()) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.rgb(247, 189, 51));
            paint.setTextSize(dp(12));
            paint.setTypeface(null);
            paint.setTextAlign(Paint.Align.CENTER);
            float y = getHeight() / 2f;
            canvas.drawText("No chart data available.", getWidth() / 2f, y, paint);
            if (noDataTextDescription != null && !noDataTextDescription.isEmpty()) {
                canvas.drawText(noDataTextDescription, getWidth() / 2f, y + dp(16), paint);
            }
            return;
        }
        content.set(getPaddingLeft() + dp(extraOffsets[0] + 8), getPaddingTop() + dp(extraOffsets[1] + 8),
                getWidth() - getPaddingRight() - dp(extraOffsets[2] + 8),
                getHeight() - getPaddingBottom() - dp(extraOffsets[3] + 8));
        drawLegend(canvas);
        insetContent(content);
        viewPortHandler.getContentRect().set(content);
        drawChart(canvas);
        drawDescription(canvas);
        drawMarkers(canvas);
    }

    /** Draws the legend at its place and takes its room from the content rectangle. */
    private void drawLegend(Canvas canvas) {
        List<LegendKey> entries = legendEntries();
        if (!legend.isEnabled() || legend.getFormSize() <= 0f || entries.isEmpty()) {
            return;
        }
        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(dp(legend.getTextSize()));
        paint.setTypeface(legend.getTypeface());
        paint.setTextAlign(Paint.Align.LEFT);
        float form = dp(legend.getFormSize());
        float line = Math.max(form, paint.getFontSpacing());
        String position = legend.getPosition().name();
        boolean column = position.startsWith("RIGHT") || position.startsWith("LEFT");
        float width = 0f;
        for (LegendKey entry : entries) {
            width = Math.max(width, form + dp(4) + paint.measureText(entry.label));
        }
        float x;
        float y;
        if (column) {
            x = position.startsWith("RIGHT") ? content.right - width : content.left;
            y = content.centerY() - entries.size() * line / 2f;
            if (position.startsWith("RIGHT")) {
                content.right -= width + dp(legend.getXOffset());
            } else {
                content.left += width + dp(legend.getXOffset());
            }
        } else {
            x = content.left;
            y = position.startsWith("ABOVE") ? content.top : content.bottom - line;
            if (position.startsWith("ABOVE")) {
                content.top += line + dp(legend.getYOffset());
            } else {
                content.bottom -= line + dp(legend.getYOffset());
            }
        }
        for (LegendKey entry : entries) {
            paint.setColor(entry.color);
            if (legend.getForm() == Legend.LegendForm.CIRCLE) {
                canvas.drawCircle(x + form / 2f, y + line / 2f, form / 2f, paint);
            } else if (legend.getForm() == Legend.LegendForm.LINE) {
                canvas.drawRect(x, y + line / 2f - dp(1), x + form, y + line / 2f + dp(1), paint);
            } else {
                canvas.drawRect(x, y + (line - form) / 2f, x + form, y + (line + form) / 2f, paint);
            }
            paint.setColor(legend.getTextColor());
            float textX = x + form + dp(4);
            canvas.drawText(entry.label, textX, y + line / 2f - (paint.ascent() + paint.descent()) / 2f, paint);
            if (column) {
                y += line + dp(legend.getYEntrySpace());
            } else {
                x = textX + paint.measureText(entry.label) + dp(Math.max(legend.getXEntrySpace(), 4f));
            }
        }
    }

    private void drawDescription(Canvas canvas) {
        if (description == null || description.isEmpty()) {
            return;
        }
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.BLACK);
        paint.setTextSize(dp(9));
        paint.setTypeface(descriptionTypeface);
        paint.setTextAlign(Paint.Align.RIGHT);
        canvas.drawText(description, getWidth() - getPaddingRight() - dp(10),
                getHeight() - getPaddingBottom() - dp(10), paint);
    }

    private void drawMarkers(Canvas canvas) {
        if (markerView == null || highlighted == null) {
            return;
        }
        for (Highlight h : highlighted) {
            Entry e = mData.getEntryForHighlight(h);
            float[] pos = e == null ? null : getMarkerPosition(e, h);
            if (pos != null) {
                markerView.refreshContent(e, h);
                markerView.draw(canvas, pos[0], pos[1]);
            }
        }
    }

    // ---- touch ----

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!touchEnabled || !hasData()) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = event.getX();
                downY = lastY = event.getY();
                dragging = false;
                if (gestureListener != null) {
                    gestureListener.onChartGestureStart(event, ChartGesture.NONE);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && Math.hypot(event.getX() - downX, event.getY() - downY) > touchSlop) {
                    dragging = true;
                }
                if (dragging && gestureListener != null) {
                    // The move is only reported. The chart itself is never panned, unlike
                    // MPAndroidChart, where dragging a zoomed bar or line chart moves its view.
                    gestureListener.onChartTranslate(event, event.getX() - lastX, event.getY() - lastY);
                }
                lastX = event.getX();
                lastY = event.getY();
                return true;
            case MotionEvent.ACTION_UP:
                // Only a plain tap and a drag are told apart. Double taps, long presses and flings
                // are never reported to the gesture listener, whereas MPAndroidChart reports them
                // and zooms in on a double tap in bar and line charts.
                if (!dragging) {
                    if (gestureListener != null) {
                        gestureListener.onChartSingleTapped(event);
                    }
                    performClick();
                    if (highlightPerTap) {
                        select(getHighlightByTouchPoint(event.getX(), event.getY()));
                    }
                }
                if (gestureListener != null) {
                    gestureListener.onChartGestureEnd(event, dragging ? ChartGesture.DRAG : ChartGesture.SINGLE_TAP);
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                if (gestureListener != null) {
                    gestureListener.onChartGestureEnd(event, ChartGesture.NONE);
                }
                return true;
            default:
                return true;
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    private void select(Highlight h) {
        Entry e = h == null ? null : mData.getEntryForHighlight(h);
        if (e == null) {
            highlighted = null;
            if (selectionListener != null) {
                selectionListener.onNothingSelected();
            }
        } else {
            // A second tap on the value that is already selected selects it again and calls
            // onValueSelected again, whereas MPAndroidChart clears the selection on such a tap and
            // calls onNothingSelected.
            highlighted = new Highlight[] {h};
            if (selectionListener != null) {
                selectionListener.onValueSelected(e, h.getDataSetIndex(), h);
            }
        }
        invalidate();
    }

    /** A legend key: its label and colour. */
    protected static final class LegendKey {
        final String label;
        final int color;

        LegendKey(String label, int color) {
            this.label = label == null ? "" : label;
            this.color = color;
        }
    }

    protected static List<LegendKey> keys() {
        return new ArrayList<LegendKey>();
    }
}
