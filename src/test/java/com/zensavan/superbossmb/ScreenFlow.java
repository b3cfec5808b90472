/*
 * Thin wrappers called by the debt-ledger and cash-loan tests, delegating to Screens or to
 * Robolectric's main looper.
 */
package com.zensavan.superbossmb;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.TextView;

import java.time.Duration;

/** Steps the debt-ledger and cash-loan tests share: letting the clock run, typing. */
final class ScreenFlow {
	private ScreenFlow() {
	}

	/** ShowUtil shows no toast within 3 seconds (of the real clock) of the last one: lets them pass. */
	static void toastGap() throws Exception {
		Screens.toastsAgain();
	}

	static void idle() {
		// Runs only the messages already due; unlike wait(), it does not move the clock forward.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Lets the main looper's clock run (delayed posts, animations). */
	static void wait(int millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	static String text(Activity a, int id) {
		return Screens.text(a, id);
	}

	/**
	 * Sets the text directly, so no key events are sent.
	 */
	static void type(Activity a, int id, String s) {
		((TextView) a.findViewById(id)).setText(s);
	}

	static void click(Activity a, int id) {
		a.findViewById(id).performClick();
		// Idling after the click runs whatever the click posted.
		idle();
	}
}
