/*
 * Binds order line items into rows showing product name, quantity, unit price, sales amount and
 * payment amount, with no click handling. All three amounts are formatted by one integer
 * NumberFormat for the Chinese locale and suffixed with 元.
 */
package com.zensavan.superbossmb.wode.woyaodakuan.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.example.estewardslib.base.adapter.BaseAdapter;
import com.zensavan.superbossmb.R;
import com.zensavan.superbossmb.wode.woyaodakuan.bean.DhjlItemDetail;

import java.text.NumberFormat;
import java.util.List;
import java.util.Locale;

public class DhjlDetailsAdapter extends BaseAdapter<DhjlItemDetail> {
    private TextView tv_dhdetails_xh;
    private TextView tv_dhdetails_num;
    private TextView tv_dhdetails_dj;
    private TextView tv_dhdetails_jexj;
    private TextView tv_dhdetails_jsje;

    public DhjlDetailsAdapter(Activity activity, List list) {
        super(activity, list);
    }

    @Override
    public int getLayoutId() {
        return R.layout.my_item_dhjl_details;
    }

    @Override
    public void initView(int i, View view) {
        tv_dhdetails_xh = (TextView) view.findViewById(R.id.tv_dhdetails_xh);
        tv_dhdetails_num = (TextView) view.findViewById(R.id.tv_dhdetails_num);
        tv_dhdetails_dj = (TextView) view.findViewById(R.id.tv_dhdetails_dj);
        tv_dhdetails_jexj = (TextView) view.findViewById(R.id.tv_dhdetails_jexj);
        tv_dhdetails_jsje = (TextView) view.findViewById(R.id.tv_dhdetails_jsje);
    }

    @Override
    public void initData(int i, View view) {
        tv_dhdetails_xh.setText((list.get(i)).productName);
        tv_dhdetails_num.setText(list.get(i).quantity);
        // Rounds to whole units with grouping, so price "3999.5" shows as "4,000元".
        NumberFormat nf = NumberFormat.getIntegerInstance(Locale.CHINA);
        // price is parsed without a check, so it must hold a number; a null or non-numeric value
        // throws.
        String formatStr = nf.format(Double.parseDouble(list.get(i).price));
        tv_dhdetails_dj.setText(formatStr+"元");
        // salesAmount and paymentAomunt are optional: a null or empty value skips the update, and
        // the view keeps its previous text.
        if (list.get(i).salesAmount != null && !list.get(i).salesAmount.equals("")) {
            String formatStr1 = nf.format(Double.parseDouble(list.get(i).salesAmount));
            tv_dhdetails_jexj.setText(formatStr1+"元");
        }
        if (list.get(i).paymentAomunt != null && !list.get(i).paymentAomunt.equals("")) {
            String formatStr2 = nf.format(Double.parseDouble(list.get(i).paymentAomunt));
            tv_dhdetails_jsje.setText(formatStr2+"元");
        }
    }

    @Override
    public void setListener(int i, View view) {

    }
}
