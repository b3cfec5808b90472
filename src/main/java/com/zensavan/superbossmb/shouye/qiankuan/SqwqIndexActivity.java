/*
 * Shows a summary of money owed: a request to the repayInfo endpoint returns an outstanding amount
 * and a total amount, and four age buckets. The two amounts are scaled into 元, 万元 or 亿元 and shown
 * in large text views. The four buckets feed a horizontal bar chart. BaseActivity's hooks supply
 * the layout, bind the views and attach listeners, then run initData, which loads the shared
 * typeface, sets up the chart and starts the request. Tapping a bar with a nonzero value turns its
 * index into a date range and opens QkListActivity with that range.
 */
package com.zensavan.superbossmb.shouye.qiankuan;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.estewardslib.base.BaseActivity;
import com.example.estewardslib.util.HttpNetRequest;
import com.example.estewardslib.util.OptData;
import com.example.estewardslib.util.QueryData;
import com.github.mikephil.charting.charts.HorizontalBarChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.zensavan.superbossmb.BossApplication;
import com.zensavan.superbossmb.R;
import com.zensavan.superbossmb.shouye.qiankuan.bean.SqwqIndexBean;
import com.zensavan.superbossmb.url.Urls;
import com.zensavan.superbossmb.wangdian.msgGroupSending.MsgAddActivity;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 谁欠我钱首页
 */
public class SqwqIndexActivity extends BaseActivity {

    private ImageView iv_back;
    private TextView tv_title;
    /**
     * Tapping this title area shows or hides ll_menu, which holds the tv_wqsq and tv_sqwq choices.
     */
    private LinearLayout ll_title;
    private LinearLayout ll_head_right;
    private LinearLayout ll_menu;
    private TextView tv_wqsq;
    private TextView tv_sqwq;
    private TextView tv_un_repay;
    private TextView tv_total_repay;
    private TextView tv_sqwq_ckmx;
    private HorizontalBarChart chart;
    private TextView tv_send_msg;
    /**
     * The typeface is set once in initData and reused for both amount views, the chart description
     * and the chart value labels. initChartDate reads it, so it must be loaded before chart data
     * is built.
     */
    private Typeface tf;
    /**
     * Holds the unit chosen for the outstanding amount (元, 万元 or 亿元), shown next to tv_un_repay.
     */
    private TextView tv_total_danwei;
    /**
     * Holds the unit chosen for the total amount, shown next to tv_total_repay.
     */
    private TextView tv_bukuan_danwei;

