/*
 * Binds list rows of PhasedLoanPre items, each row showing a repayment amount and a repayment
 * time. initView sizes the two text views from the window width read when the adapter is built.
 * initData then writes the item's texts into the views that initView stored in fields, so initView
 * must run for a row before its initData.
 */
package com.zensavan.superbossmb.moneyloan.loan.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.estewardslib.base.adapter.BaseAdapter;
import com.example.estewardslib.base.adapter.ViewHolder;
import com.zensavan.superbossmb.R;
import com.zensavan.superbossmb.moneyloan.loan.bean.PhasedLoanPre;
import com.zensavan.superbossmb.moneyloan.util.LoanUtil;
import com.zensavan.superbossmb.wode.bean.WindowParamBean;
import com.zensavan.superbossmb.wode.util.ViewParams;

import java.util.List;

public class FqmxAdapter extends BaseAdapter<PhasedLoanPre> {

    private TextView tv_fqmx_item_yg;
    private TextView tv_fqmx_item_status;
    private PhasedLoanPre bean;
    /**
     * The window size is read once, when the adapter is built, so later size changes do not alter
     * the row widths.
     */
    private WindowParamBean pb = new ViewParams().getWindowWidthAndHeight(activity);

    public FqmxAdapter(Activity activity, List<PhasedLoanPre> list) {
        super(activity, list);
    }

    @Override
    public void initView(final int position, View convertView) {
        tv_fqmx_item_yg = ViewHolder.get(convertView, R.id.tv_fqmx_item_yg);
        tv_fqmx_item_status = ViewHolder.get(convertView, R.id.tv_fqmx_item_status);

        // The amount column takes a fixed third of the window width; for example, 1080 px gives
        // 360. The status column has weight 1, so it takes the space that remains in the row.
        int width = pb.width / 3;
        tv_fqmx_item_status.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        tv_fqmx_item_yg.setLayoutParams(new LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));

    }

    @Override
    public void initData(int position, View convertView) {
        bean = list.get(position);
        // Index 0 is skipped, so only items from index 1 onward get their time and amount written.
        if (position > 0) {
            tv_fqmx_item_status.setText(bean.repaymentTime);
            tv_fqmx_item_yg.setText("¥ " + LoanUtil.getMoneyFenToString(bean.repaymentMoney));
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.loan_loan_fqmx_item;
    }

    @Override
    public void setListener(int position, View convertView) {

    }
}
