/*
 * Shows a purchase ranking list of CaiGouGoodBean items. Each row gets the rank, an image loaded
 * through Universal Image Loader, a description, and price, sales, favourite and stock figures.
 * Rows are recycled with a ViewHolder kept in the view tag. Each numeric string passes through
 * changeNum, so large values are shortened with 万 or 亿.
 */
package com.zensavan.superbossmb.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zensavan.superbossmb.R;
import com.zensavan.superbossmb.bean.CaiGouGoodBean;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.DecimalFormat;
import java.util.List;

/**
 * 采购
 */
public class CgpaihangAdapter extends BaseAdapter {

	private Context context;
	private List<CaiGouGoodBean> list;
	private ImageLoader mImageLoader;   
	public CgpaihangAdapter(Context context, List<CaiGouGoodBean> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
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
		CaiGouGoodBean caiGouGoodBean = list.get(position);
		// 1 加载布局
		View view; 
		ViewHolder holder;
		// A null convertView means no recycled row is available, so a new row is inflated. Its
		// child views are looked up once and cached in its tag, which lets recycled rows skip
		// findViewById.
		if (convertView == null) {
			view = LayoutInflater.from(context).inflate(R.layout.item_caigou, null);
			holder = new ViewHolder();
			holder.tv_paihang = (TextView) view.findViewById(R.id.tv_paihang);
			holder.iv_good = (ImageView) view.findViewById(R.id.iv_good);
			holder.tv_good_name = (TextView) view.findViewById(R.id.tv_good_name);
			holder.tv_good_price = (TextView) view.findViewById(R.id.tv_good_price);
			holder.tv_good_xl = (TextView) view.findViewById(R.id.tv_good_xl);
			holder.tv_good_sc = (TextView) view.findViewById(R.id.tv_good_sc);
			holder.tv_good_kc = (TextView) view.findViewById(R.id.tv_good_kc);
			view.setTag(holder);
		}else {
			view = convertView;
			holder = (ViewHolder) view.getTag();
		}
		// 2 设置内容
		holder.tv_paihang.setText(caiGouGoodBean.mingci);
		mImageLoader = ImageLoader.getInstance();
		mImageLoader.displayImage(caiGouGoodBean.img, holder.iv_good);
		holder.tv_good_name.setText(caiGouGoodBean.jianjie);
		holder.tv_good_price.setText("¥"+changeNum(caiGouGoodBean.price));
		holder.tv_good_xl.setText("销量: "+changeNum(caiGouGoodBean.xiaoliang)+"件");
		holder.tv_good_sc.setText("收藏: "+changeNum(caiGouGoodBean.kuchun)+"件");
		holder.tv_good_kc.setText("库存: "+changeNum(caiGouGoodBean.kuchun)+"件");
		
		return view;
	}
	
	/**
	 * Shortens a numeric string. Values from 10000 to below 100000000 are divided by 10000 and get
	 * 万; larger ones are divided by 100000000 and get 亿, both with two decimals. Smaller values
	 * come back unchanged. For example, "12345" becomes "1.23万" and "150000000" becomes "1.50亿".
	 * Text that is not a number makes valueOf throw NumberFormatException.
	 */
	public String changeNum(String a){
		DecimalFormat df2  = new DecimalFormat("######0.00");
		// A decimal point selects double parsing; otherwise the whole text must parse as a long.
		if (a.contains(".")) {
			double s = Double.valueOf(a);
			//大于万，字符串后面加上“万”，double保留两位小数
			if (s>9999&&s<100000000) {
				a=df2.format(s/10000)+"万";
			} else if(s>=100000000) {
				a=df2.format(s/100000000)+"亿";
			}
		}else{
			long s = Long.valueOf(a);
			//大于万，字符串后面加上“万”，long保留两位小数
			if (s>9999&&s<100000000) {
				a=df2.format(s/10000.0)+"万";
			}else if(s>=100000000) {
				a=df2.format(s/100000000.0)+"亿";
			}
		}
		return a;
	}
	
	class ViewHolder {
		TextView tv_paihang;
		ImageView iv_good;
		TextView tv_good_name;
		TextView tv_good_price;
		TextView tv_good_xl;
		TextView tv_good_sc;
		TextView tv_good_kc;
	}

}
