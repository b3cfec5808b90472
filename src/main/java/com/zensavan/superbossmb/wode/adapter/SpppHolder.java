/*
 * Holds a row's text and icon views, looked up once when the row view is created, so that
 * SpppAdapter can bind them without searching again.
 */
package com.zensavan.superbossmb.wode.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zensavan.superbossmb.R;

public class SpppHolder extends  RecyclerView.ViewHolder {

    /**
     * Package-private, so SpppAdapter in the same package sets these views directly.
     */
    TextView  tv_my_sptype;
    ImageView iv_my_sptype;

    public SpppHolder(View itemView) {
        super(itemView);
        iv_my_sptype= (ImageView) itemView.findViewById(R.id.iv_my_sptype);
        tv_my_sptype= (TextView) itemView.findViewById(R.id.tv_my_sptype);
    }
}
