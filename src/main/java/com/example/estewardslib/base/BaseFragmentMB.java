/*
 * Support-library Fragment base that inflates the subclass layout in onCreateView and runs
 * initView, setListener and initData on it, keeping the root in the public view field. The host
 * activity is captured as context in onCreate, together with the input method service, which the
 * keyboard hiding and waiting dialog helpers rely on. The thread pool, OptData and Header helpers
 * work as in the activity bases. Hidden, pause, resume and visibility changes are reported to
 * VdsAgent after super runs.
 */
package com.example.estewardslib.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;

import com.example.estewardslib.util.Header;
import com.example.estewardslib.util.OptData;
import com.example.estewardslib.util.ThreadPoolFactory;
import com.example.estewardslib.util.WaitProgressDialog;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.luqi.estewardslib.R;

import java.util.ArrayList;

@Instrumented
public abstract class BaseFragmentMB extends Fragment {
	public Dialog dialog;
	public Activity act;
	public Context context;
	public Dialog aler_Dialog;
	public Button btqd;
	public String spinner;
	public static int dialog_pos;
	public Header mHeader;
	Dialog dialogViews = null;
	InputMethodManager manager;
	private WaitProgressDialog wating_dialog;
	protected final String wating_txt = "请稍等...";
	public String permissionurl = "";
	public  View view;
	@Override
	public void onCreate(Bundle savedInstanceState) {


		// Attachment precedes onCreate, so getActivity returns the host here. These fields must be
		// set before showProgressBar or onTouchEvent are used.
		context = this.getActivity();
		manager = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		super.onCreate(savedInstanceState);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		 // With a nonzero layout id, the inflated root goes to initView, then setListener and
		 // initData run, all before the view is returned. With 0, the placeholder layout is
		 // inflated and none of the hooks run. Each call replaces view, so a fragment whose view
		 // is recreated gets its hooks called again.
		 if (getLayoutId() != 0) { view = inflater.inflate(getLayoutId(),
		  null); initView(view); setListener(); initData(); } else { view =
		  inflater.inflate(R.layout.nothing, null); }
		 

		Log.e("permissionurl", permissionurl);
		return view;
	}

	public boolean cando() {
		// Case-sensitive comparison, so only the exact text aaa returns true. A permissionurl set
		// to null would throw here.
		if (permissionurl.equals("aaa")) {
			return true;
		} else {
			return false;
		}
	}



	public void threadExecute(Runnable runnable) {
		ThreadPoolFactory.getInstance().execute(runnable);
	}

	public <T> OptData<T> getOptData() {
		return new OptData<T>(getActivity());
	}


	protected void hideDialog() {
		if (dialogViews != null)
			dialogViews.dismiss();
	}

	/**
	 * Not an override, because Fragment has no onTouchEvent. It must be called explicitly, hides
	 * the keyboard on a touch down, and returns the host activity's own onTouchEvent result.
	 */
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			if (getActivity().getCurrentFocus() != null
					&& getActivity().getCurrentFocus().getWindowToken() != null) {
				manager.hideSoftInputFromWindow(getActivity().getCurrentFocus()
						.getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);

			}
		}
		return super.getActivity().onTouchEvent(event);
	}

	protected void initHeader() {
		// Requires the fragment to be attached. Header gets the application context and the host
		// activity.
		mHeader = new Header(this.getActivity().getApplicationContext(),
				this.getActivity());
	}

	protected void initTitle(ArrayList<Activity> a) {
		mHeader = new Header(this.getActivity().getApplicationContext(),
				this.getActivity(), a);
	}

	public void showProgressBar() {
		if (wating_dialog == null) {
			// Built once from the context captured in onCreate, then reused until hideProgressBar
			// clears it.
			wating_dialog = new WaitProgressDialog(context);
		}
		if ((Object) wating_dialog instanceof Dialog) {
			VdsAgent.showDialog((Dialog) (Object) wating_dialog);
		} else {
			wating_dialog.show();
		}

	}

	public void hideProgressBar() {
		// A no-op without a dialog. Nulling the field afterwards makes the next show create a new
		// one.
		if (wating_dialog == null)
			return;
		wating_dialog.hide();
		wating_dialog = null;
	}

	protected abstract int getLayoutId();

	/**
	 * Receives the freshly inflated root, because getView still returns null while onCreateView is
	 * running.
	 */
	protected abstract void initView(View view);

	protected abstract void initData();

	protected abstract void setListener();

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// super runs first, then VdsAgent is told about the change.
		VdsAgent.onFragmentHiddenChanged(this, hidden);
	}

	@Override
	public void onPause() {
		super.onPause();
		VdsAgent.onFragmentPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		VdsAgent.onFragmentResume(this);
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		VdsAgent.setFragmentUserVisibleHint(this, isVisibleToUser);
	}
}
