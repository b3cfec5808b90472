package com.zensavan.superbossmb;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.ViewFlipper;

import java.time.Duration;

/** Steps the debt-ledger and cash-loan tests share: logging in, letting the clock run, typing. */
final class ScreenFlow {
	private ScreenFlow() {
	}

	/**
	 * Logs in and returns the main screen with its empty notice flippers stopped: Robolectric's
	 * ViewAnimator shadow divides by zero when an empty ViewFlipper flips (Android shows nothing),
	 * and the tests that let the clock run would fail on that.
	 */
	static MainActivity login(String tel, String password) throws Exception {
		MainActivity main = Screens.login(tel, password);
		stopEmptyFlippers(main.getWindow().getDecorView());
		return main;
	}

	private static void stopEmptyFlippers(View v) {
		if (v instanceof ViewFlipper && ((ViewFlipper) v).getChildCount() == 0) {
			((ViewFlipper) v).stopFlipping();
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				stopEmptyFlippers(((ViewGroup) v).getChildAt(i));
			}
		}
	}

	/** ShowUtil shows no toast within 3 seconds (of the real clock) of the last one: lets them pass. */
	static void toastGap() throws Exception {
		Screens.toastsAgain();
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Lets the main looper's clock run (delayed posts, animations). */
	static void wait(int millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	static String text(Activity a, int id) {
		return Screens.text(a, id);
	}

	static void type(Activity a, int id, String s) {
		((TextView) a.findViewById(id)).setText(s);
	}

	static void click(Activity a, int id) {
		a.findViewById(id).performClick();
		idle();
	}
}
