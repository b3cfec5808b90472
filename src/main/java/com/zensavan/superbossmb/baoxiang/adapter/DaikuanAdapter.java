/*
 * Builds each row of a loan list from a LoanDetail item: the order number, the loan and repayment
 * amounts turned from cent strings into two-decimal text, the repayment time, and a status shown
 * either as a text label or as an image, chosen by the status code. AdapterBase supplies the item
 * through getItem and calls getExView once per row, and each call inflates a new list_daikuan view
 * and fills it.
 */
package com.zensavan.superbossmb.baoxiang.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.math.BigDecimal;

import com.example.estewardslib.base.AdapterBase;
import com.zensavan.superbossmb.R;
import com.zensavan.superbossmb.baoxiang.been.LoanDetail;

/**
 * T exists only for the base class: getExView casts every item to LoanDetail, so a list holding
 * any other type fails with ClassCastException when its row is drawn.
 */
public class DaikuanAdapter<T> extends AdapterBase<T> {

    public DaikuanAdapter(Activity a) {
        super(a);
    }

    @Override
    protected View getExView(int position, View convertView, ViewGroup parent, LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.list_daikuan, null);
        LoanDetail loanDetail = (LoanDetail) getItem(position);
        TextView jiekuanbianhao = (TextView) view.findViewById(R.id.tv_jiekuanbianhao);
        TextView jine = (TextView) view.findViewById(R.id.tv_jine);
        TextView qixian = (TextView) view.findViewById(R.id.tv_qixian);
        TextView yinghuanjine = (TextView) view.findViewById(R.id.tv_yinghuanjine);
        TextView status = (TextView) view.findViewById(R.id.tv_status);

        ImageView iv_shenpi = (ImageView) view.findViewById(R.id.iv_shenpi);

        // Views are looked up on the freshly inflated row, so no state carries over from a
        // previous item.
        jiekuanbianhao.setText(loanDetail.getOrderNo());

        // Amounts are integer strings in cents, shown with two decimals, so "12345"
        // shows as "123.45". A null, empty or non-numeric string throws NumberFormatException.
        jine.setText(BigDecimal.valueOf(Integer.parseInt(loanDetail.getLoanAmount()), 2).toPlainString());
        qixian.setText(loanDetail.getRepaymentTime());
        // The repayment amount uses the same cents rule as the loan amount, so "100" shows as
        // "1.00" and "5" shows as "0.05".
        yinghuanjine.setText(BigDecimal.valueOf(Integer.parseInt(loanDetail.getRepaymentAmount()), 2).toPlainString());
        // Switching on a null status throws NullPointerException. Codes 00, 01 and 03 keep the
        // layout's text color; only 02 forces black, so "02" shows 已还款 (repaid) in black.
        switch (loanDetail.getStatus()) {
            case "00":
                status.setText("审核中");
                status.setVisibility(View.VISIBLE);
                iv_shenpi.setVisibility(View.GONE);
                break;
            case "01":
                status.setText("待面核");
                status.setVisibility(View.VISIBLE);
                iv_shenpi.setVisibility(View.GONE);
                break;
            case "02":
                status.setText("已还款");
                status.setTextColor(Color.rgb(0, 0, 0));
                status.setVisibility(View.VISIBLE);
                iv_shenpi.setVisibility(View.GONE);
                break;
            case "03":
                status.setText("未还款");
                status.setVisibility(View.VISIBLE);
                iv_shenpi.setVisibility(View.GONE);
                break;
            // Code 99 replaces the text label with the iv_shenpi image.
            case "99":
                status.setVisibility(View.GONE);
                iv_shenpi.setVisibility(View.VISIBLE);
                break;
            // Any unlisted code hides both the label and the image, leaving the status area empty.
            default:
                status.setVisibility(View.GONE);
                iv_shenpi.setVisibility(View.GONE);
                break;

        }
        return view;
    }

}
