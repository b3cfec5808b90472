/*
 * Builds each row of a repayment list from a LoanDetail item, showing the order number, loan
 * amount, repayment date and repayment amount, then either an overdue marker or a status label,
 * plus a button that opens HuankuanActivity for that loan. AdapterBase calls getExView once per
 * row and supplies the item through getItem; each call inflates a new list_huankuan view. The
 * Activity is stored so the click handler can start the next screen.
 */
package com.zensavan.superbossmb.baoxiang.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.math.BigDecimal;

import com.example.estewardslib.base.AdapterBase;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.zensavan.superbossmb.R;
import com.zensavan.superbossmb.baoxiang.HuankuanActivity;
import com.zensavan.superbossmb.baoxiang.been.LoanDetail;

/**
 * Every item is cast to LoanDetail, so the list must hold only LoanDetail objects.
 */
public class HuankuanAdapter<T> extends AdapterBase<T> {


    /**
     * Kept for the button's click listener, which builds the Intent and starts the activity from
     * it.
     */
    private Activity activity;

    public HuankuanAdapter(Activity a) {
        super(a);
        activity = a;
    }

    @Override
    protected View getExView(int position, View convertView, ViewGroup parent, LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.list_huankuan, null);
        // Final so the anonymous click listener below can capture this row's item.
        final LoanDetail loanDetail = (LoanDetail) getItem(position);
        TextView bianhao = (TextView) view.findViewById(R.id.tv_bianhao);
        TextView jkje = (TextView) view.findViewById(R.id.tv_jkje);
        ImageView yuqi = (ImageView) view.findViewById(R.id.tv_yuqi);
        TextView hkrq = (TextView) view.findViewById(R.id.tv_hkrq);
        TextView yhje = (TextView) view.findViewById(R.id.tv_yhje);
        TextView status = (TextView) view.findViewById(R.id.tv_status);
        TextView ljhk = (TextView) view.findViewById(R.id.tv_ljhk);

        bianhao.setText(loanDetail.getOrderNo());
        // The loan amount is in cents, shown with two decimals, for example "50099" shows as
        // "500.99".
        jkje.setText(BigDecimal.valueOf(Integer.parseInt(loanDetail.getLoanAmount()), 2).toPlainString());
        hkrq.setText(loanDetail.getRepaymentTime());
        // The repayment amount is split by hand rather than through BigDecimal: "12345" becomes
        // "123" + "." + "45". Strings of three characters or fewer skip this and leave yhje with
        // its layout text; a null amount throws NullPointerException.
        if (loanDetail.getRepaymentAmount().length() > 3) {

            yhje.setText(loanDetail.getRepaymentAmount().substring(0, loanDetail.getRepaymentAmount().length() - 2) + "." + loanDetail.getRepaymentAmount().substring(loanDetail.getRepaymentAmount().length() - 2, loanDetail.getRepaymentAmount().length()));
        }

        // An overdue tag of "1" takes priority over the status code: the label is hidden, the
        // overdue image shown and the repay button turned red with white text. A null tag throws
        // NullPointerException.
        if (loanDetail.getOverdueTag().equals("1")) {
            status.setVisibility(View.GONE);
            yuqi.setVisibility(View.VISIBLE);
            ljhk.setBackgroundResource(R.drawable.shape_red);
            ljhk.setTextColor(Color.rgb(255, 255, 255));
        } else {
            // Without the overdue tag, the same status codes as the loan list are mapped; the
            // overdue image keeps its layout visibility here, and a null status throws
            // NullPointerException.
            switch (loanDetail.getStatus()) {
                case "00":
                    status.setText("审核中");
                    status.setVisibility(View.VISIBLE);
                    break;
                case "01":
                    status.setText("待面核");
                    status.setVisibility(View.VISIBLE);
                    break;
                case "02":
                    status.setText("已还款");
                    status.setTextColor(Color.rgb(0, 0, 0));
                    status.setVisibility(View.VISIBLE);
                    break;
                case "03":
                    status.setText("未还款");
                    status.setVisibility(View.VISIBLE);
                    break;
                // Code 99 only hides the label here; no image replaces it, unlike the loan list.
                case "99":
                    status.setVisibility(View.GONE);
                    break;
                default:
                    status.setVisibility(View.GONE);
                    break;

            }
        }


        // The repay button opens HuankuanActivity with this row's LoanDetail under the key
        // "loanDetail".
        ljhk.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                // Reports the click to the GrowingIO agent before the navigation runs.
                VdsAgent.onClick(this, view);
                Intent intent = new Intent(activity, HuankuanActivity.class);
                intent.putExtra("loanDetail", loanDetail);
                activity.startActivity(intent);
            }
        });
        return view;
    }
}
