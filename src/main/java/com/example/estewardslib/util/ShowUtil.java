/*
 * Shows toasts and a shared wait dialog. All three showToast overloads pass through
 * isFastDoubleClick, which keeps one static timestamp. After a toast is accepted, any other toast
 * requested within 3 seconds is dropped, whatever the overload or caller. The wait dialog belongs
 * to the lazily created singleton and is rebuilt whenever a different Context asks for it.
 */
package com.example.estewardslib.util;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.lang.ref.WeakReference;

public class ShowUtil{
	protected  final String wating_txt = "请稍等...";
	private static ShowUtil showUtil;
    private WaitProgressDialog wating_dialog;
    private WeakReference<Context> wating_context;
	/**
	 * Created on the first call; nothing synchronizes the null check.
	 */
	public static ShowUtil getinstence(){
		if(showUtil==null){
			showUtil=new ShowUtil();
		}
		return showUtil;
	}
	private static final int TIME_LENGTH = 1000;
	private static long lastClickTime;
    public static void showToast(Context core,int msgID){
    	if (isFastDoubleClick()) {
			return;
		}
		Toast.makeText(core, core.getString(msgID), Toast.LENGTH_SHORT).show();

	}
	public static void showToast(Context core, String msg){
		if (isFastDoubleClick()) {
			return;
		}
		// Checked after the throttle, so an empty message still resets the 3 second window.
		if (TextUtils.isEmpty(msg)) {
			return;
		}
		Toast.makeText(core, msg, Toast.LENGTH_SHORT).show();
	}

	/**
	 * 
	 * @param core Context上下文
	 * @param msg 内容
	 * @param resId drawableID,自定义图标
	 */
	public static void showToast(Context core, String msg,int resId)
	{
		if (isFastDoubleClick()) {
			return;
		}
		Toast toast = new Toast(core);

		toast.setDuration(Toast.LENGTH_SHORT);
		// The offsets, margins and icon size in this method are raw pixels, not dp.
		toast.setGravity(Gravity.BOTTOM, 0, 300);

		LinearLayout mToastView = new LinearLayout(core);
		
		mToastView.setOrientation(LinearLayout.HORIZONTAL);
		mToastView.setGravity(Gravity.CENTER_VERTICAL);
		
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.setMargins(40, 20, 40, 20);
		mToastView.setLayoutParams(params);
		
		ImageView iv = new ImageView(core);
		iv.setImageResource(resId);
		LinearLayout.LayoutParams ivparams = new LinearLayout.LayoutParams(
				70, 60);

		ivparams.setMargins(20, 20, 0, 20);

		iv.setLayoutParams(ivparams);
		mToastView.addView(iv);
		
		TextView mTextView = new TextView(core);
		mTextView.setText(msg);
		// -1 is the colour int for opaque white.
		mTextView.setTextColor(-1);
		LinearLayout.LayoutParams tvparams = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		tvparams.setMargins(5, 20, 20, 20);
		
		mTextView.setLayoutParams(tvparams);
		mToastView.addView(mTextView);
		mToastView.setBackgroundColor(Color.GRAY);
		toast.setView(mToastView);
		toast.show();

	}

	public static boolean isFastDoubleClick() {
		long time = System.currentTimeMillis();
		long timeD = time - lastClickTime;
		// The timestamp moves only when a call is accepted. E.g. accepted at 10000, then 12000
		// gives a gap of 2000 and is dropped; 13000 gives 3000 and is accepted. A gap of 0 or less
		// also counts as accepted.
		if (0 < timeD && timeD < 3000) {
			return true;
		}
		lastClickTime = time;
		return false;
	}
	public void showProgressBar(Context context){
		// Compared by identity; if the old Context was collected, get() returns null and the
		// dialog is rebuilt.
		if(wating_dialog == null || wating_context == null || wating_context.get() != context){
			wating_dialog = new WaitProgressDialog(context);
			wating_context = new WeakReference<Context>(context);
		}
		wating_dialog.show();
	}
	public void hideProgressBar(){
		if(wating_dialog == null){
			return;
		}
		wating_dialog.hide();
		// Cleared with the context so the next showProgressBar always builds a fresh dialog.
		wating_dialog = null;
		wating_context = null;
	} 
}
