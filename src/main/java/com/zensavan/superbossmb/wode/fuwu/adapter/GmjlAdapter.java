/*
 * Fills rows of a package order list from GmjlItemDetail items through the library base adapter's
 * hooks. getLayoutId names the row layout, initView looks up the row's labels into fields, and
 * initData reads the item at the position and writes name, status, type, amount, order number,
 * order status, validity and creation time into them. The label fields are shared by the whole
 * adapter, so initData writes into whichever row initView last looked up, and the two must run in
 * that order for the same view. The status label's background is chosen from the status text.
 */
package com.zensavan.superbossmb.wode.fuwu.adapter;

import android.app.Activity;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import com.example.estewardslib.base.adapter.BaseAdapter;
import com.example.estewardslib.base.adapter.ViewHolder;
import com.zensavan.superbossmb.R;
import com.zensavan.superbossmb.wode.fuwu.bean.GmjlItemDetail;

import java.util.List;

public class GmjlAdapter extends BaseAdapter<GmjlItemDetail> {
    /**
     * These hold the labels of the row most recently passed to initView, not one set per row.
     */
    private TextView tv_gmjl_list_tcmc, tv_gmjl_list_tczt, tv_gmjl_list_type, tv_gmjl_list_tcje, tv_gmjl_list_ddh, tv_gmjl_list_ddzt, tv_gmjl_list_tcyxq, tv_gmjl_list_xdsj;
    private GmjlItemDetail bean;

    public GmjlAdapter(Activity activity, List<GmjlItemDetail> list) {
        super(activity, list);
    }

    @Override
    public int getLayoutId() {
        return R.layout.my_gmjl_item;
    }

    @Override
    public void initView(int position, View view) {
        tv_gmjl_list_tcmc = ViewHolder.get(view, R.id.tv_gmjl_list_tcmc);
        tv_gmjl_list_tczt = ViewHolder.get(view, R.id.tv_gmjl_list_tczt);
        tv_gmjl_list_type = ViewHolder.get(view, R.id.tv_gmjl_list_type);
        tv_gmjl_list_tcje = ViewHolder.get(view, R.id.tv_gmjl_list_tcje);
        tv_gmjl_list_ddh = ViewHolder.get(view, R.id.tv_gmjl_list_ddh);
        tv_gmjl_list_ddzt = ViewHolder.get(view, R.id.tv_gmjl_list_ddzt);
        tv_gmjl_list_tcyxq = ViewHolder.get(view, R.id.tv_gmjl_list_tcyxq);
        tv_gmjl_list_xdsj = ViewHolder.get(view, R.id.tv_gmjl_list_xdsj);
    }

    @Override
    public void initData(int position, View view) {
        // list and activity are not declared here, so they come from the base class.
        bean = list.get(position);
        // These three labels are written only for non-null values; a null leaves the label's
        // current text in place.
        if (bean.packageName != null) {
            tv_gmjl_list_tcmc.setText(bean.packageName);
        }
        if (bean.packageStatusStr != null) {
            tv_gmjl_list_tczt.setText(bean.packageStatusStr);
        }
        if (bean.dealsTypeStr != null) {
            tv_gmjl_list_type.setText(bean.dealsTypeStr);
        }
        // Visibility is reset first so that a label hidden by the default branch for an earlier
        // item shows again when this item has a known status.
        tv_gmjl_list_tczt.setVisibility(View.VISIBLE);
        // an unknown or missing status hides the status label
        switch (bean.packageStatusStr == null ? "" : bean.packageStatusStr) {
            case "正常":
                tv_gmjl_list_tczt.setBackground(ContextCompat.getDrawable(activity,R.drawable.shape_orange_padding_left_right));
                break;
            case "已过期":
                tv_gmjl_list_tczt.setBackground(ContextCompat.getDrawable(activity,R.drawable.shape_gray_padding_left_right));
                break;
            case "未开始":
                tv_gmjl_list_tczt.setBackground(ContextCompat.getDrawable(activity,R.drawable.shape_green_padding_left_right));
                break;
            default:
                tv_gmjl_list_tczt.setVisibility(View.GONE);
                break;
        }
        // These are set without checks; passing null to setText shows empty text.
        tv_gmjl_list_tcje.setText(bean.packageAmount);
        tv_gmjl_list_ddh.setText(bean.dealsNo);
        tv_gmjl_list_ddzt.setText(bean.orderStatusStr);
        tv_gmjl_list_tcyxq.setText(bean.validityStr);
        tv_gmjl_list_xdsj.setText(bean.createTime);
    }

    /**
     * Left empty, so this adapter adds no click handlers to its rows.
     */
    @Override
    public void setListener(int position, View view) {

    }
}
