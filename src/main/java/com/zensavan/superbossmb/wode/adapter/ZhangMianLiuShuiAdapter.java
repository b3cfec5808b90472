/*
 * Fills each row of a ZhangMianLiuShui list. The createtime is reformatted into a year-month label
 * and a day-of-month label. samount and zamount are shortened by changeNum and prefixed with ¥.
 * The two date labels turn blue when isbig is set and gray otherwise. initView stores the row's
 * child views in fields that initData then writes, so initView must have run for the same row view
 * before initData.
 */
package com.zensavan.superbossmb.wode.adapter;

import android.app.Activity;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.estewardslib.base.adapter.BaseAdapter;
import com.example.estewardslib.base.adapter.ViewHolder;
import com.zensavan.superbossmb.R;
import com.zensavan.superbossmb.wode.bean.ZhangMianLiuShui;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class ZhangMianLiuShuiAdapter extends BaseAdapter<ZhangMianLiuShui> {

    private TextView item_zhangmianliushui_date_month;
    private TextView item_zhangmianliushui_date;
    private TextView item_liushui_samounttext;
    private TextView item_liushui_samount;
    private TextView item_liushui_zamounttext;
    private TextView item_liushui_zamount;
    private LinearLayout ll_big;

    /**
     * Holds the row currently being bound and is overwritten on every initData call.
     */
    private ZhangMianLiuShui bean;

    public ZhangMianLiuShuiAdapter(Activity activity, List list) {
        super(activity, list);
    }

    @Override
    public void initView(int position, View view) {

        item_zhangmianliushui_date_month = ViewHolder.get(view, R.id.item_zhangmianliushui_date_month);
        item_zhangmianliushui_date = ViewHolder.get(view, R.id.item_zhangmianliushui_date);
        item_liushui_samount = ViewHolder.get(view, R.id.item_liushui_samount);
        item_liushui_samounttext = ViewHolder.get(view, R.id.item_liushui_samounttext);
        item_liushui_zamount = ViewHolder.get(view, R.id.item_liushui_zamount);
        item_liushui_zamounttext = ViewHolder.get(view, R.id.item_liushui_zamounttext);
        ll_big = ViewHolder.get(view, R.id.ll_big);

    }

    @Override
    public void initData(int position, View view) {
        bean = list.get(position);
        //---月份---日期
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat formatMonth = new SimpleDateFormat("yyyy年MM月");
        SimpleDateFormat formatDay = new SimpleDateFormat("dd");
        String month = null;
        String day = null;
        // DateFormat.parse reads from the start of createtime, so text after the date part is
        // accepted. On ParseException, month and day stay null and are still passed to setText.
        try {
            Date date = format.parse(bean.createtime);
            month = formatMonth.format(date);
            day = formatDay.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        item_zhangmianliushui_date_month.setText(month);
        item_zhangmianliushui_date.setText(day);

        item_liushui_samount.setText("¥ " + changeNum(bean.samount));
        item_liushui_zamount.setText("¥ " + changeNum(bean.zamount));

        // isbig only changes the color of the two date labels; the amounts are not affected.
        if (bean.isbig) {
            item_zhangmianliushui_date_month.setTextColor(ContextCompat.getColor(activity, R.color.blue));
            item_zhangmianliushui_date.setTextColor(ContextCompat.getColor(activity, R.color.blue));
        } else {
            item_zhangmianliushui_date_month.setTextColor(ContextCompat.getColor(activity, R.color.gray));
            item_zhangmianliushui_date.setTextColor(ContextCompat.getColor(activity, R.color.gray));
        }


    }

    @Override
    public void setListener(int position, View view) {
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_zhangmianliushui;
    }


    // 大于9999的金额换算成“万”或“亿”显示
    public String changeNum(String s) {
        // Always prints two decimals with at least one integer digit.
        DecimalFormat df2 = new DecimalFormat("######0.00");
        String result = null;
        //小数
        if (s.contains(".")){
            // Text containing a dot is parsed as a double. Values above 9999 and below 100000000
            // are divided by 10000 and tagged 万; values of 100000000 or more are divided by
            // 100000000 and tagged 亿. Example: "12345.6" gives "1.23万".
            double doubleNum = Double.valueOf(s);
            if (doubleNum > 9999 && doubleNum < 100000000){
                result = df2.format(doubleNum/10000)+"万";
            }else if (doubleNum >= 100000000){
                result = df2.format(doubleNum/100000000)+"亿";
            }else {
                // Values of 9999 or less, negatives included, are returned as the original string;
                // for example "9999" and "-50000" come back unchanged.
                result = s;
            }
        }else {
            // Text without a dot must be a whole number within long range, or Long.valueOf throws
            // NumberFormatException.
            long numLong = Long.valueOf(s);
            if (numLong > 9999 && numLong < 100000000){
                // The divisor is a double, so the fraction survives; "150000" gives "15.00万",
                // whereas long division would drop the fraction. Likewise "250000000" gives
                // "2.50亿".
                result = df2.format(numLong/10000.0)+"万";
            }else if (numLong >= 100000000){
                result = df2.format(numLong/100000000.0)+"亿";
            }else {
                result = s;
            }
        }
        return result;
    }
}
