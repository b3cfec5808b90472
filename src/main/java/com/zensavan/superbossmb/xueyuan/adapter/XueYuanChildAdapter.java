/*
 * Binds each XueyuanBean in the list to a row of the xueyuan_fragment_item layout, showing its
 * date, title, summary, cover image and an unread marker. The base adapter's hooks split the work:
 * initView looks up the row's views and stores them in fields, then initData fills those fields
 * for the position. initData therefore needs initView to have run first on the same convertView.
 */
package com.zensavan.superbossmb.xueyuan.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.estewardslib.base.adapter.BaseAdapter;
import com.example.estewardslib.base.adapter.ViewHolder;
import com.zensavan.superbossmb.R;
import com.zensavan.superbossmb.xueyuan.bean.XueyuanBean;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

public class XueYuanChildAdapter extends BaseAdapter<XueyuanBean> {

	/**
	 * These fields hold the views of the row being bound and are overwritten for every row.
	 */
	private TextView tv_xt_child_title;
	private TextView tv_xt_child_content;
	private TextView tv_xt_child_time;
	private ImageView iv_xt_child_item;
	private ImageView iv_xt_child_item_isread;

	public XueYuanChildAdapter(Activity activity, List<XueyuanBean> list) {
		super(activity, list);
	}

	@Override
	public void initView(int position, View convertView) {
		tv_xt_child_title = ViewHolder.get(convertView, R.id.tv_xt_child_title);
		tv_xt_child_content = ViewHolder.get(convertView, R.id.tv_xt_child_content);
		tv_xt_child_time = ViewHolder.get(convertView, R.id.tv_xt_child_time);
		iv_xt_child_item = ViewHolder.get(convertView, R.id.iv_xt_child_item);
		iv_xt_child_item_isread = ViewHolder.get(convertView, R.id.iv_xt_child_item_isread);
	}

	@Override
	public void initData(int position, View convertView) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		Calendar calendar = Calendar.getInstance();
		// updatetime is epoch milliseconds, shown in the default time zone; 0 reads as 1970-01-01
		// in UTC.
		calendar.setTimeInMillis(list.get(position).updatetime);
		tv_xt_child_time.setText(sdf.format(calendar.getTime()));
		tv_xt_child_title.setText(list.get(position).title);
		tv_xt_child_content.setText(list.get(position).summary);
		ImageLoader.getInstance().displayImage(list.get(position).coverphoto, iv_xt_child_item);
		// 判断是不是已读
		if (list.get(position).isread != null && list.get(position).isread) {
			// A null isread falls through to the else branch and shows the marker. Both branches
			// set visibility, so a recycled row never keeps the previous item's state.
			iv_xt_child_item_isread.setVisibility(View.GONE);
		} else {
			iv_xt_child_item_isread.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public int getLayoutId() {
		return R.layout.xueyuan_fragment_item;
	}

	@Override
	public void setListener(int position, View convertView) {

	}

}
