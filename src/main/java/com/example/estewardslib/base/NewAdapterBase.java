/*
 * Generic list adapter that keeps items in a public ArrayList and builds each row by inflating the
 * subclass layout, then calling initView, setListener and initData with the row position and view.
 */
package com.example.estewardslib.base;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class NewAdapterBase<T> extends BaseAdapter {
	public ArrayList<T> list = new ArrayList<T>();
	private LayoutInflater inflater = null;

	public Activity act;

	public ArrayList<T> getList() {
		return list;
	}

	/**
	 * setT and addStart change the list without notifying, so callers must call
	 * notifyDataSetChanged before the list view reflects the change.
	 */
	public void setT(int pos, T t) {
		list.set(pos, t);
	}

	public void removeById(int position) {
		list.remove(position);
		notifyDataSetChanged();
	}

	/**
	 * Appends rather than replaces, so call clearData first to swap contents. A null argument is
	 * ignored and no notification is sent. This overload is picked at compile time for ArrayList
	 * arguments and behaves the same as the List one.
	 */
	public void setData(ArrayList<T> list) {
		if (list == null)
			return;
		this.list.addAll(list);
		notifyDataSetChanged();
	}

	public void setData(List<T> list) {
		if (list == null)
			return;
		this.list.addAll(list);
		notifyDataSetChanged();
	}

	public void clearData() {
		list.clear();
		notifyDataSetChanged();
	}


	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int pos) {
		return list.get(pos);
	}

	public void addStart(T t) {
		list.add(0, t);
	}

	public void addStartNotify(T t) {
		list.add(0, t);
		notifyDataSetChanged();
	}

	@Override
	public long getItemId(int pos) {
		// The id is simply the position, so ids shift after addStart or removeById.
		return pos;
	}

	public NewAdapterBase(Activity _act) {
		act = _act;
		inflater = LayoutInflater.from(act);
	}

	public NewAdapterBase(Context _context) {
		// act stays null when this constructor is used.
		inflater = LayoutInflater.from(_context);
	}

	public NewAdapterBase(Activity _act, List<T> data) {
		act = _act;
		// The data is copied, so later changes to the caller's list do not reach the adapter.
		list = data == null ? new ArrayList<T>() : new ArrayList<T>(data);
		inflater = LayoutInflater.from(act);
	}

	@Override
	public View getView(int pos, View arg1, ViewGroup group) {
		int layoutID = getLayoutId();
		// A new row is inflated on every call with no parent, and the passed-in view is not
		// reused.
		View view = inflater.inflate(layoutID, null);
		initView(pos, view);
		setListener(pos, view);
		initData(pos, view);
		return view;
	}

	public abstract void initView(int pos, View view);

	public abstract void setListener(int pos, View view);

	public abstract void initData(int pos, View view);

	public abstract int getLayoutId();

}
