/*
 * Fills the grid on the 我的 screen, where each cell shows a name, an icon resource and an optional
 * count badge from a WdFragmentGridBean. Cell size comes from the window width, read once in the
 * constructor. initView stores the cell's child views in fields, and initData then fills those
 * fields for the same position, so initView has to run first for each cell.
 */
package com.zensavan.superbossmb.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.estewardslib.base.adapter.BaseAdapter;
import com.zensavan.superbossmb.R;
import com.zensavan.superbossmb.bean.WdFragmentGridBean;
import com.zensavan.superbossmb.wode.bean.WindowParamBean;
import com.zensavan.superbossmb.wode.util.ViewParams;

import java.util.List;

/**
 * 我的界面的 gridView适配器
 */
public class WdFragmentGridAdapter  extends BaseAdapter<WdFragmentGridBean> {
	private int itemWidth ;   //宽度 
	private LinearLayout ll_wd_item;
	private TextView tv_wd_item;
	private ImageView iv_wd_item;
	private TextView tv_wd_count;
	
	private WindowParamBean windowParam;  
	public WdFragmentGridAdapter(Activity activity, List<WdFragmentGridBean> list) {
		super(activity, list);
		windowParam = new ViewParams().getWindowWidthAndHeight(activity);
		// Three cells fit across the window: with a 1080-pixel-wide window each cell is 360 wide.
		itemWidth = windowParam.width/3;
	} 
	
	private WdFragmentGridBean bean;
	@Override
	public void initView(int position, View view) {
		//AbsListView.LayoutParams 设置宽和高
		view.setLayoutParams(new AbsListView.LayoutParams(itemWidth,itemWidth-itemWidth/4));
		ll_wd_item = (LinearLayout) view.findViewById(R.id.ll_wd_item);
		tv_wd_item = (TextView) view.findViewById(R.id.tv_wd_item);
		iv_wd_item = (ImageView) view.findViewById(R.id.iv_wd_item);
		tv_wd_count = (TextView) view.findViewById(R.id.tv_wd_count);
	}

	@Override
	public void initData(int position, View view) {
		
		bean = list.get(position);
		if (bean!=null) {
			tv_wd_item.setText(bean.name);
			iv_wd_item.setImageResource(bean.imgUrlRid);
			
			// The badge shows only when iconIsShow is set, carrying iconTextContent; otherwise it
			// is removed from layout.
			if (bean.iconIsShow) {
				tv_wd_count.setVisibility(View.VISIBLE);
				tv_wd_count.setText(bean.iconTextContent);
			}else{
				tv_wd_count.setVisibility(View.GONE);
			}
			
		}else{
			// A null entry hides all three views, so the cell shows empty.
			tv_wd_item.setVisibility(View.GONE);
			iv_wd_item.setVisibility(View.GONE);
			tv_wd_count.setVisibility(View.GONE);
		}
		
		
		
	}

	@Override
	public void setListener(int position, View view) {
		
	}

	@Override
	public int getLayoutId() {
		return R.layout.wd_fragment_include_index_grid_item;
	}

}
