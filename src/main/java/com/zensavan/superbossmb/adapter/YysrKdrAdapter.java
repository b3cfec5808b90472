/*
 * Lists the operators used to filter revenue by who opened the bill, showing each name with an
 * icon that reflects its isChecked flag. Position 0 uses its own pair of icons, separate from the
 * other rows.
 */
package com.zensavan.superbossmb.adapter;

import android.app.Activity;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.estewardslib.base.adapter.BaseAdapter;
import com.example.estewardslib.base.adapter.ViewHolder;
import com.zensavan.superbossmb.R;
import com.zensavan.superbossmb.bean.YyyPersonItem;

import java.util.List;

/**
 * 描述：营业收入 开单人查询 adapter
 */
public class YysrKdrAdapter extends BaseAdapter<YyyPersonItem> {
	
	private TextView tv_kdr_name;
	private ImageView iv_kdr_icon;
	
	public YysrKdrAdapter(Activity activity, List<YyyPersonItem> list) {
		super(activity, list);
	}

	@Override
	public void initView(int position, View view) {
		iv_kdr_icon = (ImageView) ViewHolder.get(view, R.id.iv_kdr_icon);
		tv_kdr_name=(TextView) ViewHolder.get(view, R.id.tv_kdr_name);
	}

	@Override
	public void initData(int position, View view) {
		// The views set by initView for this position are used here, so initView must run first.
		tv_kdr_name.setText(list.get(position).name);
		// A null flag counts as unselected. Selected rows get the selected icon and orange text;
		// the rest get the plain icon and white text.
		if (list.get(position).isChecked!=null&&list.get(position).isChecked) {
			//选中状态
			if (position==0) {
				iv_kdr_icon.setImageResource(R.drawable.yysr_all_kdr);
			}else{
				iv_kdr_icon.setImageResource(R.drawable.yysr_sel_kdr);
			}
			tv_kdr_name.setTextColor(ContextCompat.getColor(activity, R.color.orange));
			
		}else{
			if (position==0) {
				iv_kdr_icon.setImageResource(R.drawable.yysr_noall_kdr);
			}else{
				iv_kdr_icon.setImageResource(R.drawable.yysr_nosel_kdr);
			}
			tv_kdr_name.setTextColor(ContextCompat.getColor(activity, R.color.white));
			
		}
	}

	@Override
	public void setListener(int position, View view) {

	}

	@Override
	public int getLayoutId() {
		return R.layout.item_yysr_kdr;
	}

}
