/*
 * Shows a store's conversion-rate report for a chosen time window (7, 30, 90 or 180 days), plus
 * two fixed business suggestions and a short list of store-guide articles. initData builds the
 * window options with 30 days checked, requests the report, and loads the guide list. When the
 * report arrives, getRepostData fills the visit and deal counts and the summary text, then
 * setChart sizes and styles a two-slice pie chart, setData loads the slices, and
 * generateCenterSpannableText puts the percentage in a TextView laid over the chart. The isChecked
 * flag in listDate is the shared state: the spinner listener sets it, and callData reads it to
 * choose the day count sent to the server.
 */
package com.zensavan.superbossmb.shouye.report.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.example.estewardslib.base.BaseFragmentMB;
import com.example.estewardslib.util.HttpNetRequest;
import com.example.estewardslib.util.LinearLayoutLikeListView;
import com.example.estewardslib.util.OptData;
import com.example.estewardslib.util.QueryData;
import com.example.estewardslib.util.ShowUtil;
import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.formatter.PercentFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.zensavan.superbossmb.BossApplication;
import com.zensavan.superbossmb.R;
import com.zensavan.superbossmb.shouye.report.adapter.SyjAdapter;
import com.zensavan.superbossmb.shouye.report.adapter.ZhlDateAdapter;
import com.zensavan.superbossmb.shouye.report.bean.ReportZhlBean;
import com.zensavan.superbossmb.shouye.report.bean.ReportZhlMicomallSaleorderPercentonMap;
import com.zensavan.superbossmb.shouye.report.bean.ZhlAdapterBean;
import com.zensavan.superbossmb.url.Urls;
import com.zensavan.superbossmb.wangdian.kaidianGuide.SyjActivity;
import com.zensavan.superbossmb.wangdian.kaidianGuide.SyjWebActivity;
import com.zensavan.superbossmb.wangdian.kaidianGuide.bean.Syj;
import com.zensavan.superbossmb.wangdian.kaidianGuide.bean.SyjBean;
import com.zensavan.superbossmb.wangdian.msgGroupSending.MsgAddActivity;
import com.zensavan.superbossmb.wangdian.youhuiquan.YouhuiquanActivity;
import com.zensavan.superbossmb.wode.util.ViewParams;
import com.ta.utdid2.android.utils.NetworkUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 转化率fragment
 */
public class ZhuanHuaLvFragment extends BaseFragmentMB {
    private Spinner sp_report_zhl;
    /**
     * The four time-window options; the spinner listener keeps exactly one of them checked, and
     * callData takes its value as the number of days to query.
     */
    private List<ZhlAdapterBean> listDate;

    private PieChart mChart; // 扇叶图
    private TextView tv_report_zhv_lkzs; // 浏览总数
    private TextView tv_report_zhv_cjrs; // 成交人数
    private TextView tv_report_zhl_msg; // 转化率信息
    private Typeface tf; // 字体文件
    private LinearLayout ll_report_zhl_percent;
    private TextView tv_report_zhl_percent_bfb;
    private TextView tv_report_zhl_percent;
    private TextView tv_report_jianyi_name1, tv_report_jianyi_btn1;
    private TextView tv_report_jianyi_name2, tv_report_jianyi_btn2;
    private ZhlDateAdapter zhlAdapter;
    private RelativeLayout rl_report_syj;// 开店指南小课堂
    private LinearLayoutLikeListView lllv_syj;
    private LinearLayout ll_report_syj_more;// 更多开店指南
    private SyjAdapter syjAdapter;
    /**
     * Assigned only when the guide request returns a non-empty list, in the same order as the
     * adapter, so a click position indexes straight into it.
     */
    private List<Syj> syjList;

