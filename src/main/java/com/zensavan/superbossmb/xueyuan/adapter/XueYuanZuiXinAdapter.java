/*
 * Binds each XueyuanBean to a row of xueyuan_fragment_zuixin_item, showing a month-day date,
 * title, read count, cover image and unread marker, with a box sized from the window width.
 * initView stores the row's views in fields and computes width and height; initData then reads
 * those fields, so it relies on initView having run first for the same row. Within a run of
 * consecutive items that share a formatted date, only the first shows the date label.
 */
package com.zensavan.superbossmb.xueyuan.adapter;

import android.app.Activity;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.estewardslib.base.adapter.BaseAdapter;
import com.example.estewardslib.base.adapter.ViewHolder;
import com.example.estewardslib.util.ImageloadUtil;
import com.zensavan.superbossmb.R;
import com.zensavan.superbossmb.wode.bean.WindowParamBean;
import com.zensavan.superbossmb.wode.util.ViewParams;
import com.zensavan.superbossmb.xueyuan.bean.XueyuanBean;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

public class XueYuanZuiXinAdapter extends BaseAdapter<XueyuanBean> {

	private ImageView iv_xt_itme_img;
	private ImageView iv_xueyuan_zuixin_isread;
	private TextView load_rate;
	private TextView download_rate;
	private ProgressBar probar;
	private Uri uri;
	private TextView tv_xt_itme_time;
	private TextView tv_xt_itme_title;
	private TextView tv_xueyuan_zuixin_ydl;
	/**
	 * Holds the formatted date of the row being bound; initData compares it with the date of the
	 * item above.
	 */
	private String updatetime = null;
	private int width;
	private int height;
	private ImageView iv_xueyuan_zuixin;

	public XueYuanZuiXinAdapter(Activity activity, List<XueyuanBean> list) {
		super(activity, list);
	}

	@Override
	public void initView(int position, View convertView) {
		iv_xt_itme_img = ViewHolder.get(convertView, R.id.iv_xt_itme_img);
		tv_xt_itme_time = ViewHolder.get(convertView, R.id.tv_xt_itme_time);
		tv_xt_itme_title = ViewHolder.get(convertView, R.id.tv_xt_itme_title);
		tv_xueyuan_zuixin_ydl = ViewHolder.get(convertView, R.id.tv_xueyuan_zuixin_ydl);
		iv_xueyuan_zuixin = ViewHolder.get(convertView, R.id.iv_xueyuan_zuixin);
		iv_xueyuan_zuixin_isread = ViewHolder.get(convertView, R.id.iv_xueyuan_zuixin_isread);
		WindowParamBean windowWidthAndHeight = new ViewParams().getWindowWidthAndHeight(activity);
		// Width is the window width minus 20 times the density, and height is half of that: a
		// 1080-px window at density 3 gives 1020 by 510.
		width = (int) (windowWidthAndHeight.width - 20 * windowWidthAndHeight.density);
		height = (int) (0.5 * width);
		iv_xt_itme_img.setMaxHeight(height);
	}

	@Override
	public void initData(int position, View convertView) {
		updatetime = timeZoneToDateString(list.get(position).updatetime);
		tv_xt_itme_time.setText(updatetime);
		tv_xt_itme_title.setText(list.get(position).title);
		tv_xueyuan_zuixin_ydl.setText("超级老板 阅读量 " + list.get(position).readtimes);
		ImageLoader.getInstance().displayImage(list.get(position).coverphoto, iv_xt_itme_img,
				ImageloadUtil.xueyuanZuixinDefaultOptions);
		// 判断是不是已读
		if (list.get(position).isread != null && list.get(position).isread) {
			iv_xueyuan_zuixin_isread.setVisibility(View.GONE);
		} else {
			iv_xueyuan_zuixin_isread.setVisibility(View.VISIBLE);
		}
		// 判断是不是同一天，需要大于第一条
		if(position > 0 && timeZoneToDateString(list.get(position-1).updatetime).equals(updatetime)){
			tv_xt_itme_time.setVisibility(View.GONE);
		}else{
			tv_xt_itme_time.setVisibility(View.VISIBLE);
		}
		// 控制大小
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
		// RelativeLayout params require the view's parent to be a RelativeLayout; they size the
		// view to the width and height computed in initView.
		iv_xueyuan_zuixin.setLayoutParams(params);
	}

	// 格式化时间
	public String timeZoneToDateString(long timeZoneL) {
		// Gives month and day only, in the default time zone, such as 03月07日; the year is dropped.
		SimpleDateFormat sdf = new SimpleDateFormat("MM月dd日");
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(timeZoneL);
		return sdf.format(calendar.getTime());
	}

	@Override
	public int getLayoutId() {
		return R.layout.xueyuan_fragment_zuixin_item;
	}

	@Override
	public void setListener(int position, View convertView) {

	}

}
