/*
 * Listens to the adapter through one observer and rebuilds all rows on every change, calling
 * getView with no convertView, so each row is a new view every time.
 */
package com.example.estewardslib.util;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Adapter;
import android.widget.LinearLayout;

/**
 * A vertical LinearLayout that shows every row of an adapter, for lists inside a ScrollView. The
 * rows are built again whenever the adapter's data changes.
 */
public class LinearLayoutLikeListView extends LinearLayout {
	private Adapter mAdapter;
	private OnItemClickListener mOnItemClickListener;
	private final DataSetObserver mObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			bindViews();
		}

		@Override
		public void onInvalidated() {
			bindViews();
		}
	};

	public interface OnItemClickListener {
		void onClick(View v, int position);
	}

	public LinearLayoutLikeListView(Context context) {
		super(context);
		setOrientation(VERTICAL);
	}

	public LinearLayoutLikeListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
	}

	public LinearLayoutLikeListView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		setOrientation(VERTICAL);
	}

	public void setAdapter(Adapter adapter) {
		if (mAdapter != null) {
			// Unregistering first stops changes in a replaced adapter from rebuilding this view.
			mAdapter.unregisterDataSetObserver(mObserver);
		}
		mAdapter = adapter;
		if (mAdapter != null) {
			mAdapter.registerDataSetObserver(mObserver);
		}
		bindViews();
	}

	public Adapter getAdapter() {
		return mAdapter;
	}

	public void setOnItemClickListener(OnItemClickListener listener) {
		mOnItemClickListener = listener;
		// Rebinding is needed because click handlers are attached only while rows are built.
		bindViews();
	}

	private void bindViews() {
		// Old rows are dropped each time, so view state such as focus or typed text is not kept.
		removeAllViews();
		if (mAdapter == null) {
			return;
		}
		for (int i = 0; i < mAdapter.getCount(); i++) {
			// Captured per row, so each handler reports its own position.
			final int position = i;
			View view = mAdapter.getView(i, null, this);
			if (mOnItemClickListener != null) {
				// Without a listener, rows keep whatever click handling getView gave them.
				view.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						mOnItemClickListener.onClick(v, position);
					}
				});
			}
			addView(view);
		}
	}
}
