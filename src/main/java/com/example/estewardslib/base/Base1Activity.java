/*
 * Provides a FragmentActivity base that sets an untitled, portrait window with the soft keyboard
 * hidden, inflates the subclass layout, then calls initView, initData and setListener in that
 * order. It also hands runnables to a shared thread pool and builds Header and OptData helpers
 * bound to this activity. It hides the keyboard on a touch down and lazily creates one waiting
 * dialog that showProgressBar and hideProgressBar share.
 */
package com.example.estewardslib.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;

import com.example.estewardslib.util.Header;
import com.example.estewardslib.util.OptData;
import com.example.estewardslib.util.ThreadPoolFactory;
import com.example.estewardslib.util.WaitProgressDialog;
import com.growingio.android.sdk.agent.VdsAgent;

import java.util.ArrayList;

public abstract class Base1Activity extends FragmentActivity {
	public Dialog dialog;
	public Activity act;
	public Context context;
	public Dialog aler_Dialog;
	public Button btqd;
	public String spinner;
	public static int dialog_pos;
	public Header mHeader;
	InputMethodManager manager;
	Dialog dialogViews = null;
	private WaitProgressDialog wating_dialog;
	protected final String wating_txt = "请稍等...";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to run before setContentView below, because the framework
		// refuses window feature requests once content has been added.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		this.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		int layoutID = getLayoutId();
		// A layout id of 0 skips setContentView and leaves the content for the subclass to set.
		if (layoutID != 0) {
			setContentView(layoutID);
		}
		manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// act and context are assigned before the init hooks run, so subclass code inside them can
		// already use either field.
		act = this;
		context = act;
		initView();
		// initData runs before setListener here, so listeners are not yet attached while initData
		// executes.
		initData();
		setListener();
	}

	public void threadExecute(Runnable runnable) {
		ThreadPoolFactory.getInstance().execute(runnable);
	}

	public <T> OptData<T> getOptData() {
		return new OptData<T>(this);
	}

	protected abstract int getLayoutId();

	protected abstract void initView();

	protected abstract void initData();

	protected abstract void setListener();

	protected void hideDialog() {
		if (dialogViews != null)
			dialogViews.dismiss();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Only ACTION_DOWN hides the keyboard. Both the focused view and its window token are
		// checked because hideSoftInputFromWindow needs the token of an attached view. The event
		// always continues to the default handling.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			if (getCurrentFocus() != null
					&& getCurrentFocus().getWindowToken() != null) {
				manager.hideSoftInputFromWindow(getCurrentFocus()
						.getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);

			}
		}
		return super.onTouchEvent(event);
	}

	protected void initHeader() {
		mHeader = new Header(this, this);
	}

	protected void initTitle(ArrayList<Activity> a) {
		mHeader = new Header(this, this, a);
	}

	public void showProgressBar() {
		// The dialog is created on first use and reused across repeated calls until
		// hideProgressBar clears the field.
		if (wating_dialog == null) {
			wating_dialog = new WaitProgressDialog(context);
		}

		// The cast through Object lets the instanceof check compile whatever WaitProgressDialog's
		// declared type is. A Dialog is shown through VdsAgent.showDialog, anything else through
		// its own show.
		if ((Object) wating_dialog instanceof Dialog) {
			VdsAgent.showDialog((Dialog) (Object) wating_dialog);
		} else {
			wating_dialog.show();
		}
	}

	public void hideProgressBar() {
		// Calling this with no dialog is a no-op. Nulling the field after hide makes the next
		// showProgressBar build a fresh dialog.
		if (wating_dialog == null)
			return;
		wating_dialog.hide();
		wating_dialog = null;
	}
}
