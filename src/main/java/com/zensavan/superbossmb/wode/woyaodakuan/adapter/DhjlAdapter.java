/*
 * Lists order records grouped by month. Each row shows quantity, brand and category, payment
 * amount, date and status, and the first row of a month also shows a header with that month's
 * order total. initData parses the month from orderDate and decides once per item whether that
 * item opens a month group. For a header row, it takes the total from the item's cached allCount
 * or looks it up with getPrice in dhjlCountList. Both decisions are stored on the item, so a row
 * keeps its header state when bound again.
 */
package com.zensavan.superbossmb.wode.woyaodakuan.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.estewardslib.base.adapter.BaseAdapter;
import com.zensavan.superbossmb.R;
import com.zensavan.superbossmb.wode.woyaodakuan.bean.DhjlCountItem;
import com.zensavan.superbossmb.wode.woyaodakuan.bean.DhjlItem;

import java.text.NumberFormat;
import java.util.List;
import java.util.Locale;

public class DhjlAdapter extends BaseAdapter<DhjlItem> {
    private LinearLayout ll_dkjl_head;
    /**
     * Month of the last row whose header flag was decided; 0 means no row has been decided yet.
     */
    private int tempMonth;
    private TextView tv_dkjl_month;
    private TextView tv_dkjl_allcount;
    private TextView tv_dkjl_spname;
    private TextView tv_dkjl_sptype;
    private TextView tv_dkjl_zzprice;
    private TextView tv_dkjl_time;
    private TextView tv_dkjl_status;
    /**
     * Monthly totals keyed by yearsMark. When this is null, getPrice finds nothing and the header
     * keeps its earlier total text.
     */
    private List<DhjlCountItem> dhjlCountList;

    public DhjlAdapter(Activity activity, List list, List<DhjlCountItem> dhjlCountList) {
        super(activity, list);
        this.dhjlCountList = dhjlCountList;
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

        // orderDate is split on "-" and the second part is parsed as the month, so "2024-03-15"
        // gives 3 and the label "3月". A date without a numeric second part throws.
        String[] tempTime = list.get(i).orderDate.split("-");
        int month = Integer.parseInt(tempTime[1]);
        tv_dkjl_month.setText(month + "月");

        // The flag is set only while still null, by comparing with tempMonth in binding order:
        // rows bound with months 3, 3, 2 get true, false, true. Later binds reuse the stored flag,
        // so the grouping does not change when rows are bound again.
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
            // allCount caches the header text; while it stays null, getPrice is tried again on
            // each bind.
            if (list.get(i).allCount == null) {
                getPrice(month, list.get(i));
            } else {
                tv_dkjl_allcount.setText(list.get(i).allCount);
            }

        } else {
            ll_dkjl_head.setVisibility(View.GONE);
        }

        tv_dkjl_spname.setText("订货" + list.get(i).orderQuantity + "台  ");
        tv_dkjl_sptype.setText(list.get(i).brandName + "(" + list.get(i).categoryName + ")");
        // The integer format rounds and groups digits, so paymentAomunt "12345.6" shows as
        // "12,346元". A null or non-numeric amount throws.
        String formatStr = NumberFormat.getIntegerInstance(Locale.CHINA).format(Double.parseDouble(list.get(i).paymentAomunt));
        tv_dkjl_zzprice.setText(formatStr + "元");
        tv_dkjl_zzprice.setTextColor(activity.getResources().getColor(R.color.red));
        tv_dkjl_time.setText(list.get(i).orderDate);
        // 0  待支付   1  待发货   2已发货
        if (list.get(i).orderStatus == 0) {
            tv_dkjl_status.setText("待支付");
        } else if (list.get(i).orderStatus == 1) {
            tv_dkjl_status.setText("待发货");
        } else if (list.get(i).orderStatus == 2) {
            tv_dkjl_status.setText("已发货");
        }
    }

    @Override
    public void setListener(int i, View view) {

    }

    /**
     * Finds the total for the given month in the item's order year and writes it to both the
     * header view and the item cache.
     */
    public void getPrice(int month, DhjlItem dhjlItem) {
        if (dhjlCountList != null) {
            // Year is the part of orderDate before the first "-". yearsMark is read as four year
            // digits followed by the month, so "202403" matches month 3 of 2024.
            int year = Integer.parseInt(dhjlItem.orderDate.split("-")[0]);
            for (DhjlCountItem dhjlCountItem : dhjlCountList) {
                int countMonth = Integer.parseInt(dhjlCountItem.yearsMark.substring(4));
                int countYear = Integer.parseInt(dhjlCountItem.yearsMark.substring(0, 4));
                if (month == countMonth && year == countYear) {
                    // Totals use the default locale's number format, which keeps fractions, unlike
                    // the integer-only row amount. If several entries match, the last one's text
                    // is kept.
                    String sumMount = NumberFormat.getNumberInstance().format(Double.parseDouble(dhjlCountItem.amount));
                    tv_dkjl_allcount.setText("累计订货额" + sumMount + "元");
                    dhjlItem.allCount = "累计订货额" + sumMount + "元";
                }
            }
        }
    }
}
