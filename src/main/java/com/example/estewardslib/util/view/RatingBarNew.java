/*
 * Adapts the platform's three-argument rating callback to a one-argument listener.
 */
package com.example.estewardslib.util.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RatingBar;

/**
 * A RatingBar that reports each new rating through OnRatingChangeListener.
 */
public class RatingBarNew extends RatingBar {

	public interface OnRatingChangeListener {
		void onRatingChange(float ratingCount);
	}

	public RatingBarNew(Context context) {
		super(context);
	}

	public RatingBarNew(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public RatingBarNew(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public void setOnRatingChangeListener(final OnRatingChangeListener listener) {
		if (listener == null) {
			// A null listener removes the callback rather than wrapping null.
			setOnRatingBarChangeListener(null);
			return;
		}
		// Each call replaces the earlier wrapper, so only the last listener is told.
		setOnRatingBarChangeListener(new OnRatingBarChangeListener() {
			@Override
			public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
				// fromUser is ignored, so a setRating from code is reported just as a touch is.
				listener.onRatingChange(rating);
			}
		});
	}
}
