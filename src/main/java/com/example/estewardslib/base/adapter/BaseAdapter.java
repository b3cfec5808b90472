/*
 * Builds every row from a freshly inflated layout that the subclass fills in three steps, each
 * given the position so it can read list.get(position) itself.
 */
package com.example.estewardslib.base.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * List adapter over list: each row is inflated from getLayoutId(), then initView, setListener and
 * initData run on it with its position. Rows are not recycled.
 */
public abstract class BaseAdapter<T> extends android.widget.BaseAdapter {
	public Activity activity;
	public List<T> list;

	public BaseAdapter(Activity activity, List<T> list) {
		this.activity = activity;
		// A null list becomes empty; getCount still checks for null because the field is public
		// and may be reassigned.
		this.list = list == null ? new ArrayList<T>() : list;
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Inflated against parent with attachToRoot false, so the row gets the parent's layout
		// params without being added to it; the list view adds it.
		View view = LayoutInflater.from(activity).inflate(getLayoutId(), parent, false);
		initView(position, view);
		setListener(position, view);
		initData(position, view);
		return view;
	}

	public abstract int getLayoutId();

	public abstract void initView(int position, View view);

	public abstract void initData(int position, View view);

	public abstract void setListener(int position, View view);
}
