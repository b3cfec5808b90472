package com.zensavan.superbossmb.util;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.PopupWindow;

/**
 * A full-screen popup over an activity. A subclass gives the popup view, the part of it that
 * animates in, the view whose touch dismisses it and the show animation.
 */
public abstract class BasePopupWindow {
	protected Activity mContext;
	protected View mPopupView;
	protected View mAnimaView;
	protected PopupWindow mPopupWindow;

	public BasePopupWindow(Activity context) {
		mContext = context;
		mPopupView = getPopupView();
		mPopupWindow = new PopupWindow(mPopupView, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		mPopupWindow.setFocusable(true);
		mPopupWindow.setOutsideTouchable(true);
		mPopupWindow.setBackgroundDrawable(new ColorDrawable(0x80000000));
		mAnimaView = getAnimaView();
		View dismissView = getClickToDismissView();
		if (dismissView != null) {
			dismissView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dismiss();
				}
			});
		}
	}

	/** The view shown by the popup. */
	public abstract View getPopupView();

	/** The part of the popup view that the show animation moves, or null. */
	public abstract View getAnimaView();

	/** The view whose click dismisses the popup, or null. */
	protected abstract View getClickToDismissView();

	/** The animation played on the anima view when the popup shows, or null for none. */
	protected abstract Animation getShowAnimation();

	/** Inflates a layout as the popup view. */
	public View getPopupViewById(int layoutId) {
		return LayoutInflater.from(mContext).inflate(layoutId, null);
	}

	public View findViewById(int id) {
		return mPopupView.findViewById(id);
	}

	/** Sets one click listener on each of the views. */
	public void setViewClickListener(View.OnClickListener listener, View... views) {
		for (View view : views) {
			if (view != null) {
				view.setOnClickListener(listener);
			}
		}
	}

	public void showPopupWindow() {
		mPopupWindow.showAtLocation(mContext.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
		Animation animation = getShowAnimation();
		if (animation != null && mAnimaView != null) {
			mAnimaView.startAnimation(animation);
		}
	}

	public void dismiss() {
		if (mPopupWindow.isShowing()) {
			mPopupWindow.dismiss();
		}
	}
}
