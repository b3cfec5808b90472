/*
 * Supplies image views for a horizontal list of image URLs, with BaseAdapter-style count, item and
 * view methods but without extending any adapter class, so the caller must call them itself. Each
 * view is inflated once, keeps its ImageView in a tag holder, and has its image loaded by position
 * through the library image loader.
 */
package com.zensavan.superbossmb.wode.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.estewardslib.util.imageload.ImageLoader;
import com.zensavan.superbossmb.R;
import com.zensavan.superbossmb.wode.bean.ImageUrl;

import java.util.List;

public class HorizontalScrollViewAdapter {

	private Context mContext;
	private LayoutInflater mInflater;
	private List<ImageUrl> mDatas;

	public HorizontalScrollViewAdapter(Context mContext, List<ImageUrl> mDatas) {
		this.mContext = mContext;
		mInflater = LayoutInflater.from(mContext);
		this.mDatas = mDatas;
	}

	public int getCount() {
		return mDatas.size();
	}

	public Object getItem(int i) {
		return mDatas.get(i);
	}

	public long getItemId(int i) {
		return i;
	}

	public View getView(final int position, View view, ViewGroup viewGroup) {

		ViewHolder holder = null;
		if (view == null) {
			holder = new ViewHolder();
			// Inflating against the parent without attaching gives the row the parent's layout
			// params while leaving the adding to the caller.
			view = mInflater.inflate(
					R.layout.my_item_fwjl_horizonlist,
					viewGroup, false);
			holder.mImg = (ImageView) view.findViewById(R.id.ht_image);
			view.setTag(holder);

		} else {

			holder = (ViewHolder) view.getTag();
		}

		ImageLoader.getinstence(mContext).DisplayImage(mDatas.get(position).imageurl, holder.mImg, false);

		return view;

	}

	private class ViewHolder {
		ImageView mImg;
		TextView mText;
	}

}
