/*
 * Renders each loan history row from a LoanDetail: the loan time in bold with a suffix, the
 * principal formatted through LoanUtil, and a status text chosen by the status code. The same code
 * decides whether the query link area is shown and what its label says. initView stores the row's
 * views in fields that initData then writes, so both must run in that order for each row.
 */
package com.zensavan.superbossmb.moneyloan.loan.adapter;

import android.app.Activity;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.estewardslib.base.adapter.BaseAdapter;
import com.example.estewardslib.base.adapter.ViewHolder;
import com.zensavan.superbossmb.R;
import com.zensavan.superbossmb.moneyloan.loan.bean.LoanDetail;
import com.zensavan.superbossmb.moneyloan.util.LoanUtil;

import java.util.List;

public class LoanListAdapter extends BaseAdapter<LoanDetail> {

    private LinearLayout ll_loan_history_querydetail;
    private TextView tv_loan_history_time;
    private TextView tv_loan_history_principal;
    private TextView tv_loan_history_status;
    private TextView tv_loan_history_querydetail;
    private LoanDetail bean;

    public LoanListAdapter(Activity activity, List list) {
        super(activity, list);
    }

    @Override
    public void initView(int position, View convertView) {
        tv_loan_history_time = (TextView) ViewHolder.get(convertView, R.id.tv_loan_history_time);
        tv_loan_history_principal = (TextView) ViewHolder.get(convertView, R.id.tv_loan_history_principal);
        tv_loan_history_status = (TextView) ViewHolder.get(convertView, R.id.tv_loan_history_status);
        ll_loan_history_querydetail = (LinearLayout) ViewHolder.get(convertView, R.id.ll_loan_history_querydetail);
        tv_loan_history_querydetail = (TextView) ViewHolder.get(convertView, R.id.tv_loan_history_querydetail);
    }

    @Override
    public void initData(int position, View convertView) {
        bean = list.get(position);
        // Html.fromHtml turns the <b> tag into bold text. A null loanTime is concatenated as the
        // word null.
        tv_loan_history_time.setText(Html.fromHtml("<b>" + bean.loanTime + "借款</b>"));
        tv_loan_history_principal.setText(LoanUtil.getMoneyFenToString(bean.loanPrincipal));
        // A switch on a String throws NullPointerException when status is null. Codes other than
        // 00, 01, 02, 03 and 99 fall to default and leave the status text and link area as they
        // were.
        switch (bean.status) {
            case "00"://审核中
                tv_loan_history_status.setText("审核中");
                // INVISIBLE rather than GONE keeps the link area's space in the layout, so the
                // other columns do not shift.
                ll_loan_history_querydetail.setVisibility(View.INVISIBLE);
                break;
            case "01"://待面核
                tv_loan_history_status.setText("待面核");
                ll_loan_history_querydetail.setVisibility(View.VISIBLE);
                tv_loan_history_querydetail.setText("去面核");
                break;
            case "99"://审批拒绝
                tv_loan_history_status.setText("审批拒绝");
                ll_loan_history_querydetail.setVisibility(View.INVISIBLE);
                break;
            case "02": //已还清
                tv_loan_history_status.setText(Html.fromHtml("已还清"));
                ll_loan_history_querydetail.setVisibility(View.VISIBLE);
                tv_loan_history_querydetail.setText("查询详情");
                break;
            case "03": //还款中
                // For status 03, repaymentPrincipal and isOverdue are compared by calling equals
                // on the fields themselves, so neither may be null. A repaid principal of "0"
                // picks between two orange labels by isOverdue. Any other value shows the repaid
                // amount in orange; for example, "5000" shows LoanUtil's string for it followed by
                // 元.
                if (bean.repaymentPrincipal.equals("0")) {
                    if (bean.isOverdue.equals("0")) {
                        tv_loan_history_status.setText((Html.fromHtml("<font color='" + ContextCompat.getColor(activity, R.color.orange) + "'>已逾期</font>")));
                    } else {
                        tv_loan_history_status.setText((Html.fromHtml("<font color='" + ContextCompat.getColor(activity, R.color.orange) + "'>未还款</font>")));
                    }
                } else {
                    tv_loan_history_status.setText((Html.fromHtml("已还 <font color='" + ContextCompat.getColor(activity, R.color.orange) + "'>" + LoanUtil.getMoneyFenToString(bean.repaymentPrincipal) + "元</font>")));
                }
                ll_loan_history_querydetail.setVisibility(View.VISIBLE);
                tv_loan_history_querydetail.setText("查询详情");
                break;
            default:
                break;
        }

    }

    @Override
    public int getLayoutId() {
        return R.layout.loan_history_list_item;
    }

    @Override
    public void setListener(int position, View convertView) {
    }
}
