/*
 * Shows a visitor-count report: a two-line chart of total and returning-member visits, a header
 * summary, and up to three tip items that link to detail pages. initData fills listDate with the
 * 7- and 30-day options and binds the spinner, then starts the chart request and the tip-list
 * request. Each request is a QueryData: callData builds the parameters and runs the HTTP call, and
 * showData receives the parsed bean. The isChecked flags in listDate are the only link between the
 * spinner and the request. Picking a spinner item moves the flag and fetches the chart again, and
 * the new day count is read when callData runs.
 */
package com.zensavan.superbossmb.shouye.report.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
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
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.zensavan.superbossmb.BossApplication;
import com.zensavan.superbossmb.R;
import com.zensavan.superbossmb.shouye.report.adapter.SyjAdapter;
import com.zensavan.superbossmb.shouye.report.adapter.ZhlDateAdapter;
import com.zensavan.superbossmb.shouye.report.bean.MaxMicomallSaleorderPriceMap;
import com.zensavan.superbossmb.shouye.report.bean.MicomallSaleorderVisitItem;
import com.zensavan.superbossmb.shouye.report.bean.ReportFglBean;
import com.zensavan.superbossmb.shouye.report.bean.ZhlAdapterBean;
import com.zensavan.superbossmb.url.Urls;
import com.zensavan.superbossmb.wangdian.kaidianGuide.SyjActivity;
import com.zensavan.superbossmb.wangdian.kaidianGuide.SyjWebActivity;
import com.zensavan.superbossmb.wangdian.kaidianGuide.bean.Syj;
import com.zensavan.superbossmb.wangdian.kaidianGuide.bean.SyjBean;
import com.zensavan.superbossmb.wangdian.msgGroupSending.MsgAddActivity;
import com.zensavan.superbossmb.wangdian.spgl.SpglIndexActivity;
import com.zensavan.superbossmb.wangdian.wdtongji.MyFormatter;
import com.ta.utdid2.android.utils.NetworkUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 来客数Fragment
 */

public class LaiKeShuFragment extends BaseFragmentMB implements View.OnClickListener {

    private TextView tv_statistic_date;
    private TextView tv_lks_info;
    private TextView tv_shop_type;
    private TextView tv_hode_up;
    private TextView tv_report_jianyi_name1;
    private TextView tv_report_jianyi_name2;
    private TextView tv_report_jianyi_btn1;
    private TextView tv_report_jianyi_btn2;
    private Spinner sp_report_zhl;
    /**
     * Spinner options. Exactly one entry is expected to have isChecked set, and its value (7 or
     * 30) is the day count sent as operationTime.
     */
    private List<ZhlAdapterBean> listDate;
    private ZhlDateAdapter zhlDateAdapter;
    private LineChart mLineChart;
    private RelativeLayout rl_report_syj;
    private LinearLayout ll_report_syj_more;
    private LinearLayoutLikeListView lllv_syj;
    private SyjAdapter syjAdapter;
    /**
     * Set only when the tip request returns a non-empty list. The item click handler indexes into
     * it, so it must be the same list that backs syjAdapter.
     */
    private List<Syj> syjList;


    @Override
    protected int getLayoutId() {
        return R.layout.shouye_report_laikeshu_fragment;
    }

    @Override
    protected void initView(View view) {
        //来客数
        mLineChart = (LineChart) view.findViewById(R.id.piechart_lks);
        tv_statistic_date = (TextView) view.findViewById(R.id.tv_statistic_date);
        tv_lks_info = (TextView) view.findViewById(R.id.tv_lks_info);
        tv_shop_type = (TextView) view.findViewById(R.id.tv_shop_type);
        tv_hode_up = (TextView) view.findViewById(R.id.tv_hode_up);
        tv_report_jianyi_name1 = (TextView) view.findViewById(R.id.tv_report_jianyi_name1);
        tv_report_jianyi_name2 = (TextView) view.findViewById(R.id.tv_report_jianyi_name2);
        tv_report_jianyi_btn1 = (TextView) view.findViewById(R.id.tv_report_jianyi_btn1);
        tv_report_jianyi_btn2 = (TextView) view.findViewById(R.id.tv_report_jianyi_btn2);
        //生意经
        rl_report_syj = (RelativeLayout) view.findViewById(R.id.rl_report_syj);
        lllv_syj = (LinearLayoutLikeListView) view.findViewById(R.id.lllv_syj);
        ll_report_syj_more = (LinearLayout) view.findViewById(R.id.ll_report_syj_more);
        //综合量
        sp_report_zhl = (Spinner) view.findViewById(R.id.sp_report_zhl);
    }

