/*
 * Adapts the repaying loans to rows of loan_repayment_list_item and lets the user pick one loan
 * and ask for its periods. initView binds the row's views into fields, initData fills them from
 * the LoanDetail at that position, and setListener attaches handlers through the same fields, so
 * all three must run for one row before the next. Selection lives in each LoanDetail's isChecked
 * flag rather than in the views, which is why initData restores the box from it.
 */
package com.zensavan.superbossmb.moneyloan.repayment.adapter;

import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.example.estewardslib.base.adapter.BaseAdapter;
import com.example.estewardslib.base.adapter.ViewHolder;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.zensavan.superbossmb.R;
import com.zensavan.superbossmb.moneyloan.loan.bean.LoanDetail;
import com.zensavan.superbossmb.moneyloan.repayment.RepaymentListActivity;
import com.zensavan.superbossmb.moneyloan.util.LoanUtil;

import java.util.List;

/**
 * 还款列表: one row per loan being repaid. The check box picks the loan to repay (one at a time,
 * kept in LoanDetail.isChecked); "分期明细" shows the loan's periods.
 */
public class RepaymentListAdapter extends BaseAdapter<LoanDetail> {

    /**
     * Kept with its concrete type so the period-detail click can call queryFqmxNetwork on it.
     */
    private RepaymentListActivity repaymentListActivity;
    private CheckBox cb_repayment_item;
    private TextView tv_repayment_item_time;
    private TextView tv_repayment_item_principal;
    private TextView tv_repayment_item_status;
    private TextView tv_repayment_item_fqmx;

    public RepaymentListAdapter(RepaymentListActivity activity, List<LoanDetail> list) {
        super(activity, list);
        repaymentListActivity = activity;
    }

    @Override
    public void initView(int position, View convertView) {
        cb_repayment_item = ViewHolder.get(convertView, R.id.cb_repayment_item);
        tv_repayment_item_time = ViewHolder.get(convertView, R.id.tv_repayment_item_time);
        tv_repayment_item_principal = ViewHolder.get(convertView, R.id.tv_repayment_item_principal);
        tv_repayment_item_status = ViewHolder.get(convertView, R.id.tv_repayment_item_status);
        tv_repayment_item_fqmx = ViewHolder.get(convertView, R.id.tv_repayment_item_fqmx);
    }

    @Override
    public void initData(int position, View convertView) {
        LoanDetail bean = list.get(position);
        // Restores the tick from the data because row views are reused and would otherwise show
        // another row's state.
        cb_repayment_item.setChecked(bean.isChecked);
        tv_repayment_item_time.setText(Html.fromHtml("<b>" + bean.loanTime + "借款</b>"));
        tv_repayment_item_principal.setText("¥ " + LoanUtil.getMoneyFenToString(bean.loanPrincipal));
        // isOverdue 为 "0" 时已逾期
        if ("0".equals(bean.isOverdue)) {
            tv_repayment_item_status.setText(Html.fromHtml("<font color='" + ContextCompat.getColor(activity, R.color.red) + "'>已逾期" + bean.overDueDay + "天</font>"));
        } else {
            // Example: repaymentNumber 3 and totalPeriod 12 show 已还 3/12 期.
            tv_repayment_item_status.setText("已还 " + bean.repaymentNumber + "/" + bean.totalPeriod + " 期");
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.loan_repayment_list_item;
    }

    @Override
    public void setListener(final int position, View convertView) {
        cb_repayment_item.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // 单选：选中当前，其余取消
                boolean checked = ((CheckBox) v).isChecked();
                for (LoanDetail loanDetail : list) {
                    loanDetail.isChecked = false;
                }
                list.get(position).isChecked = checked;
                notifyDataSetChanged();
            }
        });
        tv_repayment_item_fqmx.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Uses the position captured when the listener was attached, so the list must be
                // redrawn after any change to its order.
                repaymentListActivity.queryFqmxNetwork(list.get(position).orderNo);
            }
        });
    }
}
