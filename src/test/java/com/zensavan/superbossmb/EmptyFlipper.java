/*
 * Swaps in a ViewAnimator shadow that turns showNext on a childless flipper into nothing.
 */
package com.zensavan.superbossmb;

import android.widget.ViewAnimator;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowViewAnimator;

/**
 * Robolectric's ViewAnimator shadow divides by zero when an empty ViewFlipper flips (a notice bar
 * whose notices are gone); Android shows nothing then, and so does this one. Given to every test
 * in robolectric.properties.
 */
@Implements(ViewAnimator.class)
public class EmptyFlipper extends ShadowViewAnimator {

	@RealObject
	private ViewAnimator flipper;

	@Implementation
	@Override
	protected void showNext() {
		// The real view's child count decides; with any children, the stock shadow's behaviour
		// stays unchanged.
		if (flipper.getChildCount() > 0) {
			super.showNext();
		}
	}
}
