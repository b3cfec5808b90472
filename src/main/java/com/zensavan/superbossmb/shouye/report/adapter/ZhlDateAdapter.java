/*
 * Binds each ZhlAdapterBean to a single-text row, showing its name in orange when isChecked is set
 * and in gray otherwise. initView stores the row's TextView in a field that initData then styles,
 * so both must run for the same view in that order.
 */
package com.zensavan.superbossmb.shouye.report.adapter;

import android.app.Activity;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import com.example.estewardslib.base.adapter.BaseAdapter;
import com.example.estewardslib.base.adapter.ViewHolder;
import com.zensavan.superbossmb.R;
import com.zensavan.superbossmb.shouye.report.bean.ZhlAdapterBean;

import java.util.List;

public class ZhlDateAdapter extends BaseAdapter<ZhlAdapterBean> {
    private TextView tv;
    private boolean isShowBg = false;

    public ZhlDateAdapter(Activity activity, List list) {
        super(activity, list);
    }

    @Override
    public void initView(int position, View view) {
        tv = ViewHolder.get(view, R.id.tv);
    }

    @Override
    public void setListener(int position, View view) {

    }

    @Override
    public void initData(int position, View view) {
        // The color is set in both branches, so a recycled row never keeps the orange of an item
        // that was checked before.
        if (list.get(position).isChecked) {
            tv.setTextColor(ContextCompat.getColor(activity, R.color.orange));
        } else {
            tv.setTextColor(ContextCompat.getColor(activity, R.color.gray));
        }
        tv.setText(list.get(position).name);
    }

    public void setShowBg(boolean showBg) {
        isShowBg = showBg;
    }

    @Override
    public int getLayoutId() {
        return R.layout.shouye_text_item;
    }
}
