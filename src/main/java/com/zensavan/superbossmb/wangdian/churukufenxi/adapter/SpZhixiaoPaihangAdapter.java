/*
 * Fills commodity ranking rows with a grey rank badge for the first five positions, the item name,
 * and its last purchase date followed by the stock-in label. It uses the same row layout as
 * SpXiaoliangPaihangAdapter. initView looks up the views into fields, and initData reads those
 * fields, so it must follow initView for the same row.
 */
package com.zensavan.superbossmb.wangdian.churukufenxi.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.estewardslib.base.adapter.BaseAdapter;
import com.example.estewardslib.base.adapter.ViewHolder;
import com.zensavan.superbossmb.R;
import com.zensavan.superbossmb.wangdian.churukufenxi.bean.CrkfxCommodityBean;

import java.util.List;

public class SpZhixiaoPaihangAdapter extends BaseAdapter<CrkfxCommodityBean> {

    private TextView tv_crkfx_item_name, tv_crkfx_item_num;
    private CrkfxCommodityBean bean;
    private ImageView iv_crkfx_item_id;

    public SpZhixiaoPaihangAdapter(Activity context, List<CrkfxCommodityBean> list) {
        super(context, list);
    }

    @Override
    public void initView(int position, View view) {
        iv_crkfx_item_id = ViewHolder.get(view, R.id.iv_crkfx_item_id);
        tv_crkfx_item_name = ViewHolder.get(view, R.id.tv_crkfx_item_name);
        tv_crkfx_item_num = ViewHolder.get(view, R.id.tv_crkfx_item_num);
    }

    @Override
    public void initData(int position, View view) {
        bean = list.get(position);

        // Positions beyond 4 make no setImageResource call, so the badge keeps whatever image the
        // view already had.
        if (position == 0) {
            iv_crkfx_item_id.setImageResource(R.drawable.icon_gray_number_1);
        } else if (position == 1) {
            iv_crkfx_item_id.setImageResource(R.drawable.icon_gray_number_2);
        } else if (position == 2) {
            iv_crkfx_item_id.setImageResource(R.drawable.icon_gray_number_3);
        } else if (position == 3) {
            iv_crkfx_item_id.setImageResource(R.drawable.icon_gray_number_4);
        } else if (position == 4) {
            iv_crkfx_item_id.setImageResource(R.drawable.icon_gray_number_5);
        }

        tv_crkfx_item_name.setText(bean.spxxName);
        // The date text is shown unchanged with a space and the stock-in label appended; a null
        // date prints as "null".
        tv_crkfx_item_num.setText(bean.lastPurchaseDt + " 入库");
    }

    @Override
    public void setListener(int position, View view) {

    }

    @Override
    public int getLayoutId() {
        return R.layout.wd_item_crkfx_index;
    }

}
