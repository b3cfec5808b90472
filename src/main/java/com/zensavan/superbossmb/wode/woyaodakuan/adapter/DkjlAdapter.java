/*
 * Lists transfer records grouped by month, with a header on the first row of each month showing
 * that month's transfer total. initData parses the month from paymentDate and sets each item's
 * isSelectHead once against tempMonth. It fills the header from the cached allCount or from
 * getPrice over dkjlCountList. The rest of each row comes from brandName, categoryName, amount,
 * paymentDate and statusName.
 */
package com.zensavan.superbossmb.wode.woyaodakuan.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.estewardslib.base.adapter.BaseAdapter;
import com.zensavan.superbossmb.R;
import com.zensavan.superbossmb.wode.woyaodakuan.bean.DkjlCountItem;
import com.zensavan.superbossmb.wode.woyaodakuan.bean.DkjlItem;

import java.text.NumberFormat;
import java.util.List;
import java.util.Locale;

public class DkjlAdapter extends BaseAdapter<DkjlItem> {
    private LinearLayout ll_dkjl_head;
    /**
     * Month of the most recently decided row, shared across all binds; it stays 0 until the first
     * decision.
     */
    private int tempMonth;
    private TextView tv_dkjl_month;
    private TextView tv_dkjl_allcount;
    private TextView tv_dkjl_spname;
    private TextView tv_dkjl_sptype;
    private TextView tv_dkjl_zzprice;
    private TextView tv_dkjl_time;
    private TextView tv_dkjl_status;
    private List<DkjlCountItem> dkjlCountList;

    public DkjlAdapter(Activity activity, List list, List<DkjlCountItem> dkjlCountList) {
        super(activity, list);
        this.dkjlCountList = dkjlCountList;
    }

    @Override
    public int getLayoutId() {
        return R.layout.my_item_dkjl_dhjl;
    }

    @Override
    public void initView(int i, View view) {
        ll_dkjl_head = (LinearLayout) view.findViewById(R.id.ll_dkjl_head);
        tv_dkjl_month = (TextView) view.findViewById(R.id.tv_dkjl_month);
        tv_dkjl_allcount = (TextView) view.findViewById(R.id.tv_dkjl_allcount);
        tv_dkjl_spname = (TextView) view.findViewById(R.id.tv_dkjl_spname);
        tv_dkjl_sptype = (TextView) view.findViewById(R.id.tv_dkjl_sptype);
        tv_dkjl_zzprice = (TextView) view.findViewById(R.id.tv_dkjl_zzprice);
        tv_dkjl_time = (TextView) view.findViewById(R.id.tv_dkjl_time);
        tv_dkjl_status = (TextView) view.findViewById(R.id.tv_dkjl_status);
    }

    @Override
    public void initData(int i, View view) {

        // paymentDate must contain "-" with a numeric second part; "2024-03-05" gives month 3 and
        // the label "3月".
        String[] tempTime = list.get(i).paymentDate.split("-");
        int month = Integer.parseInt(tempTime[1]);
        tv_dkjl_month.setText(month + "月");

        // The flag is set only while still null. A row whose month differs from tempMonth opens a
        // new group and moves tempMonth to its own month.
        if (list.get(i).isSelectHead == null) {
            if (tempMonth == 0) {
                tempMonth = month;
                list.get(i).isSelectHead = true;
            } else if (tempMonth == month) {
                list.get(i).isSelectHead = false;
            } else if (tempMonth != month) {
                tempMonth = month;
                list.get(i).isSelectHead = true;
            }

        }

        if (list.get(i).isSelectHead) {
            ll_dkjl_head.setVisibility(View.VISIBLE);
            // A missing total is looked up again on each bind until a match stores it on the item.
            if (list.get(i).allCount == null) {
                getPrice(month, list.get(i));
            } else {
                tv_dkjl_allcount.setText(list.get(i).allCount);
            }

        } else {
            ll_dkjl_head.setVisibility(View.GONE);
        }



        tv_dkjl_spname.setText(list.get(i).brandName);
        tv_dkjl_sptype.setText("(" + list.get(i).categoryName + ")");
        // amount is rounded to whole units with grouping, so "8000.4" shows as "8,000元". A null or
        // non-numeric amount throws.
        String formatStr = NumberFormat.getIntegerInstance(Locale.CHINA).format(Double.parseDouble(list.get(i).amount));
        tv_dkjl_zzprice.setText(formatStr + "元");
        tv_dkjl_time.setText(list.get(i).paymentDate);
        // statusName is shown exactly as given, with no mapping from numeric codes.
        tv_dkjl_status.setText(list.get(i).statusName);

    }

    @Override
    public void setListener(int i, View view) {

    }

    /**
     * Writes the month's transfer total to the header and caches it on the item. The four year
     * digits and the month after them are both compared, so "202403" matches only month 3 of 2024.
     */
    public void getPrice(int month, DkjlItem dkjlItem) {
        if (dkjlCountList != null) {
            for (DkjlCountItem dhjlCountItem : dkjlCountList) {
                // Everything after the four year digits is read as the month, so "202411" gives
                // 11.
                int countMonth = Integer.parseInt(dhjlCountItem.yearsMark.substring(4));
                if (month == countMonth && dhjlCountItem.yearsMark.startsWith(dkjlItem.paymentDate.split("-")[0])) {
                    // If several entries match, the last one's total is the one kept.
                    String sumMount = NumberFormat.getNumberInstance().format(Double.parseDouble(dhjlCountItem.amount));
                    tv_dkjl_allcount.setText("累计转账" + sumMount + "元");
                    dkjlItem.allCount = "累计转账" + sumMount + "元";
                }
            }
        }
    }
}
