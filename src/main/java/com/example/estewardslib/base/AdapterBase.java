/*
 * Keeps a private list that only setData and clearData change, and each change is followed by
 * notifyDataSetChanged so attached views redraw. getView passes the inflater, built once from the
 * activity, on to the subclass's getExView.
 */
package com.example.estewardslib.base;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * List adapter whose rows come from getExView; setData appends, clearData empties.
 */
public abstract class AdapterBase<T> extends BaseAdapter {
	private final List<T> mList = new ArrayList<T>();
	private final LayoutInflater mInflater;

	public AdapterBase(Activity activity) {
		mInflater = LayoutInflater.from(activity);
	}

	public void setData(List<T> list) {
		if (list == null)
			return;
		// Appends: two setData calls of two items each give getCount 4, so call clearData first to
		// replace the rows.
		mList.addAll(list);
		notifyDataSetChanged();
	}

	public void clearData() {
		mList.clear();
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		// Throws IndexOutOfBoundsException for a position outside 0..getCount()-1.
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return getExView(position, convertView, parent, mInflater);
	}

	protected abstract View getExView(int position, View convertView, ViewGroup parent, LayoutInflater inflater);
}
