/*
 * WdTongjiActivity shows online-shop statistics: a money total, a member total, and two monthly
 * line charts, with only one chart visible at a time. initView binds the views, and setListener
 * wires two tab areas that switch the visible chart, its colors and the unit label. initData calls
 * getMicromallCount, which passes OptData.readData two callbacks: callData, which builds and sends
 * the request, and showData, which receives the parsed WdTongjiBean. showData fills the totals,
 * then builds each chart through getLineData, setdata and showChart. The two action links open
 * other screens through onClick.
 */
package com.zensavan.superbossmb.wangdian.wdtongji;

import android.content.Intent;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.estewardslib.base.BaseActivity;
import com.example.estewardslib.util.HttpNetRequest;
import com.example.estewardslib.util.OptData;
import com.example.estewardslib.util.QueryData;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.listener.ChartTouchListener;
import com.github.mikephil.charting.listener.OnChartGestureListener;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.zensavan.superbossmb.BossApplication;
import com.zensavan.superbossmb.R;
import com.zensavan.superbossmb.url.Urls;
import com.zensavan.superbossmb.util.Header;
import com.zensavan.superbossmb.wangdian.manzeng.ManZengAddActivity;
import com.zensavan.superbossmb.wangdian.msgGroupSending.MsgAddActivity;
import com.zensavan.superbossmb.wangdian.wdtongji.bean.WdTongjiBean;
import com.zensavan.superbossmb.wangdian.wdtongji.bean.WdTongjiDetail;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 网店统计页面
 */
public class WdTongjiActivity extends BaseActivity implements View.OnClickListener {
    /**
     * These two views are the only ones registered with the activity's own onClick, which starts a
     * screen for each.
     */
    private TextView
            tv_crate_mzhd,//创建满赠
            tv_send_cxdx;//发送促销短信
    /**
     * tv_danwei holds the unit label, which the tab handlers switch between money and people.
     */
    private TextView
            tv_wdtj_money,//网店统计金额
            tv_wdtj_people,//网店统计人数
            tv_tubiao1,
            tv_tubiao2,
            tv_danwei;
    /**
     * ll_tubiao1 and ll_tubiao2 are the tappable tab areas, and iv_line1 and iv_line2 are their
     * underlines, tinted orange when selected and gray otherwise.
     */
    private LinearLayout
            ll_tubiao1, ll_tubiao2;
    private ImageView iv_line1, iv_line2;
    /**
     * mLineChart shows the money series (getLineData type 1) and mLineChart2 shows the member
     * series (type 2).
     */
    private LineChart mLineChart, mLineChart2;

    @Override
    protected void initView() {
        new Header(this, this).initNaviBar("网店统计");
        tv_wdtj_money = (TextView) findViewById(R.id.tv_wdtj_money);
        tv_wdtj_people = (TextView) findViewById(R.id.tv_wdtj_people);
        tv_crate_mzhd = (TextView) findViewById(R.id.tv_crate_mzhd);
        tv_send_cxdx = (TextView) findViewById(R.id.tv_send_cxdx);
        mLineChart = (LineChart) findViewById(R.id.chart);//图表
        mLineChart2 = (LineChart) findViewById(R.id.chart2);//图表
        ll_tubiao1 = (LinearLayout) findViewById(R.id.ll_tubiao1);
        ll_tubiao2 = (LinearLayout) findViewById(R.id.ll_tubiao2);
        tv_tubiao1 = (TextView) findViewById(R.id.tv_tubiao1);
        tv_tubiao2 = (TextView) findViewById(R.id.tv_tubiao2);
        iv_line1 = (ImageView) findViewById(R.id.iv_line1);
        iv_line2 = (ImageView) findViewById(R.id.iv_line2);
        tv_danwei = (TextView) findViewById(R.id.tv_danwei);
        // Only the second tab's label is set here, and the first keeps the text from the layout.
        tv_tubiao2.setText("粉丝统计");
    }

