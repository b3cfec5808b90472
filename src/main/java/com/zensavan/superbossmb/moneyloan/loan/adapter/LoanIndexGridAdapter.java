/*
 * Fills grid menu cells from LoanIndexGridBean items, each cell showing an image resource, a title
 * and a description. initView stores the cell's three views in fields and initData writes them for
 * the same position, so the two must run in that order for each cell. The bean's target class,
 * extra and url are not read here, and no click listener is set.
 */
package com.zensavan.superbossmb.moneyloan.loan.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.estewardslib.base.adapter.BaseAdapter;
import com.example.estewardslib.base.adapter.ViewHolder;
import com.zensavan.superbossmb.R;
import com.zensavan.superbossmb.moneyloan.loan.bean.LoanIndexGridBean;

import java.util.List;

public class LoanIndexGridAdapter extends BaseAdapter<LoanIndexGridBean> {
    private ImageView iv_loan_index_grid;
    private TextView tv_loan_index_grid_msg;
    private TextView tv_loan_index_grid_content;
    private LoanIndexGridBean bean;

    public LoanIndexGridAdapter(Activity activity, List list) {
        super(activity, list);
    }

    @Override
    public void initView(int position, View convertView) {
        iv_loan_index_grid = ViewHolder.get(convertView, R.id.iv_loan_index_grid);
        tv_loan_index_grid_msg = ViewHolder.get(convertView, R.id.tv_loan_index_grid_msg);
        tv_loan_index_grid_content = ViewHolder.get(convertView, R.id.tv_loan_index_grid_content);
    }

    @Override
    public void initData(int position, View convertView) {
        bean = list.get(position);
        // imgid goes straight to setImageResource, so it must be a valid drawable resource id.
        iv_loan_index_grid.setImageResource(bean.imgid);
        tv_loan_index_grid_msg.setText(bean.msg);
        tv_loan_index_grid_content.setText(bean.content);
    }

    @Override
    public int getLayoutId() {
        return R.layout.loan_loan_grid_menu_item;
    }

    @Override
    public void setListener(int position, View convertView) {
    }
}
