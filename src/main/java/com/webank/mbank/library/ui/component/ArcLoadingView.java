/*
 * Draws a ring-shaped progress indicator whose only state is progress, a fraction the animator
 * writes and onDraw reads. Both public animate methods go through startAnimation, which stops any
 * running animator. It then runs a linear animation from the current progress to the target,
 * storing each value and invalidating so the view repaints. onDraw fits the largest circle into
 * the padded area, draws the full grey track, then the blue arc from the top. Only animateFill
 * attaches an end listener.
 */
package com.webank.mbank.library.ui.component;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * Round progress indicator: a grey ring with a blue arc whose sweep is the progress (0 to 1).
 * animateProgress moves the arc to a fraction over a time; animateFill completes the ring and
 * then calls its listener.
 */
public class ArcLoadingView extends View {
    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arcRect = new RectF();
    /**
     * Changed only by the animator, so after a cancel it keeps the last animated value and the
     * next animation starts from there.
     */
    private float progress;
    /**
     * The animation currently running, kept so that the next call can stop it before starting its
     * own.
     */
    private ValueAnimator animator;

    public ArcLoadingView(Context context) {
        this(context, null);
    }

    public ArcLoadingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ArcLoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // A 4dp stroke in pixels, e.g. 12 px at density 3; both paints use it so the arc lies
        // exactly over the track.
        float strokeWidth = 4 * getResources().getDisplayMetrics().density;
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeWidth(strokeWidth);
        trackPaint.setColor(Color.parseColor("#E5E5E5"));
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeWidth(strokeWidth);
        arcPaint.setStrokeCap(Paint.Cap.ROUND);
        arcPaint.setColor(Color.parseColor("#2E7CF6"));
    }

    /**
     * Moves the arc from where it is to the given fraction (0 to 1) in duration milliseconds.
     */
    public void animateProgress(int duration, float target) {
        startAnimation(target, duration, null);
    }

    /**
     * Completes the ring in duration milliseconds, then calls listener.onComplete.
     */
    public void animateFill(int duration, AnimationEndListener listener) {
        startAnimation(1.0f, duration, listener);
    }

    private void startAnimation(float target, int duration, final AnimationEndListener listener) {
        if (animator != null) {
            // Listeners are removed before cancel because cancel also fires onAnimationEnd;
            // without this, an animateFill that is replaced would still call its listener.
            animator.removeAllListeners();
            animator.cancel();
        }
        // Starting from progress instead of 0 lets the arc carry on from where it stopped, e.g.
        // from 0.4 up to 1.0.
        animator = ValueAnimator.ofFloat(progress, target);
        animator.setDuration(duration);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                progress = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        if (listener != null) {
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // Reached only when an animation runs to its end, because startAnimation
                    // strips this listener before it cancels.
                    listener.onComplete();
                }
            });
        }
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float stroke = arcPaint.getStrokeWidth();
        float contentWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        float contentHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        // The stroke is subtracted because it is centred on the path; e.g. a 200 px side with a 12
        // px stroke gives a 188 px circle whose outer edge reaches 200.
        float diameter = Math.min(contentWidth, contentHeight) - stroke;
        // A view too small for the stroke draws nothing at all.
        if (diameter <= 0) {
            return;
        }
        // Centres the square along the longer dimension of the content area.
        float left = getPaddingLeft() + (contentWidth - diameter) / 2;
        float top = getPaddingTop() + (contentHeight - diameter) / 2;
        arcRect.set(left, top, left + diameter, top + diameter);
        canvas.drawArc(arcRect, 0, 360, false, trackPaint);
        // Starts at -90 degrees, the top, and sweeps clockwise; progress 0.25 gives a quarter arc
        // from the top round to the right.
        canvas.drawArc(arcRect, -90, 360 * progress, false, arcPaint);
    }

    public interface AnimationEndListener {
        void onComplete();
    }
}
