/*
 * Shared helpers for the shop-tab tests under Robolectric. They log a seed user in, open tiles of
 * the shop grid, and type and click on screens. They also feed the app the outside events it would
 * otherwise wait for: touches on RecyclerView grids, the image picker's result, a pull-up load and
 * a fetched page. Most helpers call idle after acting, so callbacks already posted to the main
 * thread have run before the test asserts. Work finishing on other threads is left to
 * Screens.waitFor. The class holds no state, and every member is static.
 */
package com.zensavan.superbossmb;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.yuyh.library.imgsel.ImgSelActivity;

import org.robolectric.shadows.ShadowDialog;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.ArrayList;

/** What the product and shop-setup tests share: opening the shop tab's tiles, picking images, tapping grids. */
final class ProductScreens {
	/**
	 * No instances; the class only groups static helpers.
	 */
	private ProductScreens() {
	}

	static void idle() {
		// Runs every task queued on the main looper right now. Tasks posted later, such as replies
		// coming back from other threads, need another idle or a wait.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Logs the seed owner of shop 1001 in and shows the shop tab (网店). */
	static MainActivity shopTab() throws Exception {
		return shopTab("13800000001");
	}

	/** Logs this seed user (password 123456) in and shows the shop tab. */
	static MainActivity shopTab(String tel) throws Exception {
		MainActivity main = Screens.login(tel, "123456");
		main.findViewById(R.id.rl_f3_btn).performClick();
		final GridView grid = (GridView) main.findViewById(R.id.gv_wd_index_grid);
		// The shop grid is ready only when all twelve tiles are in; tile searches this grid by
		// label.
		Screens.waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 12);
		// This runs after the grid is ready, so anything started on main up to this point is
		// cleared before a test opens a tile.
		Screens.clearStarted(main);
		return main;
	}

