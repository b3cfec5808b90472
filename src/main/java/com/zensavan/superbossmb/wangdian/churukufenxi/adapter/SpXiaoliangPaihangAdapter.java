/*
 * Fills commodity ranking rows with the item name, its sold count and a coloured rank badge for
 * the first five positions. initView finds the badge image and two text views in the row layout
 * and keeps them in fields. initData then fills those fields from the list entry at the same
 * position, so it depends on initView having run for that row first.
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

public class SpXiaoliangPaihangAdapter extends BaseAdapter<CrkfxCommodityBean> {

    private TextView tv_crkfx_item_name, tv_crkfx_item_num;
    private ImageView iv_crkfx_item_id;
    private CrkfxCommodityBean bean;

    public SpXiaoliangPaihangAdapter(Activity context, List<CrkfxCommodityBean> list) {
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

        tv_crkfx_item_name.setText(bean.spxxName);
        // The sold count is followed by the piece-count suffix, e.g. a saledNum of 12 shows "12件".
        tv_crkfx_item_num.setText(bean.saledNum + "件");

        // Only positions 0 to 4 set a badge; a later row gets no setImageResource call, so its
        // image view keeps the image it already had.
        switch (position) {
            case 0:
                iv_crkfx_item_id.setImageResource(R.drawable.icon_color_number_1);
                break;
            case 1:
                iv_crkfx_item_id.setImageResource(R.drawable.icon_color_number_2);
                break;
            case 2:
                iv_crkfx_item_id.setImageResource(R.drawable.icon_color_number_3);
                break;
            case 3:
                iv_crkfx_item_id.setImageResource(R.drawable.icon_color_number_4);
                break;
            case 4:
                iv_crkfx_item_id.setImageResource(R.drawable.icon_color_number_5);
                break;
        }
    }

    @Override
    public void setListener(int position, View view) {

    }

    @Override
    public int getLayoutId() {
        return R.layout.wd_item_crkfx_index;
    }

}
