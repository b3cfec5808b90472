/*
 * Helpers that act as both the user and the system for Robolectric screens. They click tabs and
 * rows, follow and launch started activities, return results, drag pull-to-refresh views, fetch
 * pages over HTTP and pick links out of them, and look for shown alert dialogs. Most actions end
 * by idling the main looper, so work the action posted has run before the caller checks any views.
 * The nested content provider answers media-store calls with a new content address each time.
 */
package com.zensavan.superbossmb;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** What the tests of the academy, books, VIP package, services and logistics share. */
final class AcademyTools {
	private AcademyTools() {
	}

	/** Clicks a bottom tab of the main screen and returns its fragment (tags fragment1..5). */
	static Fragment tab(MainActivity main, int button, int index) {
		main.findViewById(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Idling first runs the fragment transaction that the click posted; the tag is "fragment"
		// plus the index, e.g. 4 gives "fragment4", and the result is null if no such fragment was
		// added.
		return main.getSupportFragmentManager().findFragmentByTag("fragment" + index);
	}

	/** Clicks a view and follows the activity that its screen started. */
	static <T extends Activity> T open(Activity from, View view) throws Exception {
		view.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// started takes the next started intent off the queue, so each call follows exactly one
		// new screen.
		return launch(started(from));
	}

	/**
	 * Waits for the next screen that an activity (or its fragments) starts, e.g. after a reply.
	 * The main screen's permission request is passed over.
	 */
	static Intent started(final Activity from) throws Exception {
		final Intent[] got = new Intent[1];
		Screens.waitFor(() -> {
			got[0] = shadowOf(from).getNextStartedActivity();
			// Each poll removes one intent from the queue, so permission-request intents are
			// dropped and the polling goes on until a real screen start turns up.
			return got[0] != null && !"android.content.pm.action.REQUEST_PERMISSIONS".equals(got[0].getAction());
		});
		return got[0];
	}

	/** Creates and resumes the screen an intent names, as the system would. */
	@SuppressWarnings("unchecked")
	static <T extends Activity> T launch(Intent intent) throws Exception {
		// The class is taken from the intent's component, so the intent has to name one
		// explicitly.
		Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
		// setup() takes the activity through create, start and resume and makes it visible, as a
		// real launch would.
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	/** The title in a screen's header bar. */
	static String title(Activity a) {
		return ((TextView) a.findViewById(com.luqi.estewardslib.R.id.lib_header_title)).getText().toString();
	}

	/** A row of a list as the list builds it. */
	static View row(ListView list, int position) {
		// No convertView is passed, so a fresh row is built each time; it is not the list's own
		// child, and changes to it do not appear on screen.
		return list.getAdapter().getView(position, null, list);
	}

	static int count(ListView list) {
		// A list that has no adapter counts as empty instead of throwing.
		return list.getAdapter() == null ? 0 : list.getAdapter().getCount();
	}

	/** Taps a row of a list. */
	static void tapRow(ListView list, int position) {
		// The position is also passed as the row id.
		list.performItemClick(row(list, position), position, position);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Hands a started screen's result back to the screen (or fragment) that started it for one. */
	static void answer(Activity starter, Intent started, int resultCode, Intent data) {
		// receiveResult matches the intent to the request that started it, so it must be the very
		// intent that screen started.
		shadowOf(starter).receiveResult(started, resultCode, data);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Drags a pull-to-refresh view by dy pixels (negative: up, to load the next page). */
	static void drag(View v, float dy) {
		long t = SystemClock.uptimeMillis();
		// An upward drag starts low at y 600 and a downward one high at y 10, so the pointer stays
		// on the view either way; dy -400 moves 600, 400, 200.
		float x = 10, y = dy < 0 ? 600 : 10;
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		// Two moves of dy/2 each make a real drag rather than a jump, and then the up event
		// releases it.
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, x, y + dy / 2, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, x, y + dy, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, x, y + dy, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Scrolls the list inside a pull-to-refresh view to its end, then pulls it up (the next page). */
	static void pullUp(View v) {
		// A pull up only loads more once the inner list sits at its end, which is why the scroll
		// comes first.
		scrollTo(v, true);
		drag(v, -400);
	}

	/** Scrolls the list inside a pull-to-refresh view to its top, then pulls it down (refresh). */
	static void pullDown(View v) {
		scrollTo(v, false);
		drag(v, 400);
	}

	private static void scrollTo(View v, boolean end) {
		ViewGroup g = (ViewGroup) v;
		// The first layout gives the children their counts and heights; the second one, after the
		// scroll, applies the new position before the drag begins.
		layout(v);
		for (int i = 0; i < g.getChildCount(); i++) {
			View c = g.getChildAt(i);
			// Empty lists are skipped, since their last index would be -1.
			if (c instanceof AbsListView && ((AbsListView) c).getCount() > 0) {
				((AbsListView) c).setSelection(end ? ((AbsListView) c).getCount() - 1 : 0);
			} else if (c instanceof ScrollView) {
				// At the end the scroll is the content height minus the visible height, held at 0
				// or more; content 1500 in a view of 800 gives 700.
				c.scrollTo(0, end ? Math.max(0, ((ScrollView) c).getChildAt(0).getHeight() - c.getHeight()) : 0);
			}
		}
		layout(v);
	}

	/** Lays the screen out now, as its next frame would. */
	static void layout(View v) {
		View root = v.getRootView();
		// Measuring exactly at the current size keeps the root's size the same and only lays its
		// children out again.
		root.measure(View.MeasureSpec.makeMeasureSpec(root.getWidth(), View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(root.getHeight(), View.MeasureSpec.EXACTLY));
		root.layout(root.getLeft(), root.getTop(), root.getRight(), root.getBottom());
	}

	/** A page as a web view would load it. */
	static String fetch(String url) throws Exception {
		// Both timeouts are 10 seconds; a reply that is not 2xx makes getInputStream throw, and
		// the test fails.
		HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
		c.setConnectTimeout(10000);
		c.setReadTimeout(10000);
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		try (InputStream in = c.getInputStream()) {
			// Bytes are gathered first and the whole body is decoded as UTF-8 afterwards, so
			// multibyte characters are never split.
			for (int n; (n = in.read()) >= 0; ) {
				b.write(n);
			}
		}
		return b.toString("UTF-8");
	}

	/** The address of the first link with this id in a page. */
	static String link(String page, String id) {
		int i = page.indexOf("id=\"" + id + "\"");
		if (i < 0) {
			return null;
		}
		// The address is the first href= after the id attribute; the 6 skips the text href="
		// itself, and &amp; is turned back into &.
		int h = page.indexOf("href=\"", i) + 6;
		return page.substring(h, page.indexOf('"', h)).replace("&amp;", "&");
	}

	static boolean shown(View v) {
		return v.getVisibility() == View.VISIBLE;
	}


	/** Whether an alert dialog whose message starts with the text is showing. */
	static boolean alertShown(String text) {
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			if (d instanceof AlertDialog && d.isShowing()
					&& String.valueOf(shadowOf((AlertDialog) d).getMessage()).startsWith(text)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * The device's media store, as far as the camera needs it: since Android 11 the system turns a
	 * file:// picture address given to the camera into a media-store one (MediaStore.scanFile),
	 * which Robolectric cannot answer by itself.
	 */
	public static class MediaStoreStandIn extends ContentProvider {
		/**
		 * Static and never reset, so the numbers go on rising across calls and tests: 1, 2, 3 and
		 * so on.
		 */
		private static int next = 1;

		static void install() {
			Robolectric.setupContentProvider(MediaStoreStandIn.class, MediaStore.AUTHORITY);
		}

		@Override
		public Bundle call(String method, String arg, Bundle extras) {
			Bundle out = new Bundle();
			// Any method name gets the same kind of answer, a new image content address under
			// EXTRA_STREAM.
			out.putParcelable(Intent.EXTRA_STREAM, Uri.parse("content://media/external/images/media/" + next++));
			return out;
		}

		@Override
		public boolean onCreate() {
			// Returning true reports that the provider loaded.
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
			// Queries find nothing, inserts add nothing, and deletes and updates change no rows.
			return null;
		}

		@Override
		public String getType(Uri uri) {
			return "image/jpeg";
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}
}
