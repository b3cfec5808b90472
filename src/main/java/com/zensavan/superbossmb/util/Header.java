package com.zensavan.superbossmb.util;

import android.app.Activity;
import android.content.Context;

import com.luqi.estewardslib.R;

/**
 * The library Header with the two forms the app's screens add: a title with their own back
 * action, and a title with both a back action and a right image.
 */
public class Header extends com.example.estewardslib.util.Header {
	private final Context mContext;
	private final Activity mActivity;

	public Header(Context mContext, Activity mActivity) {
		super(mContext, mActivity);
		this.mContext = mContext;
		this.mActivity = mActivity;
	}

	public void initNaviBar(CharSequence tiltle, HeaderLayout.onLeftClickListener onleftlistener) {
		mHeaderLayout = (com.example.estewardslib.util.HeaderLayout) mActivity.findViewById(R.id.navi_bar);
		mHeaderLayout.init(mContext);
		mHeaderLayout.setTitle(tiltle, onleftlistener);
	}

	public void initNaviBarForLeftAndRight(CharSequence tiltle, int resourceid,
			HeaderLayout.onLeftClickListener onleftlistener,
			HeaderLayout.onRightClickListener onrightlistener) {
		mHeaderLayout = (com.example.estewardslib.util.HeaderLayout) mActivity.findViewById(R.id.navi_bar);
		mHeaderLayout.init(mContext);
		mHeaderLayout.setTitleAndRight(tiltle, resourceid, onleftlistener, onrightlistener);
	}
}
