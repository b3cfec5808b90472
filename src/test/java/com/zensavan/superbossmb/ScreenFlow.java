package com.zensavan.superbossmb;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.ViewFlipper;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/** Steps the debt-ledger and cash-loan tests share: following started screens, handing results back, typing. */
final class ScreenFlow {
	private ScreenFlow() {
	}

	/** An activity started by another, with the intent that started it (to hand its result back). */
	static final class Opened<T extends Activity> {
		final Activity parent;
		final Intent intent;
		final ActivityController<T> controller;
		final T activity;

		Opened(Activity parent, Intent intent, ActivityController<T> controller) {
			this.parent = parent;
			this.intent = intent;
			this.controller = controller;
			this.activity = controller.get();
		}

		/** Leaves the screen and comes back to it (as when a screen it started closes). */
		void comeBack() {
			controller.pause().stop().restart().start().resume();
			idle();
		}

		/** Gives the finished activity's result back to the one that started it. */
		void returnResult() {
			assertTrue(activity.isFinishing());
			shadowOf(parent).receiveResult(intent, shadowOf(activity).getResultCode(), shadowOf(activity).getResultIntent());
			idle();
		}
	}

	/** The activity of this class that {@code from} started last (others it started, e.g. the coupon popup, are skipped). */
	static <T extends Activity> Opened<T> open(Activity from, Class<T> cls) {
		Intent found = null;
		for (Intent i; (i = shadowOf(from).getNextStartedActivity()) != null; ) {
			if (i.getComponent() != null && i.getComponent().getClassName().equals(cls.getName())) {
				found = i;
			}
		}
		if (found == null) {
			throw new AssertionError(cls.getSimpleName() + " not started from " + from.getClass().getSimpleName());
		}
		return new Opened<T>(from, found, Robolectric.buildActivity(cls, found).setup());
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
