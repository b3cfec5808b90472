/*
 * Fills rows of a loan record list from Total items, turning the approval code into a label and
 * cutting the creation time to its first ten characters. NewAdapterBase calls initView to look up
 * the row's views into this adapter's fields and then initData to write the item's values into
 * them, so the fields hold only one row's views at a time. The amounts and repayment count are
 * shown exactly as the item's strings hold them.
 */
package com.zensavan.superbossmb.baoxiang.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.example.estewardslib.base.NewAdapterBase;
import com.example.estewardslib.base.adapter.ViewHolder;
import com.zensavan.superbossmb.R;
import com.zensavan.superbossmb.bean.Total;

public class FankuanHistoryAdapter extends NewAdapterBase<Total> {

    /**
     * These fields are shared by initView and initData; initData writes into whatever views
     * initView last stored, so the two must run in that order for the same row.
     */
    private TextView tv_code;
    private TextView tv_status;
    private TextView tv_total_money;
    private TextView tv_price;
    private TextView tv_time;
    private TextView tv_tip;
    private TextView tv_dk_person;
    private TextView tv_dk_phone;
    private TextView tv_sq_time;

    public FankuanHistoryAdapter(Activity activity) {
        super(activity);
    }

    @Override
    public void initView(int i, View view) {
        tv_code = ViewHolder.get(view, R.id.tv_code);
        tv_status = ViewHolder.get(view, R.id.tv_status);
        tv_total_money = ViewHolder.get(view, R.id.tv_total_money);
        tv_price = ViewHolder.get(view, R.id.tv_price);
        tv_time = ViewHolder.get(view, R.id.tv_time);
        tv_tip = ViewHolder.get(view, R.id.tv_tip);
        tv_dk_person = ViewHolder.get(view, R.id.tv_dk_person);
        tv_dk_phone = ViewHolder.get(view, R.id.tv_dk_phone);
        tv_sq_time = ViewHolder.get(view, R.id.tv_sq_time);
    }

    @Override
    public void initData(int i, View view) {
        Total loanDetail = list.get(i);
        tv_code.setText(loanDetail.getOrderNumber());
        // A null approval status skips the whole block, leaving tv_status with whatever text the
        // view already had.
        if (loanDetail.getApproveStatus() != null) {
            // Codes 00 and 01 both map to 贷款审核中 (under review), 02 to success, 99 to rejected; any
            // other code clears the label.
            if (loanDetail.getApproveStatus().equals("00") || loanDetail.getApproveStatus().equals("01")) {
                tv_status.setText("贷款审核中");
            } else if (loanDetail.getApproveStatus().equals("02")) {
                tv_status.setText("贷款成功");
            } else if (loanDetail.getApproveStatus().equals("99")) {
                tv_status.setText("贷款拒绝");
            } else {
                tv_status.setText("");
            }
        }
        tv_total_money.setText(loanDetail.getAllMoney());
        tv_price.setText(loanDetail.getLoanMoney());
        tv_time.setText(loanDetail.getNumberOfRepayments());
        // The tip line is always cleared, whatever the item holds.
        tv_tip.setText("");
        tv_dk_person.setText(loanDetail.getCustomerName());
        tv_dk_phone.setText(loanDetail.getCustomerMobile());
        // Keeps the first ten characters of the creation time, so a 19-character value shows only
        // its first ten; a value shorter than ten characters throws
        // StringIndexOutOfBoundsException, and null throws NullPointerException.
        tv_sq_time.setText(loanDetail.getCreateTime().substring(0, 10));
    }

    @Override
    public int getLayoutId() {
        return R.layout.bx_item_fangkuanrecord;
    }

    @Override
    public void setListener(int i, View view) {

    }
}
