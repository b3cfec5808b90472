/*
 * FragmentActivity base that hides the title and the soft keyboard and sets the subclass layout
 * when its id is nonzero. It then stores itself as fragmentActivity and context and calls
 * initView, setListener and initData in that order. Orientation is left unlocked.
 */
package com.example.estewardslib.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

public abstract class BaseFragmetActivity extends FragmentActivity {
	public FragmentActivity fragmentActivity;
	public Context context;
	InputMethodManager manager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Has to come before setContentView, as the framework requires.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		int layoutID = getLayoutId();
		if (layoutID != 0) {
			setContentView(layoutID);
		}
		manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		fragmentActivity = this;
		context = fragmentActivity;
		initView();
		setListener();
		initData();
	}

	protected abstract int getLayoutId();

	protected abstract void initView();

	protected abstract void initData();

	protected abstract void setListener();
}