    @Override
    protected void initView(View v) {
        // Chart and percent overlay share the same parent layout, and setChart later gives both
        // the same centred size so the number sits in the pie's hole.
        mChart = v.findViewById(R.id.piechart_zhv);
        ll_report_zhl_percent = v.findViewById(R.id.ll_report_zhl_percent);
        tv_report_zhl_percent = v.findViewById(R.id.tv_report_zhl_percent);
        tv_report_zhl_percent_bfb = v.findViewById(R.id.tv_report_zhl_percent_bfb);

        sp_report_zhl = v.findViewById(R.id.sp_report_zhl);// 时间选择器，近XX天
        tv_report_zhv_lkzs = v.findViewById(R.id.tv_report_zhv_lkzs);
        tv_report_zhv_cjrs = v.findViewById(R.id.tv_report_zhv_cjrs);
        tv_report_zhl_msg = v.findViewById(R.id.tv_report_zhl_msg);// 转化率文字描述

        // 经营建议
        tv_report_jianyi_name1 = v.findViewById(R.id.tv_report_jianyi_name1);
        tv_report_jianyi_name2 = v.findViewById(R.id.tv_report_jianyi_name2);
        tv_report_jianyi_btn1 = v.findViewById(R.id.tv_report_jianyi_btn1);
        tv_report_jianyi_btn2 = v.findViewById(R.id.tv_report_jianyi_btn2);

        // 开店指南
        rl_report_syj = v.findViewById(R.id.rl_report_syj);
        lllv_syj = v.findViewById(R.id.lllv_syj);
        ll_report_syj_more = v.findViewById(R.id.ll_report_syj_more);
    }