    @Override
    protected int getLayoutId() {
        return R.layout.shouye_sqwq_index_activity;
    }
    @Override
    protected void initView() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        ll_title = (LinearLayout) findViewById(R.id.ll_title);
        ll_head_right = (LinearLayout) findViewById(R.id.ll_head_right);
        ll_menu = (LinearLayout) findViewById(R.id.ll_menu);
        // Both menu entries are looked up inside ll_menu rather than the whole window, so they
        // must be children of that layout.
        tv_wqsq = (TextView) ll_menu.findViewById(R.id.tv_wqsq);
        tv_sqwq = (TextView) ll_menu.findViewById(R.id.tv_sqwq);
        tv_un_repay = (TextView) findViewById(R.id.tv_un_repay);
        tv_total_repay = (TextView) findViewById(R.id.tv_total_repay);
        tv_sqwq_ckmx = (TextView) findViewById(R.id.tv_sqwq_ckmx);
        chart = (HorizontalBarChart) findViewById(R.id.chart);
        tv_send_msg = (TextView) findViewById(R.id.tv_send_msg);
        tv_total_danwei = (TextView) findViewById(R.id.tv_total_danwei);
        tv_bukuan_danwei = (TextView) findViewById(R.id.tv_bukuan_danwei);

    }

    @Override
    protected void setListener() {
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Toggles the drop-down menu. Any state other than VISIBLE, including INVISIBLE, is
        // treated as hidden and opened.
        ll_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ll_menu.getVisibility() == View.VISIBLE) {
                    ll_menu.setVisibility(View.GONE);
                } else {
                    ll_menu.setVisibility(View.VISIBLE);
                }
            }
        });
        // Opens the list with type "sqwq" and no date range, while this screen stays on the back
        // stack.
        tv_sqwq_ckmx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(SqwqIndexActivity.this,QkListActivity.class);
                intent.putExtra("type","sqwq");
                startActivity(intent);
            }
        });
        // Switches to the list with type "wqsq" and finishes this screen, so Back from that list
        // does not return here.
        tv_wqsq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ll_menu.setVisibility(View.GONE);
                Intent intent = new Intent(SqwqIndexActivity.this, QkListActivity.class);
                intent.putExtra("type", "wqsq");
                startActivity(intent);
                finish();
            }
        });
        // Selecting this screen's own entry only closes the menu and starts nothing.
        tv_sqwq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ll_menu.setVisibility(View.GONE);
            }
        });
        tv_send_msg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(SqwqIndexActivity.this, MsgAddActivity.class);
                // The select value of 6 is read by MsgAddActivity; its meaning is defined there.
                intent.putExtra("select", 6);
                startActivity(intent);
            }
        });

    }

    /**
     * Runs after initView and setListener, so every view field is bound before the typeface, text
     * sizes and chart setup use them.
     */
    @Override
    protected void initData() {
        tv_title.setText("谁欠我钱");
        ll_head_right.setVisibility(View.GONE);
        // Loads the font from the assets folder. The file must exist there, or createFromAsset
        // fails before the chart and request are set up.
        tf = Typeface.createFromAsset(this.getAssets(), "AkzidenzGrotesk-LightCond.otf");
        tv_un_repay.setTypeface(tf);
        tv_un_repay.setTextSize(TypedValue.COMPLEX_UNIT_SP,60);
        tv_total_repay.setTypeface(tf);
        tv_total_repay.setTextSize(TypedValue.COMPLEX_UNIT_SP,26);
        initChartView();
    }

    private void initChartView() {
        XAxis xAxis = chart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawAxisLine(true);
        xAxis.setDrawGridLines(true);
        //x轴文字颜色
        xAxis.setTextColor(Color.GRAY);
        //x轴线的颜色
        xAxis.setAxisLineColor(Color.parseColor("#F8F8F8"));
        YAxis leftAxis = chart.getAxisLeft();
        leftAxis.setTextSize(12);
        leftAxis.setTextColor(Color.BLACK);
        leftAxis.setAxisLineColor(Color.parseColor("#F8F8F8"));
        // The left axis is styled but then disabled, so its text size and colours do not show
        // while it stays off.
        leftAxis.setEnabled(false);
        Legend l = chart.getLegend();
        //不显示图例
        l.setFormSize(0);
        l.setXEntrySpace(0);

        // 不显示图表的描述
        chart.setDescription("");
        // 设置自定义字体
        chart.setDescriptionTypeface(tf);
        // 设置背景颜色
        chart.setGridBackgroundColor(Color.parseColor("#FFFFFF"));
        //禁止缩放
        chart.setScaleEnabled(false);
        // Bars whose value is exactly 0 are ignored. Any other bar passes its x index (0 to 3,
        // matching the four labels) to getStartAndEndDate.
        chart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, int dataSetIndex, Highlight h) {
                float vals = e.getVal();
                if (vals != 0) {
                    int xIndex = e.getXIndex();
                    getStartAndEndDate(xIndex);
                }
            }

            @Override
            public void onNothingSelected() {

            }
        });
        // The animation is started before data arrives; requestRepayInfo then fills the chart
        // through initChartDate.
        chart.animateY(1000);
        requestRepayInfo();
    }

    /**
     * Builds the date range for one age bucket and opens QkListActivity with only startDate and
     * endDate as extras. The anchor is today's midnight, converted to seconds, and whole days of
     * 86400 seconds are subtracted. For example, index 1 gives start = today minus 180 days and
     * end = today minus 90 days. Index 3 leaves startDate empty, so the range is open at the
     * start. Any index outside 0 to 3 leaves both strings empty.
     */
    private void getStartAndEndDate(int xIndex) {
        String startDate = "";
        String endDate = "";
        // Formatting the current time as yyyy-MM-dd and parsing it back in getTime cuts the time
        // down to local midnight.
        String outTime = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis()));
        // getTime returns milliseconds; dividing by 1000 puts longTime in the seconds unit that
        // getStrTime expects.
        long longTime = getTime(outTime)/1000;
        switch(xIndex){
            case 0:
                startDate = getStrTime(longTime-60*60*24*90);
                endDate = outTime;
                break;
            case 1:
                startDate = getStrTime(longTime-60*60*24*180);
                endDate = getStrTime(longTime-60*60*24*90);
                break;
            case 2:
                startDate = getStrTime(longTime-60*60*24*365);
                endDate = getStrTime(longTime-60*60*24*180);
                break;
            case 3:
                startDate = "";
                endDate = getStrTime(longTime-60*60*24*365);
                break;
        }
        Intent intent = new Intent(this,QkListActivity.class);
        intent.putExtra("startDate",startDate);
        intent.putExtra("endDate",endDate);
        startActivity(intent);
    }

    /**
     * Shows the progress bar and hands OptData a QueryData. callData performs the HTTP call and
     * returns the response text, and showData receives the response parsed as SqwqIndexBean and
     * hides the progress bar. A null bean shows a network toast. A bean whose isok() is false is
     * passed to Urls.resetLogin. Otherwise the amounts and chart are filled.
     */
    private void requestRepayInfo() {
        showProgressBar();
        OptData<SqwqIndexBean> optData = new OptData<>(this);
        optData.readData(new QueryData<SqwqIndexBean>() {
            @Override
            public void showData(SqwqIndexBean data) {
                hideProgressBar();
                if (data != null) {
                    if (data.isok()) {
                        if(data.data!=null){
                            if(data.data.unRepay!=null){
                                // If the value cannot be parsed, unRepay stays null and the view
                                // keeps its previous text and unit.
                                Double unRepay = null;
                                try {
                                    unRepay = Double.parseDouble(data.data.unRepay);
                                } catch (NumberFormatException e) {
                                    e.printStackTrace();
                                }
                                if(unRepay!=null){
                                String unit = "元";
                                // Scales into 万元 or 亿元. For example, 123456 falls in the first
                                // range, becomes 12.3456 and is shown as 12.35 万元. Exactly
                                // 100000000 skips the first check and becomes 1.00 亿元. After the
                                // first division the value is below 10000, so the second check
                                // cannot divide it again.
                                if(unRepay>=10000&&unRepay<100000000){
                                    unRepay = unRepay/10000;
                                    unit = "万元";
                                }
                                if(unRepay>=100000000){
                                    unRepay = unRepay/100000000;
                                    unit = "亿元";
                                }
                                BigDecimal bigDecimal = new BigDecimal(unRepay);
                                // The 0.00 pattern always prints two decimals. The BigDecimal
                                // string is parsed back to a number before formatting, so the
                                // output is rounded to two places.
                                NumberFormat nb = new DecimalFormat("0.00");
                                ((DecimalFormat) nb).setMaximumFractionDigits(2);
                                try {
                                    String unRepayStr = nb.format(nb.parse(bigDecimal.toString()));
                                    tv_un_repay.setText(unRepayStr);
                                    tv_total_danwei.setText(unit);
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }
                                }

                            }
                            // Uses the same parse, scale and format steps as unRepay, writing to
                            // tv_total_repay and tv_bukuan_danwei.
                            if(data.data.totalRepay!=null){
                                Double totalRepay = null;
                                try {
                                    totalRepay = Double.parseDouble(data.data.totalRepay);
                                } catch (NumberFormatException e) {
                                    e.printStackTrace();
                                }
                                if(totalRepay!=null){
                                String unit = "元";
                                if(totalRepay>=10000&&totalRepay<100000000){
                                    totalRepay = totalRepay/10000;
                                    unit = "万元";
                                }
                                if(totalRepay>=100000000){
                                    totalRepay = totalRepay/100000000;
                                    unit = "亿元";
                                }
                                NumberFormat nb = new DecimalFormat("0.00");
                                ((DecimalFormat) nb).setMaximumFractionDigits(2);
                                BigDecimal bigDecimal = new BigDecimal(totalRepay);
                                try {
                                    String totalRepayStr = nb.format(nb.parse(bigDecimal.toString()));
                                    tv_total_repay.setText(totalRepayStr);
                                    tv_bukuan_danwei.setText(unit);
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }
                                }

                            }
                            // A bucket missing from the response defaults to "0", which draws an
                            // empty bar that the selection listener ignores.
                            String modulOneValue = "0";
                            String modulTwoValue = "0";
                            String modulThreeValue = "0";
                            String modulFourValue = "0";
                            if(data.data.modulOne!=null){
                                modulOneValue = data.data.modulOne;
                            }
                            if(data.data.modulTwo!=null){
                                modulTwoValue = data.data.modulTwo;
                            }
                            if(data.data.modulThree!=null){
                                modulThreeValue = data.data.modulThree;
                            }
                            if(data.data.modulFour!=null){
                                modulFourValue = data.data.modulFour;
                            }
                            // The chart is redrawn only when data.data is present. A response
                            // without it leaves the amounts and chart untouched.
                            initChartDate(modulOneValue,modulTwoValue,modulThreeValue,modulFourValue);
                        }
                    } else {
                        Urls.resetLogin(SqwqIndexActivity.this, data);
                    }
                } else {
                    Toast.makeText(SqwqIndexActivity.this,
                            "请检查网络", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public String callData() {
                //存放数据
                HttpNetRequest httpNetRequest = new HttpNetRequest();
                // The request sends the logged-in user's organisation and operator ids.
                // Urls.setdatas turns this map into the request parameters.
                Map<String, String> data = new HashMap<String, String>();
                data.put("orgId", BossApplication.loginUser.orgid);
                data.put("operatorId", BossApplication.loginUser.operatorid);
                Log.e("谁欠我钱","https://api.example/bookkeeping/repayInfo"
                        + Urls.setdatas(data, SqwqIndexActivity.this));
                return httpNetRequest.connects("https://api.example/bookkeeping/repayInfo"
                        , Urls.setdatas(data, SqwqIndexActivity.this));
            }
        }, SqwqIndexBean.class);

    }

    /**
     * Builds one BarDataSet of four entries whose x indexes 0 to 3 line up with the four bucket
     * labels and with the cases in getStartAndEndDate. The colours are applied in order, so bar 0
     * gets the first colour. Replacing the chart data and calling invalidate redraws it.
     */
    private void initChartDate(String modulOneValue, String modulTwoValue, String modulThreeValue, String modulFourValue) {
        List<String> xValues = new ArrayList<>();
        xValues.add("<=90");
        xValues.add("<180");
        xValues.add("<365");
        xValues.add(">=365");
        List<BarEntry> yValues = new ArrayList<>();

        // Each value is parsed as a float, so the bucket strings must be numeric; the "0" default
        // satisfies this.
        float modulOneFloat = Float.parseFloat(modulOneValue);
        float modulTwoFloat = Float.parseFloat(modulTwoValue);
        float modulThreeFloat = Float.parseFloat(modulThreeValue);
        float modulFourFloat = Float.parseFloat(modulFourValue);
        BarEntry barEntry = new BarEntry(modulOneFloat,0);
        BarEntry barEntryTwo = new BarEntry(modulTwoFloat,1);
        BarEntry barEntryTh = new BarEntry(modulThreeFloat,2);
        BarEntry barEntryFo = new BarEntry(modulFourFloat,3);
        yValues.add(barEntry);
        yValues.add(barEntryTwo);
        yValues.add(barEntryTh);
        yValues.add(barEntryFo);
        BarDataSet barDataSet = new BarDataSet(yValues,"");
        List<Integer> colors = new ArrayList<>();
        colors.add(Color.parseColor("#4A90E2"));
        colors.add(Color.parseColor("#73CB00"));
        colors.add(Color.parseColor("#FB6477"));
        colors.add(Color.parseColor("#FEAB01"));
        barDataSet.setColors(colors);
        List<BarDataSet> barDataSets = new ArrayList<>();
        barDataSets.add(barDataSet);
        // The x labels and the data set are passed together, so the label list must have an entry
        // for every x index used by the entries.
        BarData mLineData = new BarData(xValues, barDataSets);
        mLineData.setValueTypeface(tf);
        mLineData.setValueTextSize(16);
        chart.setData(mLineData);
        chart.invalidate();
    }

    /**
     * 按照yyyy-MM-dd的格式，日期转化为时间戳
     */
    public static long getTime(String timeString) {
        // Parsing uses the default time zone, so the result is the epoch millisecond of local
        // midnight on that date.
        String timeFormat = "yyyy-MM-dd";
        SimpleDateFormat sdf = new SimpleDateFormat(timeFormat);
        long timeStamp = 0;
        try {
            // If the text cannot be parsed, the method returns 0 instead of a real timestamp.
            timeStamp = sdf.parse(timeString).getTime();
        } catch (ParseException e) {
        }
        return timeStamp;
    }
    /**
     * 时间戳转换成字符窜
     */
    public static String getStrTime(long cc_time) {
        String re_StrTime = null;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        // 例如：cc_time=1291778220
        long lcc_time = (cc_time * 1000);
        String times = sdf.format(new Date(lcc_time));
        re_StrTime = times;

        return re_StrTime;
    }
}
