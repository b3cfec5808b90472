/*
 * Helpers that let tests drive real app screens while the app's network work runs on worker
 * threads. waitFor and await spin the main looper against a wall-clock deadline. next, started and
 * open turn the intents recorded as started into built and resumed activities, and login chains
 * these into a logged-in MainActivity. The toast gate and the worker pool are reached by
 * reflection into library classes, so those private field names are part of what the tests depend
 * on. Reading a started intent consumes it, so a second call to next or started does not find the
 * same screen again.
 */
package com.zensavan.superbossmb;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;

/** What the screen tests share: waiting for replies, following started screens, logging in. */
public final class Screens {
	private Screens() {
	}

	public interface Check {
		/**
		 * Polled by waitFor; an exception thrown here ends the wait with that exception.
		 */
		boolean ok() throws Exception;
	}

	/** Runs the main looper until the check holds (the server replies on worker threads). */
	public static void waitFor(Check check) throws Exception {
		// The 20-second limit is wall-clock time, not the looper's clock, because replies come
		// from real threads.
		long end = System.currentTimeMillis() + 20000;
		while (true) {
			// Idling before each check lets replies posted from worker threads run on the main
			// thread.
			shadowOf(Looper.getMainLooper()).idle();
			if (check.ok()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting");
			}
			Thread.sleep(20);
		}
	}

	/** ShowUtil drops a toast that follows another within 3 s: let the next one show. */
	public static void toastsAgain() throws Exception {
		java.lang.reflect.Field last = com.example.estewardslib.util.ShowUtil.class.getDeclaredField("lastClickTime");
		last.setAccessible(true);
		// A zero timestamp makes the last toast look long past, so the next toast is shown.
		last.setLong(null, 0);
	}

	/** Forgets the screens started so far, so that next() finds the one started after this. */
	public static void clearStarted(Activity any) {
		// Each call pops one started intent, and the loop stops once the queue is empty.
		while (shadowOf(any).getNextStartedActivity() != null) {
		}
	}