    @Override
    protected void setListener() {
        // 时间选择器
        sp_report_zhl.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            @Instrumented
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Forwards the selection to VdsAgent first, then handles it.
                VdsAgent.onItemSelected(this, parent, view, position, id);
                // Clears every flag before checking the chosen row, so callData's first-checked
                // search finds the newly picked window.
                for (ZhlAdapterBean bean : listDate) {
                    bean.isChecked = false;
                }
                // The position is used directly as an index into listDate, because the spinner's
                // adapter is built from this same list.
                listDate.get(position).isChecked = true;
                zhlAdapter.notifyDataSetChanged();
                // Re-requests the report so the new day count is sent.
                getRepostData();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                ShowUtil.showToast(getActivity(), "1111");
            }
        });

        ll_report_syj_more.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                Intent intent = new Intent(getActivity(), SyjActivity.class);
                startActivity(intent);
            }
        });

        // 经营建议1
        tv_report_jianyi_btn1.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Only a login user whose isVIP is the string "1" may open the coupon screen; any
                // other value, including null, gets the toast instead.
                if ("1".equals(BossApplication.loginUser.isVIP)) {
                    Intent intent = new Intent(getActivity(), YouhuiquanActivity.class);
                    startActivity(intent);
                } else {
                    ShowUtil.showToast(getActivity(), "这是VIP专属功能,您还不是我们的VIP,如需开通VIP请联系400-000-0000");
                }
            }
        });
        // 经营建议2
        tv_report_jianyi_btn2.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                Intent intent = new Intent(getActivity(), MsgAddActivity.class);
                // The "select" extra of 3 is passed to the message screen unchanged.
                intent.putExtra("select", 3);
                startActivity(intent);
            }
        });
        // 开店指南
       lllv_syj.setOnItemClickListener(new LinearLayoutLikeListView.OnItemClickListener() {
           @Override
           public void onClick(View arg1, int position) {
               Intent intent = new Intent(getActivity(), SyjWebActivity.class);
               // Opens the article with the businessId of the clicked item in syjList.
               intent.putExtra("businessId", syjList.get(position).getBusinessId());
               startActivity(intent);
           }
       });
    }

    @Override
    protected void initData() {
        // 字体选择器
        tf = Typeface.createFromAsset(getActivity().getAssets(), "AkzidenzGrotesk-LightCond.otf");
        // The custom typeface is applied here and in setData and generateCenterSpannableText, so
        // this must run before a report response is displayed.
        tv_report_zhv_lkzs.setTypeface(tf);
        tv_report_zhv_cjrs.setTypeface(tf);
        tv_report_zhl_percent_bfb.setTypeface(tf);

        // 时间选择
        listDate = new ArrayList<>();
        listDate.add(new ZhlAdapterBean("近7天", 7, false));
        // The 30-day entry starts checked, matching setSelection(1) below, so the first request
        // asks for 30 days.
        listDate.add(new ZhlAdapterBean("近30天", 30, true));
        listDate.add(new ZhlAdapterBean("近90天", 90, false));
        listDate.add(new ZhlAdapterBean("近180天", 180, false));
        zhlAdapter = new ZhlDateAdapter(getActivity(), listDate);
        sp_report_zhl.setAdapter(zhlAdapter);
        sp_report_zhl.setSelection(1); // 默认选中近30天
        // Requests the report right away instead of waiting for a spinner callback; at this point
        // listDate already has the 30-day flag set for callData.
        getRepostData();

        // 经营建议1
        tv_report_jianyi_name1.setText("1、吸引未交易顾客");
        tv_report_jianyi_btn1.setText("发送优惠券");

        // 经营建议2
        tv_report_jianyi_name2.setText("2、回访已成交老顾客");
        tv_report_jianyi_btn2.setText("发促销短信");

        // 开店指南
        getSyjData();
    }


    public void setChart(ReportZhlBean reportZhlBean) {
        // 设置页面比例//获取屏幕宽度
        ViewParams viewParams = new ViewParams();
        // The chart becomes a square three fifths of the screen width. Integer division runs
        // first, so 1080 px gives 1080 / 10 * 6 = 648, and 1085 px also gives 648.
        int widthPixels = viewParams.getWindowWidthAndHeight(getActivity()).width;
        // 设置 控件布局属性
        int width = widthPixels / 10 * 6;
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, width);
        params.gravity = Gravity.CENTER;
        mChart.setLayoutParams(params);
        // Reusing the same params object gives the overlay the same square size and centre gravity
        // as the chart.
        ll_report_zhl_percent.setLayoutParams(params);


        // Slices are drawn as shares of their sum, so 90 visits and 10 deals give 90% and 10%.
        mChart.setUsePercentValues(true);
        mChart.setDescription("");
        mChart.setExtraOffsets(5, 10, 5, 5);
        mChart.setDragDecelerationFrictionCoef(0.95f);
        mChart.setCenterTextTypeface(Typeface.createFromAsset(getActivity().getAssets(), "AkzidenzGrotesk-LightCond.otf"));
        mChart.setDrawHoleEnabled(true);
        mChart.setHoleColorTransparent(true);
        mChart.setTransparentCircleColor(Color.WHITE);
        mChart.setTransparentCircleAlpha(100);

        // An 80 percent hole leaves a thin ring, with room for the overlaid percent text.
        mChart.setHoleRadius(80f);
        mChart.setTransparentCircleRadius(80f);
        mChart.setDrawCenterText(true);

        // In MPAndroidChart an angle of 270 makes the first slice, the visit count, start at the
        // top of the chart.
        mChart.setRotationAngle(270);
        // disable rotation of the chart by touch
        mChart.setRotationEnabled(false);
        // Turns off highlighting on tap, and together with the disabled rotation this makes the
        // chart display-only.
        mChart.setHighlightPerTapEnabled(false);
        // add a selection listener
        mChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, int dataSetIndex, Highlight h) {
                // Handles a null entry before reading its value for the log line.
                if (e == null)
                    return;
                Log.i("VAL SELECTED", "Value: " + e.getVal() + ", xIndex: "
                        + e.getXIndex() + ", DataSet index: " + dataSetIndex);
            }

            @Override
            public void onNothingSelected() {
                Log.i("PieChart", "nothing selected");
            }
        });

        // Data is set before the animation so that animateY has slices to draw.
        setData(reportZhlBean);
        mChart.animateY(1000, Easing.EasingOption.EaseInOutQuad);
        Legend l = mChart.getLegend();
        l.setPosition(Legend.LegendPosition.RIGHT_OF_CHART);
        l.setXEntrySpace(0f);
        l.setYEntrySpace(0f);
        l.setYOffset(0f);
        // A form size of 0 draws no colour markers, and the entry labels are empty strings, so the
        // legend shows nothing visible.
        l.setFormSize(0);
        l.setXEntrySpace(0f);
    }

    private void setData(ReportZhlBean reportZhlBean) {
        ArrayList<Entry> yVals1 = new ArrayList<>();
        // Entry index 0 is the visit count and index 1 the deal count; the colour list below
        // follows the same order.
        yVals1.add(new Entry(reportZhlBean.data.resultMap.micomallSaleorderPercentonMap.visitcount, 0));
        yVals1.add(new Entry(reportZhlBean.data.resultMap.micomallSaleorderPercentonMap.momeycount, 1));
        ArrayList<String> xVals = new ArrayList<>();
        xVals.add("");
        xVals.add("");
        xVals.add("");
        // Builds a data set with an empty label, so the legend has no title text.
        PieDataSet dataSet = new PieDataSet(yVals1, "");
        dataSet.setSliceSpace(3f);
        dataSet.setSelectionShift(8f);//选择状态的偏移量
        ArrayList<Integer> colors = new ArrayList<>();
        colors.add(Color.parseColor("#4a90e2"));// 浏览总数 蓝色
        colors.add(Color.parseColor("#73cb00"));// 成交人数 绿色
        // Colours are applied by index, so blue goes to visits and green to deals.
        dataSet.setColors(colors);
        PieData data = new PieData(xVals, dataSet);
        data.setValueFormatter(new PercentFormatter());
        // A text size of 0 hides the slice labels, leaving the overlaid TextView as the only
        // percentage shown.
        data.setValueTextSize(0f);
        data.setValueTextColor(Color.WHITE);
        data.setValueTypeface(tf);
        mChart.setData(data);

        // undo all highlights
        mChart.highlightValues(null);
        // The returned text is always empty; the call is kept for its side effect of filling the
        // overlay TextView.
        mChart.setCenterText(generateCenterSpannableText(reportZhlBean));
        // Forces a redraw so the new data and centre text appear.
        mChart.invalidate();
    }

    private SpannableString generateCenterSpannableText(ReportZhlBean reportZhlBean) {
        SpannableString s = new SpannableString("");
        String percentage = reportZhlBean.data.resultMap.micomallSaleorderPercentonMap.percentonversion;
        // Removes the percent sign from the server text, for example "12.5%" splits to ["12.5"]
        // and shows 12.5, while the separate tv_report_zhl_percent_bfb view shows the sign.
        String[] percentages = percentage.split("%");

        // 根据返回的数据显示中心的百分比
        if (percentages[0].equals("")) {
            tv_report_zhl_percent.setText("0");
        } else {
            tv_report_zhl_percent.setText(percentages[0]);
        }
        tv_report_zhl_percent.setTypeface(tf);
        // Large sizes are set in sp, 56 for the number and 30 for the percent sign, so they scale
        // with the user's font setting.
        tv_report_zhl_percent.setTextSize(TypedValue.COMPLEX_UNIT_SP, 56);
        tv_report_zhl_percent_bfb.setTextSize(TypedValue.COMPLEX_UNIT_SP, 30);
        return s;
    }

    // 转化率报表数据
    public void getRepostData() {
        // With no connection it only shows a toast and makes no request, so the progress bar is
        // never shown.
        if (NetworkUtils.isConnectInternet(getActivity())) {
            showProgressBar();
            new OptData<ReportZhlBean>(getActivity()).readDataf(new QueryData<ReportZhlBean>() {
                @Override
                public void showData(ReportZhlBean reportZhlBean) {
                    // The progress bar is hidden before the result is checked, so it goes away
                    // whether the load succeeds or fails.
                    hideProgressBar();
                    if (reportZhlBean != null) {
                        // Every level from data down to micomallSaleorderPercentonMap is checked
                        // for null, because setChart, setData and generateCenterSpannableText read
                        // through that whole chain without checks. An ok response with any of
                        // these missing updates nothing and shows no message.
                        if (reportZhlBean.isok() && reportZhlBean.data != null && reportZhlBean.data.resultMap != null && reportZhlBean.data.resultMap.micomallSaleorderPercentonMap != null) {
                            ReportZhlMicomallSaleorderPercentonMap map = reportZhlBean.data.resultMap.micomallSaleorderPercentonMap;
                            tv_report_zhv_lkzs.setText(map.visitcount + "");
                            tv_report_zhv_cjrs.setText(map.momeycount + "");

                            // 转化率为0
                            if ("0".equals(map.percentonversion)) {
                                tv_report_zhl_msg.setText("近" + map.operationtime + "天，转化率都为0");
                            } else {
                                // For example, an operationtime of 30 with a createtime date gives
                                // "近30天，" followed by the date and "这天转化率最高".
                                tv_report_zhl_msg.setText("近" + map.operationtime + "天，" + map.createtime + "这天转化率最高");
                            }
                            setChart(reportZhlBean);

                        } else if (!reportZhlBean.isok()) {
                            // A failed response shows the server message after the report title,
                            // while a null bean shows a fixed load-failure toast.
                            ShowUtil.showToast(getActivity(), "转化率" + reportZhlBean.getMsg());
                        }
                    } else {
                        ShowUtil.showToast(getActivity(), "加载转化率报表失败");
                    }
                }

                @Override
                public String callData() {
                    HttpNetRequest httpNet = new HttpNetRequest();
                    Map<String, Object> map = new HashMap<>();

                    map.put("orgid", BossApplication.loginUser.orgid);
                    map.put("operationType", 2);
                    // Stays 0 if no option is checked, and 0 is then sent as the day count.
                    int timedays = 0;
                    for (ZhlAdapterBean zhlAdapterBean : listDate) {//获取选中的时间 天
                        if (zhlAdapterBean.isChecked) {
                            timedays = zhlAdapterBean.value;
                            // Stops at the first checked option, which is the only one while the
                            // spinner listener keeps a single flag set.
                            break;
                        }
                    }
                    // The selected day count, 7, 30, 90 or 180, is sent as operationTime.
                    map.put("operationTime", timedays);// operationTime 查询时间段（天）
                    Log.e("转化率报表", "http://superboss.example/index/getMicomallSaleorderReport" + "?param=" + map);
                    // Posts the map after Urls.setdatas converts it for the request; the returned
                    // string is what readDataf parses into a ReportZhlBean for showData.
                    return httpNet.connects("http://superboss.example/index/getMicomallSaleorderReport", Urls.setdatas(map, getActivity()));
                }
            }, ReportZhlBean.class);
        } else ShowUtil.showToast(getActivity(), "网络已断开，请链接网络");
    }
    /**
     * 获取开店指南小讲堂
     */
    private void getSyjData() {
        // Shares the progress bar with getRepostData, and both responses hide it, so one may hide
        // it while the other request is still running.
        showProgressBar();
        new OptData<SyjBean>(getActivity()).readDataf(new QueryData<SyjBean>() {
            @Override
            public String callData() {
                HttpNetRequest httpNetRequest = new HttpNetRequest();
                Map<String, Object> params = new HashMap<>();
                params.put("businessTitle", "");
                params.put("highStatus", "");
                // Asks only for articles in the conversion-rate display area, first page with
                // three rows, with empty title and status filters.
                params.put("displayArea", "conversionRate");
                params.put("page", 1);
                params.put("rows", 3);
                Log.i("开店指南-生意经-转化率", "http://superboss.example/businessExpe/queryListByPage" + Urls.setdatas(params, getActivity()));
                return httpNetRequest.connects("http://superboss.example/businessExpe/queryListByPage", Urls.setdatas(params, getActivity()));
            }

            @Override
            public void showData(SyjBean syjBean) {
                // Hidden before the checks, so it is removed even when the bean is null and
                // nothing else happens.
                hideProgressBar();
                if (syjBean != null) {
                    if (syjBean.isok()) {
                        // An ok response with a null or empty list hides the whole guide section,
                        // including its "more" link.
                        if (syjBean.data != null && syjBean.data.size() > 0) {
                            syjList = syjBean.data;
                            syjAdapter = new SyjAdapter(getActivity(), syjList);
                            // A new adapter is built for each response, and syjList is replaced at
                            // the same time so item clicks index the list currently on screen.
                            lllv_syj.setAdapter(syjAdapter);
                        } else {
                            rl_report_syj.setVisibility(View.GONE);
                        }
                    } else {
                        // A failed response is handed to Urls.resetLogin along with the bean, and
                        // the list stays as it was.
                        Urls.resetLogin(getActivity(), syjBean);
                    }
                }
            }
        }, SyjBean.class);
    }

    @Override
    protected int getLayoutId() {
        // The layout must contain every view ID looked up in initView, or those fields stay null.
        return R.layout.shouye_report_zhuanhualv_fragment;
    }
}
