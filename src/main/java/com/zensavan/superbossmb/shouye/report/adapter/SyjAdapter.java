/*
 * Binds each Syj to a list row that shows its 1-based number and its business title, and opens
 * SyjWebActivity with that item's businessId when the row is tapped. initView looks up the row's
 * two TextViews into fields that initData then fills, so both must be called for the same view in
 * that order.
 */
package com.zensavan.superbossmb.shouye.report.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.example.estewardslib.base.adapter.BaseAdapter;
import com.example.estewardslib.base.adapter.ViewHolder;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.zensavan.superbossmb.R;
import com.zensavan.superbossmb.wangdian.kaidianGuide.SyjWebActivity;
import com.zensavan.superbossmb.wangdian.kaidianGuide.bean.Syj;

import java.util.List;

public class SyjAdapter extends BaseAdapter<Syj> {
    /**
     * These fields hold the views of whichever row was last passed to initView, and are shared
     * across rows.
     */
    private TextView tv_syj_num, tv_syj_title;
    private int showMaxSize = 3;

    public SyjAdapter(Activity activity, List list) {
        super(activity, list);
    }

    @Override
    public void initView(final int position, View view) {
        tv_syj_num = ViewHolder.get(view, R.id.tv_syj_num);
        tv_syj_title = ViewHolder.get(view, R.id.tv_syj_title);
    }

    @Override
    public void setListener(final int position, View view) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                Intent intent = new Intent(activity, SyjWebActivity.class);
                // The item is read from the list at tap time, using the position captured when
                // this listener was set.
                intent.putExtra("businessId", list.get(position).getBusinessId());
                activity.startActivity(intent);
            }
        });
    }

    @Override
    public void initData(final int position, View view) {
        // Numbers are 1-based: position 0 shows "1、" and position 2 shows "3、".
        tv_syj_num.setText((position + 1) + "、");
        tv_syj_title.setText(list.get(position).getBusinessTitle());
    }

    @Override
    public int getLayoutId() {
        return R.layout.shouye_report_shengyijing_item;
    }
}
