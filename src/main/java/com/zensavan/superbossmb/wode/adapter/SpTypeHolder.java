/*
 * Holds the icon and name views of one category row for SpTypeAdapter, looked up once when the
 * holder is created so binds skip findViewById.
 */
package com.zensavan.superbossmb.wode.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zensavan.superbossmb.R;

public class SpTypeHolder extends RecyclerView.ViewHolder {
	ImageView iv_my_sptype;
	TextView tv_my_sptype;

	public SpTypeHolder(View view) {
		super(view);
		iv_my_sptype = (ImageView) view.findViewById(R.id.iv_my_sptype);
		tv_my_sptype = (TextView)  view.findViewById(R.id.tv_my_sptype);
	}

}