	/** Taps the shop tab's tile of this name and opens the screen it starts. */
	static <T extends Activity> T tile(MainActivity main, String name, Class<T> cls) throws Exception {
		GridView grid = (GridView) main.findViewById(R.id.gv_wd_index_grid);
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			View v = grid.getAdapter().getView(i, null, grid);
			// Matches a tile by its label text. Each tile view is built detached from the grid.
			if (name.equals(Screens.text(v, R.id.tv_wd_item))) {
				// The click passes the index as both position and id.
				grid.performItemClick(v, i, i);
				return Screens.open(main, cls).activity;
			}
		}
		throw new AssertionError("no tile " + name);
	}

	/**
	 * Sets the text directly without idling. TextWatchers run at once, but nothing queued on the
	 * looper runs.
	 */
	static void type(Activity a, int id, String s) {
		((TextView) a.findViewById(id)).setText(s);
	}

	static void click(Activity a, int id) {
		a.findViewById(id).performClick();
		idle();
	}

	static void click(View v, int id) {
		v.findViewById(id).performClick();
		idle();
	}

	/** The row's view as the list's adapter makes it. */
	static View row(ListView lv, int position) {
		return lv.getAdapter().getView(position, null, lv);
	}

	/** Confirms the app's own two-button dialog (alert_dialog: 取消 / 确定). */
	static void confirm() {
		Dialog d = null;
		// The loop keeps the last showing dialog with a tv_submit button.
		for (Dialog shown : ShadowDialog.getShownDialogs()) { // not a waiting dialog shown after it
			if (shown.isShowing() && shown.findViewById(R.id.tv_submit) != null) {
				d = shown;
			}
		}
		// If no dialog qualifies, d stays null and this click fails.
		d.findViewById(R.id.tv_submit).performClick();
		idle();
	}

	/** Taps the item at this position of a grid whose taps a RecyclerItemClickListener reads. */
	static void tap(final RecyclerView rv, final int position) throws Exception {
		// Waits until the adapter has an item at this position.
		Screens.waitFor(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() > position);
		// A RecyclerView lays out its children only after measure and layout. Forcing a 1080 by
		// 1920 layout gives the item a real place; otherwise findViewByPosition would return null.
		rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
		rv.layout(0, 0, 1080, 1920);
		View child = rv.getLayoutManager().findViewByPosition(position);
		// Centre of the child. For example, left 0 and width 360 give x = 180.
		float x = child.getLeft() + child.getWidth() / 2f, y = child.getTop() + child.getHeight() / 2f;
		long t = SystemClock.uptimeMillis();
		// A down and an up at the same point, 50 ms apart, read as a tap to a gesture-based item
		// listener. Both go to the RecyclerView itself, so its item-touch listeners see them.
		rv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		rv.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
		idle();
	}

	/** The item view of a RecyclerView's adapter at this position, made and bound as the grid would. */
	@SuppressWarnings({"unchecked", "rawtypes"})
	static View bound(RecyclerView rv, int position) {
		RecyclerView.Adapter a = rv.getAdapter();
		// The holder is created and bound outside the RecyclerView's recycling, so the view is
		// fresh and unattached. Raw types let this work with any adapter.
		RecyclerView.ViewHolder h = a.createViewHolder(rv, a.getItemViewType(position));
		a.bindViewHolder(h, position);
		return h.itemView;
	}

	/** Taps the header's right button (search, settings, share...). */
	static void headerRight(Activity a) {
		// The id comes from the header library's R class, not the app's.
		a.findViewById(com.luqi.estewardslib.R.id.lib_header_right).performClick();
		idle();
	}

	/** Types in a search box and presses the keyboard's search key. */
	static void search(Activity a, int id, String text) {
		android.widget.EditText e = (android.widget.EditText) a.findViewById(id);
		e.setText(text);
		// Calls onEditorAction directly, as the keyboard would, so the box's editor-action
		// listener runs with the search action.
		e.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
		idle();
	}

	/** Pulls a pull-to-refresh view up (what its footer listener hears: load the next page). */
	static void pullUp(View v) throws Exception {
		// The view keeps its footer listener in a private field. Reading it by reflection and
		// calling onFooterLoad runs the load-next-page handler without simulating a drag. If the
		// field is unset, the call fails.
		java.lang.reflect.Field f = com.ab.view.pullview.AbPullToRefreshView.class.getDeclaredField("footerListener");
		f.setAccessible(true);
		((com.ab.view.pullview.AbPullToRefreshView.OnFooterLoadListener) f.get(v)).onFooterLoad((com.ab.view.pullview.AbPullToRefreshView) v);
		idle();
	}

	/** A small PNG of one colour in the app's cache, as a camera or gallery would leave it. */
	static File png(Activity a, String name, int color) throws Exception {
		// Makes a 40 by 40 bitmap of one colour and writes it as PNG; the quality argument does
		// not affect PNG output.
		Bitmap b = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
		b.eraseColor(color);
		// The file name decides the path, so calling again with the same name overwrites the
		// earlier file.
		File f = new File(a.getCacheDir(), name + ".png");
		FileOutputStream out = new FileOutputStream(f);
		b.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		return f;
	}

	static File png(Activity a, String name) throws Exception {
		return png(a, name, Color.rgb(200, 80, 40));
	}

	/**
	 * Picks these image files in the image selector that {@code caller} opened: the selector asks the
	 * system for images, gets them, and hands its result back to the caller.
	 */
	static void pickImages(Activity caller, File... files) throws Exception {
		Screens.Opened<ImgSelActivity> picker = Screens.open(caller, ImgSelActivity.class);
		// Takes the request the selector sent to the system, so the reply below answers that exact
		// request.
		Intent ask = shadowOf(picker.activity).getNextStartedActivity();
		Intent got = new Intent();
		// One file goes in the intent's data. Several go in ClipData: the first as the clip's
		// initial item, the rest added in order. At least one file is needed, since files[0] is
		// read in both branches.
		if (files.length == 1) {
			got.setData(Uri.fromFile(files[0]));
		} else {
			android.content.ClipData clip = android.content.ClipData.newRawUri("images", Uri.fromFile(files[0]));
			for (int i = 1; i < files.length; i++) {
				clip.addItem(new android.content.ClipData.Item(Uri.fromFile(files[i])));
			}
			got.setClipData(clip);
		}
		shadowOf(picker.activity).receiveResult(ask, Activity.RESULT_OK, got);
		// Lets the selector handle the result before it passes its own result back to the caller.
		idle();
		picker.returnResult();
	}

	/** A page of the stand-in as a browser gets it (the buyer's shop pages). */
	static String fetch(String url) throws Exception {
		// Reads the page over HTTP as UTF-8 and keeps every line with a trailing newline, so tests
		// can search the text for substrings.
		BufferedReader in = new BufferedReader(new InputStreamReader(new URL(url).openStream(), "UTF-8"));
		StringBuilder sb = new StringBuilder();
		for (String line; (line = in.readLine()) != null; ) {
			sb.append(line).append('\n');
		}
		in.close();
		return sb.toString();
	}

	/**
	 * Returns a mutable list with the arguments in order.
	 */
	static ArrayList<String> list(String... s) {
		ArrayList<String> l = new ArrayList<String>();
		for (String x : s) {
			l.add(x);
		}
		return l;
	}
}