    @Override
    protected void setListener() {
        tv_report_jianyi_btn1.setOnClickListener(this);
        tv_report_jianyi_btn2.setOnClickListener(this);
        // The "more" row opens the full tip list, without extras.
        ll_report_syj_more.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                Intent intent = new Intent(getActivity(), SyjActivity.class);
                startActivity(intent);
            }
        });
        sp_report_zhl.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            @Instrumented
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                VdsAgent.onItemSelected(this, parent, view, position, id);
                // Every flag is cleared before the picked one is set, so only one option stays
                // checked. callData stops at the first checked entry, so a second checked flag
                // would send the wrong day count.
                for (ZhlAdapterBean bean : listDate) {
                    bean.isChecked = false;
                }
                listDate.get(position).isChecked = true;
                // Example: picking position 1 checks the 30-day entry, shows "30" here, and
                // getLineData then sends operationTime 30.
                tv_statistic_date.setText(listDate.get(position).value + "");
                zhlDateAdapter.notifyDataSetChanged();
                getLineData();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                ShowUtil.showToast(getActivity(), "1111");
            }
        });
        lllv_syj.setOnItemClickListener(new LinearLayoutLikeListView.OnItemClickListener() {
            @Override
            public void onClick(View item, int position) {
                //进入生意经详情页面
                Intent intent = new Intent(getActivity(), SyjWebActivity.class);
                // The position maps straight into syjList because the adapter was built on that
                // same list.
                intent.putExtra("businessId", syjList.get(position).getBusinessId());
                startActivity(intent);
            }
        });
    }


    @Override
    protected void initData() {
        // Built here rather than in the listener, so the spinner and getLineData both depend on
        // initData having run.
        listDate = new ArrayList<>();
        listDate.add(new ZhlAdapterBean("近7天", 7, true));
        listDate.add(new ZhlAdapterBean("近30天", 30, false));
        zhlDateAdapter = new ZhlDateAdapter(getActivity(), listDate);
        sp_report_zhl.setAdapter(zhlDateAdapter);
        // Position 0 is the 7-day entry, already created with isChecked true, so the first request
        // sends 7.
        sp_report_zhl.setSelection(0);
        //获取来客数
        getLineData();
        //初始化文本
        tv_report_jianyi_name1.setText("1.吸引顾客到店");
        tv_report_jianyi_name2.setText("2.提升网店访问量");
        tv_report_jianyi_btn1.setText("发促销短信");
        tv_report_jianyi_btn2.setText("上秒杀商品");
        //初始化生意经
        getSyjData();
    }


    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // The two suggestion buttons each open a different screen. The first passes select=0 to
        // the message screen, and the second passes the "weishangjia" marker to the goods screen.
        switch (v.getId()) {
            case R.id.tv_report_jianyi_btn1:
                Intent intent1 = new Intent(getActivity(), MsgAddActivity.class);
                intent1.putExtra("select", 0);
                startActivity(intent1);
                break;
            case R.id.tv_report_jianyi_btn2:
                Intent intent2 = new Intent(getActivity(), SpglIndexActivity.class);
                intent2.putExtra("weishangjia", "weishangjia");
                startActivity(intent2);
                break;
        }
    }

    //显示图表
    private void showChart(LineChart chart, LineData lineData, int color) {
        //图表的基本设置
        chart.setDrawBorders(false);
        //数据显示的样式
        Legend mLegend = chart.getLegend();
        // With the legend off, the "321" labels on the data sets and the legend styling further
        // down never appear.
        mLegend.setEnabled(false);
        //右侧Y轴不显示
        YAxis rightAxis = chart.getAxisRight();
        rightAxis.setEnabled(false);
        rightAxis.setStartAtZero(false);
        //x轴
        XAxis xAxis = chart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setAvoidFirstLastClipping(false);
        xAxis.setSpaceBetweenLabels(0);
        xAxis.setTextSize(8f);
        xAxis.setDrawGridLines(true);

        // An empty description keeps the chart's default description text from being drawn.
        chart.setDescription("");// 数据描述
        chart.setDrawGridBackground(false); // 是否显示表格颜色
        // AND-ing with 0x70FFFFFF keeps the white RGB and replaces the alpha with 0x70 (112 of
        // 255). It is only painted when the grid background is drawn, and that is turned off just
        // above.
        chart.setGridBackgroundColor(Color.WHITE & 0x70FFFFFF); // 表格的的颜色，在这里是是给颜色设置一个透明度
        chart.setTouchEnabled(true); // 设置是否可以触摸
        chart.setDragEnabled(true);// 是否可以拖拽
        // Users can drag the chart but cannot scale it by gesture. Only the programmatic zoom
        // below changes the scale.
        chart.setScaleEnabled(false);// 是否可以缩放 x和y轴, 默认是true
        chart.setPinchZoom(false);

        // Scales the x axis by 1.5 about the origin and leaves y at 1, so fewer points fit the
        // width and dragging reveals the rest.
        mLineChart.zoom(1.5f, 1, 0, 0);
        chart.zoomOut();
        chart.setNoDataTextDescription("没有数据哦");
        // 设置背景颜色
        chart.setBackgroundColor(color);
        // Data is attached after the styling above has been applied.
        chart.setData(lineData);
        Legend l = chart.getLegend();
        l.setForm(Legend.LegendForm.CIRCLE);
        l.setFormSize(6f);
        l.setTextColor(Color.WHITE);
        //动画
        chart.animateX(1000);
        //点击提示
        MyMarkerView mv = new MyMarkerView(getActivity(), R.layout.markerview);
        // A marker view inflated from R.layout.markerview shows the value of a touched point above
        // it.
        chart.setMarkerView(mv);
    }

    //来客数折线图
    private void getLineData() {
        // With no network, no request is made and the progress bar is never shown, so the chart
        // keeps whatever it had before.
        boolean isnet = NetworkUtils.isConnectInternet(getActivity());
        if (isnet) {
            // Paired with hideProgressBar at the start of showData, so every response that arrives
            // hides it.
            showProgressBar();
            QueryData<ReportFglBean> queryData = new QueryData<ReportFglBean>() {
                @Override
                public void showData(ReportFglBean result) {
                    hideProgressBar();
                    if (result != null) {
                        // Both maps must be present. A successful response that lacks either one
                        // changes nothing and shows no message.
                        if (result.isok() && result.data != null && result.data.resultMap != null && result.data.resultMap.maxmicomallSaleorderPriceMap != null && result.data.resultMap.micomallSaleorderVisitMap != null) {
                            //顶部信息
                            setInfoData(result.data.resultMap.maxmicomallSaleorderPriceMap);
                            //来客数图表
                            setCharData(result.data.resultMap.micomallSaleorderVisitMap);
                        } else if (!result.isok()) {
                            // The toast appears only for a failed status. A null result falls
                            // through to the generic failure toast below.
                            ShowUtil.showToast(getActivity(), "来客数:" + result.getMsg());
                        }
                    } else {
                        ShowUtil.showToast(getActivity(), "加载来客数数据失败");
                    }
                }

                @Override
                public String callData() {
                    HttpNetRequest httpNetRequest = new HttpNetRequest();
                    Map<String, Object> params = new HashMap<>();
                    params.put("orgid", BossApplication.loginUser.orgid);
                    //类型：1来客数
                    params.put("operationType", 1);
                    //查询的时间：选中的天数
                    int time = 0;
                    for (ZhlAdapterBean bean : listDate) {
                        if (bean.isChecked) {
                            time = bean.value;
                            break;
                        }
                    }
                    params.put("operationTime", time);
                    Log.e("来客数", "http://superboss.example/index/getMicomallSaleorderReport?param=" + params);
                    // Urls.setdatas encodes the parameter map for the call, using the activity.
                    return httpNetRequest.connects("http://superboss.example/index/getMicomallSaleorderReport", Urls.setdatas(params, getActivity()));
                }
            };
            new OptData<ReportFglBean>(getActivity()).readDataf(queryData, ReportFglBean.class);
        } else {
            ShowUtil.showToast(getActivity(), "网络已断开，请链接网络");
        }
    }

    /**
     * 来客数图表
     *
     * @param chardata
     */
    private void setCharData(List<MicomallSaleorderVisitItem> chardata) {
        ArrayList<String> xValues = new ArrayList<>();
        for (int i = 0; i < chardata.size(); i++) {
            // A null item or null visittime is left off the x labels. The entries below still use
            // the item's list position as their x index, so labels and points line up only when
            // every item has a visittime.
            if (chardata.get(i) != null && chardata.get(i).visittime != null) { //进行判断，如果第i个为空就不放到X轴上
                xValues.add(chardata.get(i).visittime);
            }
        }
        //原总数
        ArrayList<Entry> yValues = new ArrayList<>();
        for (int i = 0; i < chardata.size(); i++) {
            if (chardata.get(i) != null && chardata.get(i).saleordervisitcount != null) { //进行判断，如果第i个为空就跳过
                String s = chardata.get(i).saleordervisitcount;
                float f;
                try {
                    // Example: "12" becomes 12f at x index i. "abc" throws, is logged, and becomes
                    // 0f, so a bad value plots as a zero rather than leaving a gap.
                    f = Float.parseFloat(s);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    f = 0f;
                }
                yValues.add(new Entry(f, i));
            }
        }
        //老顾客数
        ArrayList<Entry> yValues2 = new ArrayList<>();
        // Same parsing as above, applied to the member visit count, so this series can have a
        // different number of points than the total series.
        for (int i = 0; i < chardata.size(); i++) {
            if (chardata.get(i) != null && chardata.get(i).membervisitcount != null) { //进行判断，如果第i个为空就跳过
                String s = chardata.get(i).membervisitcount;
                float f;
                try {
                    f = Float.parseFloat(s);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    f = 0f;
                }
                yValues2.add(new Entry(f, i));
            }
        }
        // The total-visit entries go in as the first argument and the member-visit entries as the
        // second, which decides the colours each series gets in setdata.
        LineData lineData = new LineData(xValues, setdata(yValues, yValues2));
        lineData.setValueFormatter(new MyFormatter());
        showChart(mLineChart, lineData, Color.rgb(255, 255, 255));
    }

    //顶部信息
    private void setInfoData(MaxMicomallSaleorderPriceMap mmaps) {
        // Both values are needed. If either is missing, the summary keeps its previous text.
        if (mmaps.avgvisst != null && mmaps.maxvisit != null) {
            String info = "<font color=#333 size=18px>到店顾客</font> <font color=#ff7700 size=20px>" + mmaps.avgvisst + "</font><font color=#333 size=18px>人次</font> " +
                    "<font color=#333 size=18px>最高达到</font> <font color=#ff7700 size=20px>" + mmaps.maxvisit + "</font><font color=#333 size=18px>人次</font> ";
            tv_lks_info.setText(Html.fromHtml(info));
        }
        // Only "0" shows 门店. A null or any other value shows 网店.
        if (mmaps.ishigh != null && "0".equals(mmaps.ishigh)) {
            tv_shop_type.setText("门店");
        } else {
            tv_shop_type.setText("网店");
        }
        if (mmaps.percentvisit != null) {
            // The value is shown as sent with a "%" appended, e.g. "15" becomes "15%".
            tv_hode_up.setText(mmaps.percentvisit + "%");
        }
    }

    /**
     * Builds two styled line series. The first argument gets the blue line (#497EC8) and the
     * second gets the red line (#FF5A6D). Both use the same circle size, width and cubic
     * intensity, and value text is off on both.
     */
    public ArrayList<LineDataSet> setdata(ArrayList<Entry> saleordercount, ArrayList<Entry> saleorderprice) {
        // create a dataset and give it a type
        LineDataSet saleordercountSet = new LineDataSet(saleordercount, "321");
        saleordercountSet.setDrawCircleHole(false);/// 设置小圆点是否填充。
        saleordercountSet.setLineWidth(2f);///设置折线的线条粗细
        saleordercountSet.setCircleSize(4f);/// 大小
        saleordercountSet.setColor(Color.parseColor("#497EC8"));
        saleordercountSet.setCircleColor(Color.parseColor("#497EC8"));
        saleordercountSet.setDrawHighlightIndicators(false);/// 设置是否显示高亮指示线
        saleordercountSet.setValueTextSize(10f); ///显示的文字大小
        saleordercountSet.setDrawValues(false);/// 设置是否显示数据点的值
        saleordercountSet.setCubicIntensity(0.2f);
        saleordercountSet.setFillAlpha(80);///透明度
        // Fill alpha and colour only affect the drawing when filling is enabled on the set, and
        // this method does not enable it.
        saleordercountSet.setFillColor(Color.rgb(255, 119, 119));

        LineDataSet saleordercountSet2 = new LineDataSet(saleorderprice, "321");
        saleordercountSet2.setDrawCircleHole(false);/// 设置小圆点是否填充。
        saleordercountSet2.setLineWidth(2f);///设置折线的线条粗细
        saleordercountSet2.setCircleSize(4f);/// 大小
        saleordercountSet2.setColor(Color.parseColor("#FF5A6D"));
        saleordercountSet2.setCircleColor(Color.parseColor("#FF5A6D"));
        saleordercountSet2.setDrawHighlightIndicators(false);/// 设置是否显示高亮指示线
        saleordercountSet2.setValueTextSize(10f); ///显示的文字大小
        saleordercountSet2.setDrawValues(false);/// 设置是否显示数据点的值
        saleordercountSet2.setCubicIntensity(0.2f);
        saleordercountSet2.setFillAlpha(80);///透明度
        saleordercountSet2.setFillColor(Color.rgb(255, 119, 119));

        ArrayList<LineDataSet> dataSets = new ArrayList<>();
        // The second series is added first, so the chart draws it first and the first series on
        // top of it.
        dataSets.add(saleordercountSet2);     /// 加入线条集合
        dataSets.add(saleordercountSet);     /// 加入线条集合
        return dataSets;
    }

    /**
     * 查询生意经数据列表接口
     */
    private void getSyjData() {
        // The network is not checked before this request, unlike getLineData.
        showProgressBar();
        QueryData<SyjBean> queryData = new QueryData<SyjBean>() {
            @Override
            public String callData() {
                HttpNetRequest httpNetRequest = new HttpNetRequest();
                Map<String, Object> params = new HashMap<>();
                params.put("businessTitle", "");
                params.put("highStatus", "");
                params.put("displayArea", "visitorNum");
                params.put("page", 1);
                // Page 1 with 3 rows caps the tip section at three items.
                params.put("rows", 3);
                Log.i("开店指南-生意经-来客数", "http://superboss.example/businessExpe/queryListByPage" + Urls.setdatas(params, getActivity()));
                return httpNetRequest.connects("http://superboss.example/businessExpe/queryListByPage", Urls.setdatas(params, getActivity()));
            }

            @Override
            public void showData(SyjBean syjBean) {
                hideProgressBar();
                if (syjBean != null) {
                    if (syjBean.isok()) {
                        if (syjBean.data != null && syjBean.data.size() > 0) {
                            syjList = syjBean.data;
                            syjAdapter = new SyjAdapter(getActivity(), syjList);
                            lllv_syj.setAdapter(syjAdapter);
                        } else {
                            // An empty list hides the whole tip section, and syjList stays unset.
                            rl_report_syj.setVisibility(View.GONE);
                        }
                    } else {
                        // A failed status goes to Urls.resetLogin with the bean. A null bean only
                        // hides the progress bar.
                        Urls.resetLogin(getActivity(), syjBean);
                    }
                }
            }
        };
        new OptData<SyjBean>(getActivity()).readDataf(queryData, SyjBean.class);
    }

}
