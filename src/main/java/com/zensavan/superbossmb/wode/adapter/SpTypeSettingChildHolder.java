/*
 * Holds the clickable row layout and the name text of one category chip for
 * SpTypeSettingChildAdapter, found once when the holder is created.
 */
package com.zensavan.superbossmb.wode.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zensavan.superbossmb.R;

public class SpTypeSettingChildHolder extends RecyclerView.ViewHolder {
	TextView tv_my_sptype;
	LinearLayout ll_my_sptype;

	public SpTypeSettingChildHolder(View view) {
		super(view);
		ll_my_sptype = (LinearLayout) view.findViewById(R.id.ll_my_sptype);
		tv_my_sptype = (TextView)  view.findViewById(R.id.tv_my_sptype);
	}

}
