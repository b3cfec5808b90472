/*
 * List adapter for service agreement entries: each row shows its FwxyBean's name, centered and in
 * gray, in the tv_name TextView of loan_activate_fwxy_item.
 */
package com.zensavan.superbossmb.moneyloan.activate.adapter;

import android.app.Activity;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.example.estewardslib.base.adapter.BaseAdapter;
import com.example.estewardslib.base.adapter.ViewHolder;
import com.zensavan.superbossmb.R;
import com.zensavan.superbossmb.moneyloan.activate.bean.FwxyBean;

import java.util.List;

/**
 * 服务协议
 */

public class FwxyAdapter extends BaseAdapter<FwxyBean> {
    /**
     * Holds the TextView of the row most recently passed to initView; initData writes into it, so
     * for each row initView must run before initData on the same convertView.
     */
    private TextView tv_fwxy;//服务协议
    public FwxyAdapter(Activity activity, List<FwxyBean> list) {
        super(activity, list);
    }

    @Override
    public void initView(int position, View convertView) {
        tv_fwxy= (TextView) ViewHolder.get(convertView,R.id.tv_name); //服务协议
        tv_fwxy.setGravity(Gravity.CENTER);
        tv_fwxy.setTextColor(ContextCompat.getColor(activity,R.color.gray));
    }
    @Override
    public void initData(int position, View convertView) {
        tv_fwxy.setText(list.get(position).name);
    }

    @Override
    public int getLayoutId() {
        return R.layout.loan_activate_fwxy_item;
    }

    @Override
    public void setListener(int position, View convertView) {

    }
}
