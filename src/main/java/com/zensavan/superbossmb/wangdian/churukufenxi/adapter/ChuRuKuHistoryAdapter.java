/*
 * Binds stock in/out history records to list rows: initView looks up the name, time and quantity
 * text views into fields, and initData fills them from the record at that position, so it relies
 * on initView having run on the same row view first.
 */
package com.zensavan.superbossmb.wangdian.churukufenxi.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.example.estewardslib.base.adapter.BaseAdapter;
import com.example.estewardslib.base.adapter.ViewHolder;
import com.zensavan.superbossmb.R;
import com.zensavan.superbossmb.wangdian.churukufenxi.bean.ChuRukuHistoryItem;

import java.util.List;

public class ChuRuKuHistoryAdapter extends BaseAdapter<ChuRukuHistoryItem> {

    private TextView tv_name, tv_time, tv_num;
    private ChuRukuHistoryItem bean;

    public ChuRuKuHistoryAdapter(Activity context, List<ChuRukuHistoryItem> list) {
        super(context, list);
    }

    @Override
    public void initView(int position, View view) {
        tv_name = ViewHolder.get(view, R.id.tv_name);
        tv_time = ViewHolder.get(view, R.id.tv_time);
        tv_num = ViewHolder.get(view, R.id.tv_num);
    }

    @Override
    public void initData(int position, View view) {
        bean = list.get(position);

        tv_name.setText(bean.inOutTypeName);
        tv_time.setText(bean.inOutDt);

        // Positive quantities get an explicit plus sign while zero and negatives print as they
        // are, e.g. 5 shows "+5", -3 shows "-3" and 0 shows "0".
        if (bean.inOutNum > 0) {
            tv_num.setText("+" + bean.inOutNum);
        } else {
            tv_num.setText("" + bean.inOutNum);
        }
    }

    @Override
    public void setListener(int position, View view) {

    }

    @Override
    public int getLayoutId() {
        return R.layout.wd_item_crk_history;
    }

}
