/*
 * Dialog that applies a given theme, content view and transparent window background, sized either
 * to a caller-chosen width and gravity at full height or centered at wrap-content size.
 */
package com.zensavan.superbossmb.wangdian.agentguanli.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

public class SetDialog extends Dialog{

	public SetDialog(Context context, int theme) {
		super(context, theme);
	}
	
	/**
	 * Full-height panel: width is a pixel value or a LayoutParams constant, and gravity places it,
	 * e.g. Gravity.RIGHT for a side sheet.
	 */
	public SetDialog(Context context, View layout,int theme,int gravity,int width) {
		super(context, theme);
		setContentView(layout);
		Window window = getWindow();
		WindowManager.LayoutParams params = window.getAttributes();
		this.getWindow().setBackgroundDrawableResource(
                android.R.color.transparent);
		params.width=width;
		params.height=WindowManager.LayoutParams.MATCH_PARENT;
		params.gravity=gravity;
		window.setAttributes(params);
	}
	/**
	 * Centered and sized to its content.
	 */
	public SetDialog(Context context, View layout,int theme) {
		super(context, theme);
		setContentView(layout);
		Window window = getWindow();
		WindowManager.LayoutParams params = window.getAttributes();
		this.getWindow().setBackgroundDrawableResource(
                android.R.color.transparent);
		params.width=WindowManager.LayoutParams.WRAP_CONTENT;
		params.height=WindowManager.LayoutParams.WRAP_CONTENT;
		params.gravity=Gravity.CENTER;
		window.setAttributes(params);
	}
}
