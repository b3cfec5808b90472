/*
 * A list adapter for the right pop-up window that uses the same item_yysr_kdr row layout as the
 * left one but also sets the icon from each bean's imgRid.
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

public class CgRightPopwindowAdapter extends BaseAdapter<CgPopWindowBean> {

    /**
     * initView overwrites these fields for each row, and initData relies on them pointing at the
     * row it is binding.
     */
    private ImageView iv_kdr_icon;
    private TextView tv_kdr_name;

    public CgRightPopwindowAdapter(Activity context, List<CgPopWindowBean> list) {
        super(context, list);
    }

    @Override
    public void initView(int position, View contentView) {
        iv_kdr_icon = (ImageView)contentView.findViewById(R.id.iv_kdr_icon);
        tv_kdr_name = (TextView)contentView.findViewById(R.id.tv_kdr_name);
    }

    @Override
    public void initData(int position, View contentView) {
        // imgRid is passed to setImageResource unchecked, so it must be a valid drawable resource
        // id.
        iv_kdr_icon.setImageResource(list.get(position).imgRid);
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
