package com.zensavan.superbossmb.util;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The app's name for the library title bar; layouts may use either class for navi_bar, and
 * HeaderLayout.onLeftClickListener / onRightClickListener are the library's.
 */
public class HeaderLayout extends com.example.estewardslib.util.HeaderLayout {

	public HeaderLayout(Context context) {
		super(context);
	}

	public HeaderLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public HeaderLayout(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}
}