    @Override
    protected void setListener() {
        tv_crate_mzhd.setOnClickListener(this);
        tv_send_cxdx.setOnClickListener(this);
        // The first tab selects the money view: orange text and underline on tab 1, gray on tab 2,
        // mLineChart shown, mLineChart2 gone, and the unit label changed to match.
        ll_tubiao1.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                // Every click handler here forwards the event to VdsAgent before doing its own
                // work.
                VdsAgent.onClick(this, v);

                tv_tubiao1.setTextColor(getResources().getColor(R.color.sb2_0_orange));
                tv_tubiao2.setTextColor(getResources().getColor(R.color.sb2_0_black_4a));

                iv_line1.setVisibility(View.VISIBLE);
                // Both underlines stay visible, so selection is shown only by their colors.
                iv_line2.setVisibility(View.VISIBLE);

                iv_line2.setImageResource(R.color.sb2_0_gray_a2);
                iv_line1.setImageResource(R.color.sb2_0_orange);
                mLineChart.setVisibility(View.VISIBLE);
                mLineChart2.setVisibility(View.GONE);
                tv_danwei.setText("单位: 万元");
            }
        });
        // This mirrors the first tab with the roles swapped, showing mLineChart2 and the people
        // unit.
        ll_tubiao2.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                tv_tubiao2.setTextColor(getResources().getColor(R.color.sb2_0_orange));
                tv_tubiao1.setTextColor(getResources().getColor(R.color.sb2_0_black_4a));

                iv_line2.setVisibility(View.VISIBLE);
                iv_line1.setVisibility(View.VISIBLE);
                iv_line1.setImageResource(R.color.sb2_0_gray_a2);
                iv_line2.setImageResource(R.color.sb2_0_orange);
                mLineChart2.setVisibility(View.VISIBLE);
                mLineChart.setVisibility(View.GONE);
                tv_danwei.setText("单位: 人");
            }
        });
    }

    @Override
    protected void initData() {
        // This is the only data load; it runs once, from initData.
        getMicromallCount();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_wd_tongji;
    }

    /**
     * 获取网店统计
     */
    private void getMicromallCount() {
        // The progress bar is hidden as the first step of showData, so it is cleared on every
        // result path.
        showProgressBar();
        new OptData<WdTongjiBean>(this).readData(new QueryData<WdTongjiBean>() {
            @Override
            public void showData(WdTongjiBean t) {
                hideProgressBar();
                // A null result takes the same route as a non-success status, handing off to
                // Urls.resetLogin.
                if (t == null) {
                    Urls.resetLogin(WdTongjiActivity.this, t);
                    return;
                }
                // The status "1" is treated as success, and any other value goes to the else
                // branch.
                if (t.getStatus().equals("1")) {
                    if (t.data != null) {
                        WdTongjiDetail micromallCountMap = t.data.resultMap.micromallCountMap;
                        // The totals are written only when both values are present; otherwise both
                        // views keep their previous text.
                        if (micromallCountMap.totalmember != null && micromallCountMap.totalmomey != null) {
                            tv_wdtj_people.setText(micromallCountMap.totalmember);
                            tv_wdtj_money.setText(micromallCountMap.totalmomey);
                            // A zero amount that arrives as "0.0" is shown as "0.00", so it has
                            // the same two decimals that MyFormatter gives the chart values.
                            if ("0.0".equals(micromallCountMap.totalmomey)) {
                                tv_wdtj_money.setText("0.00");
                            }
                        }
                        // The money chart is made visible whether or not data arrives for it,
                        // which makes it the default view before any tab is tapped.
                        mLineChart.setVisibility(View.VISIBLE);
                        // Each chart is built only when its monthly list is non-null and
                        // non-empty; otherwise that chart gets no data.
                        if (t.data.resultMap.memberCountMonthMap != null && t.data.resultMap.memberCountMonthMap.size() > 0) {
                            LineData mLineData2 = getLineData(t.data.resultMap.memberCountMonthMap, 2);
                            // Both charts are given a white background here.
                            showChart(mLineChart2, mLineData2, Color.rgb(255, 255, 255));
                        }
                        if (t.data.resultMap.micromallCountMonthMap != null && t.data.resultMap.micromallCountMonthMap.size() > 0) {
                            LineData mLineData = getLineData(t.data.resultMap.micromallCountMonthMap, 1);
                            showChart(mLineChart, mLineData, Color.rgb(255, 255, 255));
                        }
                    }
                } else {
                    Urls.resetLogin(WdTongjiActivity.this, t);
                    return;
                }
            }

            @Override
            public String callData() {
                // The request parameters come from BossApplication.loginUser; Urls.setdatas turns
                // the map into the request payload, and the raw response string is returned for
                // parsing into WdTongjiBean.
                HttpNetRequest httpUtil = new HttpNetRequest();
                Map<String, Object> vs = new HashMap<String, Object>();
                vs.put("orgid", BossApplication.loginUser.orgid);
                vs.put("userno", BossApplication.loginUser.operatorid);

                String reString = httpUtil.connects("http://api.example/micromallBuyRecord/getMicromallCount",
                        Urls.setdatas(vs, WdTongjiActivity.this));
                return reString;
            }
        }, WdTongjiBean.class);
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // Ids other than the two action views fall through the switch without doing anything.
        switch (v.getId()) {
            case R.id.tv_crate_mzhd://创建满赠
                startActivity(new Intent(this, ManZengAddActivity.class));
                return;
            case R.id.tv_send_cxdx://发送促销短信
                startActivity(new Intent(this, MsgAddActivity.class));
                return;
        }
    }

    /**
     * 显示图表
     *
     * @param holdMoneyChart
     * @param mHoldMonenyLineData
     * @param color
     */
    private void showChart(LineChart holdMoneyChart, LineData mHoldMonenyLineData, int color) {
        // showChart configures a chart that can be dragged but not scaled: the right axis is
        // hidden, X labels sit at the bottom, and both pinch and scale zoom are turned off.
        holdMoneyChart.setDrawBorders(false);    //是否在折线图上添加边框
        holdMoneyChart.getAxisRight().setEnabled(false);    //将右边坐标系的坐标轴和标签不显示
        holdMoneyChart.getXAxis().setPosition(XAxis.XAxisPosition.BOTTOM);    //x轴显示在底部

        holdMoneyChart.setDescription("");
        // 表格的网格背景是否显示
        holdMoneyChart.setDrawGridBackground(false);
        holdMoneyChart.setGridBackgroundColor(0x70FFFFFF);
        holdMoneyChart.setTouchEnabled(true);    //是否可以触摸
        holdMoneyChart.setDragEnabled(true);//图表是否可拖拽
        holdMoneyChart.setScaleEnabled(false);// 可否缩放
        holdMoneyChart.setPinchZoom(false);     //双指缩放

        // Zooming X by 1.3 leaves about 1/1.3 of the points on screen; with 12 monthly points,
        // about 9 show. Because scaling is off, the rest can only be reached by dragging.
        holdMoneyChart.zoom(1.3f, 1f, 0, 0);
        holdMoneyChart.setBackgroundColor(color);//背景颜色
        holdMoneyChart.setData(mHoldMonenyLineData);    //给图表显示数据
        // get the legend (only possible
        // after setting data)
        Legend mLegend = holdMoneyChart.getLegend(); // 设置标示，就是那个一组y的value的
        mLegend.setForm(Legend.LegendForm.CIRCLE);// 样式
        mLegend.setFormSize(6f);// 图例形状大小
        mLegend.setTextColor(Color.WHITE);// 颜色

        // The series is drawn in over 1000 ms along the X axis each time data is shown.
        holdMoneyChart.animateX(1000);        //立即执行的动画,x轴

        // Every gesture callback is empty, so registering this listener adds no behavior.
        holdMoneyChart.setOnChartGestureListener(new OnChartGestureListener() {
            @Override
            public void onChartGestureStart(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {

            }

            @Override
            public void onChartGestureEnd(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {

            }

            @Override
            public void onChartLongPressed(MotionEvent me) {

            }

            @Override
            public void onChartDoubleTapped(MotionEvent me) {

            }

            @Override
            public void onChartSingleTapped(MotionEvent me) {

            }

            @Override
            public void onChartFling(MotionEvent me1, MotionEvent me2, float velocityX, float velocityY) {

            }

            @Override
            public void onChartScale(MotionEvent me, float scaleX, float scaleY) {

            }

            @Override
            public void onChartTranslate(MotionEvent me, float dX, float dY) {

            }
        });

    }

    /**
     * setdata wraps the entries in a single LineDataSet and returns it in a list for LineData. The
     * line is white with solid orange 4f circles and a fill at alpha 80 of 255. The label "321" is
     * what the legend shows next to the series.
     */
    public ArrayList<LineDataSet> setdata(ArrayList<Entry> values) {

        //每一个LineDataSet代表一条线
        LineDataSet set1 = new LineDataSet(values, "321");
        set1.setDrawCircleHole(false);
        set1.setLineWidth(2f);
        set1.setCircleSize(4f);
        set1.setColor(Color.rgb(255, 255, 255));
        set1.setCircleColor(Color.rgb(255, 119, 0));

        set1.setDrawHighlightIndicators(false);
        set1.setValueTextSize(10f);
        set1.setCubicIntensity(0.2f);//曲线平滑度

        set1.setDrawFilled(true);//是否填充颜色
        set1.setFillAlpha(80);
        set1.setFillColor(Color.rgb(255, 119, 119));

        ArrayList<LineDataSet> dataSets = new ArrayList<LineDataSet>();
        dataSets.add(set1); // add the datasets
        return dataSets;
    }

    /**
     * 获得一个折线图数据
     * type 1 金额 , 2人数
     *
     * @param weekList
     * @param type
     * @return
     */
    private LineData getLineData(List<WdTongjiDetail> weekList, int type) {
        // The X labels are each item's createtime, in list order.
        ArrayList<String> xValues = new ArrayList<String>();
        for (int i = 0; i < weekList.size(); i++) {
            xValues.add(weekList.get(i).createtime);
        }

        // y轴的数据
        ArrayList<Entry> yValues = new ArrayList<Entry>();

        // Each Entry uses its list index as its X index, so entry i lines up with label i.
        for (int i = 0; i < weekList.size(); i++) {
            // When the chosen field is null, the point is plotted at 0.01 instead of being
            // skipped, so the number of points always equals the number of labels. Type 1 parses
            // totalmomey as a double and narrows it to float, for example "1234.5" becomes
            // 1234.5f; any other type parses totalmember.
            float val = 0.01f;
            if (type == 1) {
                if (weekList.get(i).totalmomey != null) {
                    val = (float) Double.parseDouble(weekList.get(i).totalmomey);
                }
            } else {
                if (weekList.get(i).totalmember != null) {
                    val = Float.parseFloat(weekList.get(i).totalmember);
                }
            }
            yValues.add(new Entry(val, i));
        }
        LineData mLineData = new LineData(xValues, setdata(yValues));

        // Only the money series gets MyFormatter, so its point labels read like "1,234.50", while
        // member counts use the chart's default formatting.
        if (type == 1) {
            mLineData.setValueFormatter(new MyFormatter());
        }


        return mLineData;
    }

}
