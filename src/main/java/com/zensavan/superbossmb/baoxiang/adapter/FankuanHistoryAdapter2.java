/*
 * Fills rows of a supply-chain loan list from Total2 items: the order number, labelled loan and
 * repayment times, yuan-prefixed loan and repayment amounts, and a status label mapped from a
 * code. NewAdapterBase calls initView to store the row's views in fields and initData to write
 * into them, so both work on the same row's views.
 */
package com.zensavan.superbossmb.baoxiang.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.example.estewardslib.base.NewAdapterBase;
import com.example.estewardslib.base.adapter.ViewHolder;
import com.zensavan.superbossmb.R;
import com.zensavan.superbossmb.bean.Total2;

public class FankuanHistoryAdapter2 extends NewAdapterBase<Total2> {

    /**
     * Shared between initView and initData, so initData must follow initView on the same view.
     */
    private TextView tv_code;
    private TextView tv_status;
    private TextView tv_jksj;
    private TextView tv_hksj;
    private TextView tv_jkje;
    private TextView tv_hkje;

    public FankuanHistoryAdapter2(Activity activity) {
        super(activity);
    }

    @Override
    public void initView(int i, View view) {
        tv_code = ViewHolder.get(view, R.id.tv_code);
        tv_status = ViewHolder.get(view, R.id.tv_status);
        tv_jksj = ViewHolder.get(view, R.id.tv_jksj);
        tv_hksj = ViewHolder.get(view, R.id.tv_hksj);
        tv_jkje = ViewHolder.get(view, R.id.tv_jkje);
        tv_hkje = ViewHolder.get(view, R.id.tv_hkje);
    }

    @Override
    public void initData(int i, View view) {
        Total2 loanDetail = list.get(i);
        tv_code.setText(loanDetail.getOrderNo());

        // Times and amounts are concatenated as given; a null getter result shows as the text
        // "null" after the prefix.
        tv_jksj.setText("借款时间："+loanDetail.getLoanTime());
        tv_hksj.setText("还款时间："+loanDetail.getRepaymentTime());
        tv_jkje.setText("￥"+loanDetail.getLoanMoney());
        tv_hkje.setText("￥"+loanDetail.getRepaymentMoney());

        // A null status leaves tv_status unchanged from its previous text.
        if (loanDetail.getStatus() != null) {
            // Codes 05 and 07 mean under review, 06 rejected, 08 and 09 approved; any other code
            // clears the label.
            if (loanDetail.getStatus().equals("07") || loanDetail.getStatus().equals("05")) {
                tv_status.setText("审核中");
            } else if (loanDetail.getStatus().equals("06")) {
                tv_status.setText("审核拒绝");
            }
            else if (loanDetail.getStatus().equals("08") || loanDetail.getStatus().equals("09")) {
                tv_status.setText("审核成功");
            }  else {
                tv_status.setText("");
            }
        }

    }

    @Override
    public int getLayoutId() {
        return R.layout.gyljr_list;
    }

    @Override
    public void setListener(int i, View view) {

    }
}
