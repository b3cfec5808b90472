/*
 * Binds a read-only list of payment records, each a BkDetailQryPayDetailListItem, showing the
 * method, the time, the amount and the status. initView looks up the row's views and sets their
 * text colors, and initData fills them. initData then replaces the raw status with a fixed success
 * or failure label. Only a status exactly equal to 成功 counts as success; any other value hides the
 * check image. No click listeners are attached.
 */
package com.zensavan.superbossmb.shouye.qiankuan.adapter;

import android.app.Activity;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.estewardslib.base.adapter.BaseAdapter;
import com.example.estewardslib.base.adapter.ViewHolder;
import com.zensavan.superbossmb.R;
import com.zensavan.superbossmb.shouye.qiankuan.bean.BkDetailQryPayDetailListItem;

import java.util.List;

public class QkZfmxAdapter extends BaseAdapter<BkDetailQryPayDetailListItem> {

    private TextView tv_czjl_name, tv_czjl_price, tv_czjl_date, tv_czjl_status;
    private ImageView iv_czjl_img;
    /**
     * Holds the item of the row most recently bound; it is only read inside initData.
     */
    private BkDetailQryPayDetailListItem bean;

    public QkZfmxAdapter(Activity activity, List list) {
        super(activity, list);
    }

    @Override
    public void initView(int position, View view) {
        tv_czjl_name = (TextView) ViewHolder.get(view, R.id.tv_czjl_name);
        tv_czjl_status = (TextView) ViewHolder.get(view, R.id.tv_czjl_price);
        tv_czjl_date = (TextView) ViewHolder.get(view, R.id.tv_czjl_date);
        tv_czjl_price = (TextView) ViewHolder.get(view, R.id.tv_czjl_status);
        iv_czjl_img = (ImageView) ViewHolder.get(view, R.id.iv_czjl_img);

        // Colors are applied in code on every bind rather than taken from the layout.
        tv_czjl_name.setTextColor(ContextCompat.getColor(activity, R.color.gray));
        tv_czjl_price.setTextColor(ContextCompat.getColor(activity, R.color.black));
        tv_czjl_date.setTextColor(ContextCompat.getColor(activity, R.color.sb2_0_gray_a2));
        tv_czjl_status.setTextColor(ContextCompat.getColor(activity, R.color.sb2_0_gray_a2));
    }

    @Override
    public int getLayoutId() {
        return R.layout.wd_item_czjl;
    }

    @Override
    public void initData(int position, View view) {
        bean = list.get(position);
        tv_czjl_name.setText(bean.PAY_METHOD);
        tv_czjl_date.setText(bean.UPDATE_TIME);
        tv_czjl_price.setText(bean.PAY_MONEY);
        // The raw status written here is always overwritten by one of the fixed labels below, so
        // it never stays visible.
        tv_czjl_status.setText(bean.PAY_STATUS);
        // An exact match on 成功 shows the check image and the label 支付成功 (payment succeeded); any
        // other status hides the image and shows 支付失败 (payment failed).
        if (bean.PAY_STATUS.equals("成功")) {
            iv_czjl_img.setVisibility(View.VISIBLE);
            iv_czjl_img.setImageResource(R.drawable.gou_graybg);
            tv_czjl_status.setText("支付成功");
        } else {
            iv_czjl_img.setVisibility(View.GONE);
            tv_czjl_status.setText("支付失败");
        }
    }

    @Override
    public void setListener(int position, View view) {

    }

}
