/*
 * Holds the tv_type label from wd_item_type so RegionAdapter can set its text, colours, background
 * and padding on each bind.
 */
package com.zensavan.superbossmb.wangdian.setting.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.zensavan.superbossmb.R;

public class RegionHolder extends RecyclerView.ViewHolder {

    public TextView tv_type;

    public RegionHolder(View view) {
        super(view);
        tv_type = (TextView) view.findViewById(R.id.tv_type);
    }
}