	/** Waits until no request is in flight on the app's worker pool and the main looper is idle. */
	public static void settle() throws Exception {
		java.lang.reflect.Field f = com.example.estewardslib.util.ThreadPoolFactory.class.getDeclaredField("threadPool");
		f.setAccessible(true);
		java.util.concurrent.ThreadPoolExecutor pool = (java.util.concurrent.ThreadPoolExecutor) f.get(com.example.estewardslib.util.ThreadPoolFactory.getInstance());
		long end = System.currentTimeMillis() + 20000;
		// Settled means five quiet polls in a row, about 20 ms apart; any busy poll resets the
		// count to zero, and after 20 seconds the loop gives up without failing.
		for (int quiet = 0; quiet < 5 && System.currentTimeMillis() < end; ) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
			// Busy means a running task, a queued task, or a message still pending on the main
			// looper.
			boolean busy = pool.getActiveCount() > 0 || !pool.getQueue().isEmpty() || !shadowOf(Looper.getMainLooper()).isIdle();
			quiet = busy ? 0 : quiet + 1;
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Waits until the toast shows the text. */
	public static void waitForToast(final String text) throws Exception {
		waitFor(new Check() {
			public boolean ok() {
				return text.equals(ShadowToast.getTextOfLatestToast());
			}
		});
	}

	/** The next activity that the given one started (waiting for it: a reply may start it), created and resumed. */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> T next(final Activity from) throws Exception {
		final Intent[] found = new Intent[1];
		await(() -> {
			Intent intent = shadowOf(from).getNextStartedActivity();
			// Intents without a component, such as a chooser or a dial, are consumed and skipped.
			while (intent != null && intent.getComponent() == null) { // a chooser, a dial: not a screen of the app
				intent = shadowOf(from).getNextStartedActivity();
			}
			found[0] = intent;
			return intent != null;
		}, "no activity started from " + from.getClass().getSimpleName());
		Class<T> cls = (Class<T>) Class.forName(found[0].getComponent().getClassName());
		// setup() takes the activity through create, start and resume before it is returned.
		return Robolectric.buildActivity(cls, found[0]).setup().get();
	}

	/** The intent of the activity of this class that {@code from} started (waiting for it); the others it started are passed over. */
	public static Intent started(final Activity from, final Class<?> cls) throws Exception {
		final Intent[] found = new Intent[1];
		await(() -> {
			// Every started intent is drained, and when several match, the last one is kept.
			for (Intent i; (i = shadowOf(from).getNextStartedActivity()) != null; ) {
				if (i.getComponent() != null && i.getComponent().getClassName().equals(cls.getName())) {
					found[0] = i;
				}
			}
			return found[0] != null;
		}, cls.getSimpleName() + " not started from " + from.getClass().getSimpleName());
		return found[0];
	}

	/** The activity of this class that {@code from} started (waiting for it), created and resumed. */
	public static <T extends Activity> Opened<T> open(Activity from, Class<T> cls) throws Exception {
		Intent intent = started(from, cls);
		// The controller is kept so that comeBack can later cycle the activity's lifecycle.
		return new Opened<T>(from, intent, Robolectric.buildActivity(cls, intent).setup());
	}

	/** An activity started by another, with the intent that started it (to hand its result back). */
	public static final class Opened<T extends Activity> {
		public final Activity parent;
		public final Intent intent;
		public final ActivityController<T> controller;
		public final T activity;

		Opened(Activity parent, Intent intent, ActivityController<T> controller) {
			this.parent = parent;
			this.intent = intent;
			this.controller = controller;
			this.activity = controller.get();
		}

		/** Leaves the screen and comes back to it (as when a screen it started closes). */
		public void comeBack() {
			// Pause, stop, restart, start and resume are the callbacks a screen gets when one
			// opened above it closes.
			controller.pause().stop().restart().start().resume();
			shadowOf(Looper.getMainLooper()).idle();
		}

		/** Gives the finished activity's result back to the one that started it. */
		public void returnResult() {
			// Only a finishing activity has a final result to give, so one still open fails the
			// test.
			if (!activity.isFinishing()) {
				throw new AssertionError(activity.getClass().getSimpleName() + " still open");
			}
			// The result code and data recorded on the finished activity are delivered to the
			// parent as the answer to this intent.
			shadowOf(parent).receiveResult(intent, shadowOf(activity).getResultCode(), shadowOf(activity).getResultIntent());
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/** The check holds now, or once the replies have come (the message says what did not). */
	private static void await(Check check, String what) throws Exception {
		try {
			// A check that already holds returns without idling the looper; otherwise waitFor
			// polls it.
			if (!check.ok()) {
				waitFor(check);
			}
		} catch (AssertionError e) {
			// The timeout is rethrown with the caller's message and the latest toast, which often
			// shows why a screen did not open.
			throw new AssertionError(what + " (last toast: " + ShadowToast.getTextOfLatestToast() + ")");
		}
	}

	public static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	public static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	/** Logs in through the login screen and returns the main screen it opens. */
	public static MainActivity login(String tel, String password) throws Exception {
		final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((TextView) login.findViewById(R.id.et_tel)).setText(tel);
		((TextView) login.findViewById(R.id.et_password)).setText(password);
		login.findViewById(R.id.btn_login).performClick();
		waitFor(new Check() {
			public boolean ok() {
				// The login screen finishes once the server has accepted the login.
				return login.isFinishing();
			}
		});
		// The unchecked cast inside next() makes this return fail if the login screen started
		// something other than MainActivity.
		return next(login);
	}

	/** Saves a picture of the screen under target/screens/ (for reading what it shows). */
	public static void screenshot(Activity activity, String name) throws Exception {
		View root = activity.getWindow().getDecorView();
		// createBitmap rejects a zero width or height, so each side is at least 1 pixel.
		Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File dir = new File("target/screens");
		// The folder is relative to the working directory and is created if missing.
		dir.mkdirs();
		FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"));
		// PNG is lossless, so the quality value of 100 has no effect.
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
	}
}
