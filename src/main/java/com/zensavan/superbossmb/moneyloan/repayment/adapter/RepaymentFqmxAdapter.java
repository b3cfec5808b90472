/*
 * Adapts a list of LoanDetailPhasedDetail to rows of loan_repayment_fqmx_item. initView binds the
 * row's four text views into fields and initData fills them, so initView must run first for the
 * same row; no click handling is set.
 */
package com.zensavan.superbossmb.moneyloan.repayment.adapter;

import android.app.Activity;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import com.example.estewardslib.base.adapter.BaseAdapter;
import com.example.estewardslib.base.adapter.ViewHolder;
import com.zensavan.superbossmb.R;
import com.zensavan.superbossmb.moneyloan.loan.bean.LoanDetailPhasedDetail;
import com.zensavan.superbossmb.moneyloan.util.LoanUtil;

import java.util.List;

/**
 * 还款分期明细: one row per period of a loan (period, repayment date, amount, state). Row 0 is
 * the header and keeps the layout's titles.
 */
public class RepaymentFqmxAdapter extends BaseAdapter<LoanDetailPhasedDetail> {

    /**
     * Point at the views of the row last passed to initView; they are not kept per row.
     */
    private TextView tv_repayment_fqmx_qs;
    private TextView tv_repayment_fqmx_date;
    private TextView tv_repayment_fqmx_money;
    private TextView tv_repayment_fqmx_status;

    public RepaymentFqmxAdapter(Activity activity, List<LoanDetailPhasedDetail> list) {
        super(activity, list);
    }

    @Override
    public void initView(int position, View convertView) {
        tv_repayment_fqmx_qs = ViewHolder.get(convertView, R.id.tv_repayment_fqmx_qs);
        tv_repayment_fqmx_date = ViewHolder.get(convertView, R.id.tv_repayment_fqmx_date);
        tv_repayment_fqmx_money = ViewHolder.get(convertView, R.id.tv_repayment_fqmx_money);
        tv_repayment_fqmx_status = ViewHolder.get(convertView, R.id.tv_repayment_fqmx_status);
    }

    @Override
    public void initData(int position, View convertView) {
        // The list's element 0 is never read, so real periods start at index 1.
        if (position == 0) {
            return;
        }
        LoanDetailPhasedDetail bean = list.get(position);
        tv_repayment_fqmx_qs.setText("第" + bean.phasedNumber + "期");
        tv_repayment_fqmx_date.setText(bean.repaymentTime);
        tv_repayment_fqmx_money.setText("¥ " + LoanUtil.getMoneyFenToString(bean.repaymentAmount));
        // 状态：02-已还款，03-待还款（isOverdue 为 "0" 时已逾期）
        if ("02".equals(bean.status)) {
            tv_repayment_fqmx_status.setText("已还款");
        } else if ("03".equals(bean.status)) {
            // Example: status "03", isOverdue "0" and overDueDay "5" give 逾期5天 in red; status "03"
            // with any other isOverdue gives 待还款.
            if ("0".equals(bean.isOverdue)) {
                tv_repayment_fqmx_status.setText("逾期" + bean.overDueDay + "天");
                tv_repayment_fqmx_status.setTextColor(ContextCompat.getColor(activity, R.color.red));
            } else {
                tv_repayment_fqmx_status.setText("待还款");
            }
        } else {
            // Any other status clears the text so a reused row shows no earlier state.
            tv_repayment_fqmx_status.setText("");
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.loan_repayment_fqmx_item;
    }

    @Override
    public void setListener(int position, View convertView) {

    }
}
