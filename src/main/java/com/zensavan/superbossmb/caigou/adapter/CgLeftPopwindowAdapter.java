/*
 * A list adapter for the left pop-up window that binds each CgPopWindowBean row into the
 * item_yysr_kdr layout. initView looks up the icon and name views, then initData fills only the
 * name, so the icon keeps whatever the layout shows.
 */
package com.zensavan.superbossmb.caigou.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.estewardslib.base.adapter.BaseAdapter;
import com.zensavan.superbossmb.R;
import com.zensavan.superbossmb.caigou.bean.CgPopWindowBean;

import java.util.List;

public class CgLeftPopwindowAdapter extends BaseAdapter<CgPopWindowBean> {

    /**
     * These fields hold the views of the row being bound. initData reads tv_kdr_name without its
     * own lookup, so initView must have run for the same row first.
     */
    private ImageView iv_kdr_icon;
    private TextView tv_kdr_name;

    public CgLeftPopwindowAdapter(Activity context, List<CgPopWindowBean> list) {
        super(context, list);
    }

    @Override
    public void initView(int position, View contentView) {
        iv_kdr_icon = (ImageView)contentView.findViewById(R.id.iv_kdr_icon);
        tv_kdr_name = (TextView)contentView.findViewById(R.id.tv_kdr_name);
    }

    @Override
    public void initData(int position, View contentView) {
        tv_kdr_name.setText(list.get(position).name);
    }

    @Override
    public void setListener(int position, View contentView) {

    }

    @Override
    public int getLayoutId() {
        return R.layout.item_yysr_kdr;
    }

}
