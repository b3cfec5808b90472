/*
 * Turns each Recorditem of an order into one list row. getExView inflates list_wdoderdetail anew
 * on every call and casts the item at the position to Recorditem. It then fills the image, name,
 * price, buynum and tv_goodsPresell views from that item. Images go through the ImageLoader got
 * from getinstence with the stored activity, so the adapter must be built with a live Activity.
 */
package com.zensavan.superbossmb.wangdian.wdorder.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.estewardslib.base.AdapterBase;
import com.example.estewardslib.util.imageload.ImageLoader;
import com.zensavan.superbossmb.R;
import com.zensavan.superbossmb.wangdian.wdorder.bean.Recorditem;

public class WdorederdetalAdapter<T> extends AdapterBase<T>
{
	/**
	 * Kept only to obtain the ImageLoader in getExView.
	 */
	private Activity activity;

	public WdorederdetalAdapter(Activity a)
	{
		super(a);
		activity = a;

	}

	@Override
	protected View getExView(final int position, View view, ViewGroup parent, LayoutInflater inflater)
	{
		view = inflater.inflate(R.layout.list_wdoderdetail, null);
		// Items must be Recorditem; any other type throws ClassCastException here.
		Recorditem data = (Recorditem) getItem(position);
		ImageView goodsImage = (ImageView) view.findViewById(R.id.iv_goodsImage);
		TextView goodsName = (TextView) view.findViewById(R.id.tv_goodsName);
		TextView goodsPrice = (TextView) view.findViewById(R.id.tv_goodsSprice);
		TextView goodsAccount = (TextView) view.findViewById(R.id.tv_goodsAccount);
		TextView goodsPresell=(TextView) view.findViewById(R.id.tv_goodsPresell);
		if (data != null)
		{
			if(data.getImgurl() !=null){
				String imgUrl=data.getImgurl();
				ImageLoader.getinstence(activity).DisplayImage(imgUrl, goodsImage, false);
			}
			if (data.getSpxxname() != null)
			{
				// An empty name leaves the layout's default text, while a null name clears it.
				if (!data.getSpxxname().equals(""))
				{
					goodsName.setText(data.getSpxxname().toString());
				}
			}
			else
			{
				goodsName.setText("");
			}

			if (data.getSpprice() != null)
			{
				if (!String.valueOf(data.getSpprice()).equalsIgnoreCase(""))
				{
					// E.g. spprice "12.50" shows "¥ 12.50"; buynum follows the same rule with the
					// "X " prefix, so "3" shows "X 3".
					goodsPrice.setText("¥ " + data.getSpprice().toString());
				}
			}
			else
			{
				goodsPrice.setText("");
			}

			if (data.getBuynum() != null)
			{
				if (!String.valueOf(data.getBuynum()).equalsIgnoreCase(""))
				{
					goodsAccount.setText("X " + data.getBuynum().toString());
				}
			}
			else
			{
				goodsAccount.setText("");
			}
			if(data.getIspresell()!=null){
				if(!data.getIspresell().equals("")){
					// Only "0" hides and "1" shows tv_goodsPresell; other non-null values keep the
					// layout's default visibility, and null hides it.
					if(data.getIspresell().equals("0")){
						goodsPresell.setVisibility(View.GONE);
					}else if(data.getIspresell().equals("1")){
						goodsPresell.setVisibility(View.VISIBLE);
					}
				}
			}else {
				goodsPresell.setVisibility(View.GONE);
			}

		}
		return view;

	}

}
