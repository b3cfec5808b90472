/*
 * Holds the tv_type label of a wd_item_type row, looked up once when the holder is created and
 * read directly by PinpaiAdapter.
 */
package com.zensavan.superbossmb.wangdian.spgl.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.zensavan.superbossmb.R;

public class PinpaiHolder extends RecyclerView.ViewHolder{

    TextView tv_type;
    public PinpaiHolder(View itemView) {
        super(itemView);
        tv_type = (TextView) itemView.findViewById(R.id.tv_type);
    }
}
