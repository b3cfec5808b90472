package com.zensavan.superbossmb.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A 270-degree arc gauge: a grey track with a coloured arc for the current value out of the
 * maximum, and the current value written in the middle.
 */
public class ColorArcProgressBar extends View {
	private static final float START_ANGLE = 135;
	private static final float SWEEP_ANGLE = 270;

	private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF arcRect = new RectF();
	private float maxValues = 100;
	private float currentValues = 0;

	public ColorArcProgressBar(Context context) {
		this(context, null);
	}

	public ColorArcProgressBar(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ColorArcProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		float density = getResources().getDisplayMetrics().density;
		trackPaint.setStyle(Paint.Style.STROKE);
		trackPaint.setStrokeCap(Paint.Cap.ROUND);
		trackPaint.setStrokeWidth(8 * density);
		trackPaint.setColor(Color.parseColor("#E5E5E5"));
		progressPaint.setStyle(Paint.Style.STROKE);
		progressPaint.setStrokeCap(Paint.Cap.ROUND);
		progressPaint.setStrokeWidth(8 * density);
		progressPaint.setColor(Color.parseColor("#FF8A00"));
		textPaint.setTextAlign(Paint.Align.CENTER);
		textPaint.setTextSize(28 * density);
		textPaint.setColor(Color.parseColor("#333333"));
	}

	public void setMaxValues(int maxValues) {
		this.maxValues = maxValues;
		invalidate();
	}

	public void setCurrentValues(int currentValues) {
		this.currentValues = currentValues;
		invalidate();
	}

	/**
	 * The current value as the server sends it (a number in text); text that is not a number
	 * counts as 0.
	 */
	public void setCurrentValues(String currentValues) {
		float value = 0;
		try {
			value = Float.parseFloat(currentValues);
		} catch (NumberFormatException | NullPointerException e) {
			value = 0;
		}
		this.currentValues = value;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float stroke = trackPaint.getStrokeWidth();
		float size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
				getHeight() - getPaddingTop() - getPaddingBottom()) - stroke;
		if (size <= 0) {
			return;
		}
		float cx = getWidth() / 2f;
		float cy = getHeight() / 2f;
		arcRect.set(cx - size / 2, cy - size / 2, cx + size / 2, cy + size / 2);
		canvas.drawArc(arcRect, START_ANGLE, SWEEP_ANGLE, false, trackPaint);
		float ratio = maxValues > 0 ? currentValues / maxValues : 0;
		ratio = Math.max(0, Math.min(1, ratio));
		if (ratio > 0) {
			canvas.drawArc(arcRect, START_ANGLE, SWEEP_ANGLE * ratio, false, progressPaint);
		}
		String text = currentValues == (long) currentValues
				? String.valueOf((long) currentValues) : String.valueOf(currentValues);
		float textY = cy - (textPaint.descent() + textPaint.ascent()) / 2;
		canvas.drawText(text, cx, textY, textPaint);
	}
}
