/*
 * Serves a ViewPager from a fixed list of fragments: page i is the list's i-th fragment, and the
 * page count is the size of the list.
 */
package com.zensavan.superbossmb.xueyuan.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * The academy tab's pages: one fragment per page, in list order.
 */
public class XueYuanZuiXinPageAdapter extends FragmentPagerAdapter {
	/**
	 * The list is kept as it was passed in, so any later change the caller makes to it changes
	 * what getItem and getCount return.
	 */
	private final List<Fragment> fragments;

	public XueYuanZuiXinPageAdapter(FragmentManager fm, List<Fragment> fragments) {
		super(fm);
		this.fragments = fragments;
	}

	@Override
	public Fragment getItem(int position) {
		return fragments.get(position);
	}

	@Override
	public int getCount() {
		return fragments.size();
	}
}
