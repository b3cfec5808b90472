package com.zensavan.superbossmb.util;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * A ScrollView that reports its scroll position, so a screen can pin a header once it scrolls
 * past it.
 */
public class HeadHoverScrollView extends ScrollView {
	private OnScrollChanged onScrollChanged;

	public interface OnScrollChanged {
		void onScroll(int l, int t, int oldl, int oldt);
	}

	public HeadHoverScrollView(Context context) {
		super(context);
	}

	public HeadHoverScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public HeadHoverScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public void setOnScrollChanged(OnScrollChanged onScrollChanged) {
		this.onScrollChanged = onScrollChanged;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (onScrollChanged != null) {
			onScrollChanged.onScroll(l, t, oldl, oldt);
		}
	}
}
