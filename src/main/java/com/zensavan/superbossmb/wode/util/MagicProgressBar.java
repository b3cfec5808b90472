/*
 * Draws a pill-shaped horizontal bar: a full-width background track, then a fill from the left
 * edge whose length is the stored share of the content width. setPercent clamps the share, stores
 * it and asks for a redraw, and onDraw reads that stored value, so callers only ever touch
 * setPercent.
 */
package com.zensavan.superbossmb.wode.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A flat rounded progress bar whose "percent" (0 to 1) property can be animated.
 */
public class MagicProgressBar extends View {
    private final Paint backPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    /**
     * Stays between 0 and 1 because setPercent clamps it; it starts at 0, so until it is set only
     * the track is drawn.
     */
    private float percent;

    public MagicProgressBar(Context context) {
        this(context, null);
    }

    public MagicProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MagicProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        backPaint.setColor(Color.parseColor("#E5E5E5"));
        fillPaint.setColor(Color.parseColor("#FF8A00"));
    }

    /**
     * The filled share, 0 to 1; values outside (and NaN) are held to that range.
     */
    public void setPercent(float percent) {
        if (Float.isNaN(percent) || percent < 0) {
            percent = 0;
        } else if (percent > 1) {
            percent = 1;
        }
        this.percent = percent;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        if (width <= 0 || height <= 0) {
            return;
        }
        // Half the height as the corner radius turns both ends into semicircles.
        float radius = height / 2;
        // rect is reused: it first spans the whole track, and the fill below only moves its right
        // edge.
        rect.set(getPaddingLeft(), getPaddingTop(), getPaddingLeft() + width, getPaddingTop() + height);
        canvas.drawRoundRect(rect, radius, radius, backPaint);
        if (percent > 0) {
            // The fill is never shorter than the bar is high, so a small share still shows as a
            // full round cap; e.g. width 300, height 20, percent 0.02 gives 6, which is raised to
            // 20.
            rect.right = getPaddingLeft() + Math.max(height, width * percent);
            canvas.drawRoundRect(rect, radius, radius, fillPaint);
        }
    }
}
