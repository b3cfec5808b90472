/*
 * Finds the bar with id navi_bar in an Activity or in a fragment's root View, initializes it with
 * the context, and sets its title, an optional right item and the left-click action. The
 * constructor used decides which init methods work: the Activity ones look up the bar through
 * mActivity, the Fragment ones through mview. Each init call replaces mHeaderLayout.
 */
package com.example.estewardslib.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.luqi.estewardslib.R;

import java.util.ArrayList;

public class Header {
	private Context mContext;
	private Activity mActivity;
	private ArrayList<Activity> activities;
	public HeaderLayout mHeaderLayout;

	private View mview;

	public Header(Context mContext, Activity mActivity) {
		super();
		this.mContext = mContext;
		this.mActivity = mActivity;
	}

	/**
	 * With this constructor mActivity stays null, so the left click set by the fragment methods
	 * finishes nothing.
	 */
	public Header(Context mContext, View mview) {
		super();
		this.mContext = mContext;
		this.mview = mview;
	}

	public Header(Context mContext, Activity mActivity,
			ArrayList<Activity> activities) {
		super();
		this.mContext = mContext;
		this.mActivity = mActivity;
		this.activities = activities;
	}

	/**
	 * Needs a constructor that supplied an Activity; the left click finishes that Activity.
	 */
	public void initNaviBar(CharSequence tiltle) {
		mHeaderLayout = (HeaderLayout) mActivity.findViewById(R.id.navi_bar);
		mHeaderLayout.init(mContext);
		mHeaderLayout.setTitle(tiltle, new OnLeftClickListener());
	}

	public void initFragmentNaviBar(CharSequence tiltle) {
		mHeaderLayout = (HeaderLayout) mview.findViewById(R.id.navi_bar);
		mHeaderLayout.init(mContext);
		mHeaderLayout.setTitle(tiltle, new OnLeftClickListener());
	}

	public void initFragmentNaviBar(CharSequence title, CharSequence see,
			HeaderLayout.onRightClickListener onrightlistener) {
		mHeaderLayout = (HeaderLayout) mview.findViewById(R.id.navi_bar);
		mHeaderLayout.init(mContext);
		mHeaderLayout.setTitleAndRight(title, see, new OnLeftClickListener(),
				onrightlistener);
	}

	/**
	 * Here the left click finishes every Activity in the list from the three-argument constructor
	 * instead of mActivity.
	 */
	public void initTitleBar(CharSequence tiltle) {
		mHeaderLayout = (HeaderLayout) mActivity.findViewById(R.id.navi_bar);
		mHeaderLayout.init(mContext);
		mHeaderLayout.setTitle(tiltle, new OnLeftBack());
	}

	/**
	 * Sets only the title and passes no left-click handler.
	 */
	public void initNaviBarNoBtn(CharSequence tiltle) {
		mHeaderLayout = (HeaderLayout) mActivity.findViewById(R.id.navi_bar);
		mHeaderLayout.init(mContext);
		mHeaderLayout.setTitle(tiltle);
	}

	public void initNaviBarForRight(CharSequence tiltle, CharSequence right,
			HeaderLayout.onRightClickListener onrightlistener) {
		mHeaderLayout = (HeaderLayout) mActivity.findViewById(R.id.navi_bar);
		mHeaderLayout.init(mContext);
		mHeaderLayout.setTitleAndRight(tiltle, right, new OnLeftClickListener(),
				onrightlistener);
	}

	/**
	 * Passes a resource id for the right side instead of text.
	 */
	public void initNaviBarForRight(CharSequence tiltle, int resourceid,
			HeaderLayout.onRightClickListener onrightlistener) {
		mHeaderLayout = (HeaderLayout) mActivity.findViewById(R.id.navi_bar);
		mHeaderLayout.init(mContext);
		mHeaderLayout.setTitleAndRight(tiltle, resourceid,
				new OnLeftClickListener(), onrightlistener);
	}

	public class OnLeftClickListener implements HeaderLayout.onLeftClickListener {

		public void onClick() {
			if (mActivity != null) {
				mActivity.finish();
			}
		}
	}

	public class OnLeftBack implements HeaderLayout.onLeftClickListener {

		@Override
		public void onClick() {
			// A null or empty list makes the click do nothing; otherwise each listed Activity is
			// finished in list order.
			if (activities != null) {
				if (activities.size() > 0) {
					for (Activity activity : activities) {
						activity.finish();
					}
				}
			}
		}
	}
}
