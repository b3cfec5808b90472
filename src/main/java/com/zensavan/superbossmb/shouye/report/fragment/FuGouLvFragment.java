/*
 * Shows a repeat-purchase report: a pie chart of buyer counts with a percentage in its center, two
 * count labels, two suggestion buttons, and a short list of articles fetched by a second request.
 * initView binds every widget, setListener wires the clicks and initData loads the font and starts
 * both requests; all three read fields that initView assigns, so it must run first. Each request
 * goes through OptData.readDataf, where callData builds the parameter map and sends it and
 * showData receives the parsed bean and updates the views. The report response drives setChart,
 * which styles the chart and then calls setData and generateCenterSpannableText. The article
 * response fills syjList, which list item clicks later read by position.
 */
package com.zensavan.superbossmb.shouye.report.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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
import com.zensavan.superbossmb.shouye.report.bean.ReportFglBean;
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
 * Fragment whose views are all bound in initView; any method that touches a widget field must run
 * after that.
 */
public class FuGouLvFragment extends BaseFragmentMB {

    private TextView tv_report_fgl_buytwo;
    private TextView tv_report_fgl_buymax;
    private TextView tv_report_jianyi_name1;
    private TextView tv_report_jianyi_btn1;
    private TextView tv_report_jianyi_btn2;
    private TextView tv_report_jianyi_name2;
    private RelativeLayout rl_report_syj;
    private LinearLayoutLikeListView lllv_syj;
    private LinearLayout ll_report_syj_more;
    /**
     * Holds the articles from the last non-empty response; it is assigned together with the
     * adapter, so every list row that can be clicked has a matching index here.
     */
    private List<Syj> syjList;

    @Override
    protected int getLayoutId() {
        return R.layout.shouye_report_fugoulv_fragment;
    }

    @Override
    protected void initView(View view) {
        // mChart is declared further down but assigned here, and setChart assumes this has already
        // happened when the report response arrives.
        mChart = (PieChart)view. findViewById(R.id.piechart_fgv);

        tv_report_fgl_buytwo = (TextView) view.findViewById(R.id.tv_report_fgl_buytwo);
        tv_report_fgl_buymax = (TextView)view. findViewById(R.id.tv_report_fgl_buymax);

        tv_report_jianyi_name1 = (TextView)view. findViewById(R.id.tv_report_jianyi_name1);
        tv_report_jianyi_name2 = (TextView)view. findViewById(R.id.tv_report_jianyi_name2);
        tv_report_jianyi_btn1 = (TextView) view.findViewById(R.id.tv_report_jianyi_btn1);
        tv_report_jianyi_btn2 = (TextView)view. findViewById(R.id.tv_report_jianyi_btn2);

        rl_report_syj = (RelativeLayout)view. findViewById(R.id.rl_report_syj);
        lllv_syj = (LinearLayoutLikeListView)view. findViewById(R.id.lllv_syj);
        ll_report_syj_more = (LinearLayout) view.findViewById(R.id.ll_report_syj_more);

    }

    @Override
    protected void setListener() {
        ll_report_syj_more.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                Intent intent = new Intent(getActivity(), SyjActivity.class);
                startActivity(intent);
            }
        });
        tv_report_jianyi_btn1.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // The constant is compared first, so a null isVIP falls through to the toast
                // instead of failing.
                if("1".equals(BossApplication.loginUser.isVIP)) {
                    Intent intent = new Intent(getActivity(), YouhuiquanActivity.class);
                    startActivity(intent);
                }else {
                    ShowUtil.showToast(getActivity(), "这是VIP专属功能,您还不是我们的VIP,如需开通VIP请联系400-000-0000");
                }
              }
        });
        tv_report_jianyi_btn2.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                Intent intent = new Intent(getActivity(), MsgAddActivity.class);
                // Passes the fixed value 3 under "select" to the message screen.
                intent.putExtra("select",3);
                startActivity(intent);
            }
        });
        lllv_syj.setOnItemClickListener(new LinearLayoutLikeListView.OnItemClickListener() {
            @Override
            public void onClick(View view, int position) {
                Intent intent = new Intent(getActivity(),SyjWebActivity.class);
                // The row position indexes straight into syjList, which matches the adapter built
                // from the same list.
                intent.putExtra("businessId",syjList.get(position).getBusinessId());
                startActivity(intent);
            }
        });
    }

    @Override
    protected void initData() {
        // tf is created before getReportData starts, so setData can apply it to the value text
        // when the response arrives.
        tf = Typeface.createFromAsset(getActivity().getAssets(),"AkzidenzGrotesk-LightCond.otf");
        tv_report_fgl_buytwo.setTypeface(tf);
        tv_report_fgl_buymax.setTypeface(tf);
        getReportData();

        // The suggestion labels and button texts are fixed strings, set whether or not either
        // request succeeds.
        tv_report_jianyi_name1.setText("1、激活新用户");
        tv_report_jianyi_btn1.setText("发送优惠券");
        tv_report_jianyi_name2.setText("2、关怀老用户");
        tv_report_jianyi_btn2.setText("发促销短信");

        getSyjData();
    }

    private PieChart mChart;// 扇形图
    private Typeface tf;
    private SyjAdapter syjAdapter;

    /**
     * A public no-argument constructor lets Android re-create the fragment on its own.
     */
    public FuGouLvFragment(){

    }

    public void setChart(ReportFglBean reportFglBean){
        ViewParams viewParams = new ViewParams();
        // Integer division runs before the multiply, so the side is six tenths of the width
        // rounded down in steps of ten pixels: a width of 1080 gives 108 * 6 = 648, and 1085 also
        // gives 648.
        int h = viewParams.getWindowWidthAndHeight(getActivity()).width/10*6;
        // Width and height are both h, so the chart is always square.
        mChart.setLayoutParams(new LinearLayout.LayoutParams(h,h));

        // Slices are drawn as shares of the total of the three counts, not as raw values.
        mChart.setUsePercentValues(true);
        mChart.setDescription("");
        mChart.setExtraOffsets(5, 10, 5, 5);

        mChart.setDragDecelerationFrictionCoef(0.95f);

        mChart.setCenterTextTypeface(Typeface.createFromAsset(getActivity().getAssets(), "AkzidenzGrotesk-LightCond.otf"));

        mChart.setDrawHoleEnabled(true);
        mChart.setHoleColorTransparent(true);

        mChart.setTransparentCircleColor(Color.WHITE);
        mChart.setTransparentCircleAlpha(100);

        // Hole and transparent circle share radius 80, so the chart shows as a ring and the center
        // text sits inside the hole.
        mChart.setHoleRadius(80);
        mChart.setTransparentCircleRadius(80);

        mChart.setDrawCenterText(true);

        // Starts the first slice at the 270-degree position; since rotation is turned off on the
        // next line, this start never changes.
        mChart.setRotationAngle(270);
        //禁止旋转
        mChart.setRotationEnabled(false);
        // With taps unable to highlight a slice, the listener below only logs.
        mChart.setHighlightPerTapEnabled(false);

        mChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {

            @Override
            public void onValueSelected(Entry e, int dataSetIndex, Highlight h) {
                if (e == null)
                    return;
                Log.i("VAL SELECTED",
                        "Value: " + e.getVal() + ", xIndex: " + e.getXIndex()
                                + ", DataSet index: " + dataSetIndex);
            }

            @Override
            public void onNothingSelected() {
                Log.i("PieChart", "nothing selected");
            }
        });

        // setData is called after the styling above and before the animation, so the animation
        // plays on the new data.
        setData(reportFglBean);

        mChart.animateY(1400, Easing.EasingOption.EaseInOutQuad);

        Legend l = mChart.getLegend();
        l.setPosition(Legend.LegendPosition.RIGHT_OF_CHART);
        l.setXEntrySpace(0f);
        l.setYEntrySpace(0f);
        l.setYOffset(0f);
        // The x labels are all empty and the form size is zero, so the legend entries have neither
        // text nor colored shapes.
        l.setFormSize(0f);//示例标志图形大小
    }

    private void setData(ReportFglBean reportFglBean) {


        List<Entry> yVals1 = new ArrayList<Entry>();

        // Entry order is buyzeros, buyone, buytwo with x indices 0 to 2; each index matches one of
        // the three empty x labels and one of the three colors below.
        yVals1.add(new Entry(reportFglBean.data.resultMap.micomallSaleorderRepeatMap.buyzeros, 0));
        yVals1.add(new Entry(reportFglBean.data.resultMap.micomallSaleorderRepeatMap.buyone, 1));
        yVals1.add(new Entry(reportFglBean.data.resultMap.micomallSaleorderRepeatMap.buytwo, 2));


        List<String> xVals = new ArrayList<String>();

        // There must be one x label per entry, so three empty strings keep the slices unlabeled
        // while keeping the counts equal.
        xVals.add("");
        xVals.add("");
        xVals.add("");


        PieDataSet dataSet = new PieDataSet(yVals1, "");
        dataSet.setSliceSpace(2f);//扇形块间的空隙
        dataSet.setSelectionShift(5f);//选中扇形块边界延展距离

        List<Integer> colors = new ArrayList<Integer>();

        colors.add(Color.parseColor("#4a90e2"));
        colors.add(Color.parseColor("#73cb00"));
        colors.add(Color.parseColor("#ff9726"));

        dataSet.setColors(colors);


        PieData data = new PieData(xVals, dataSet);
        data.setValueFormatter(new PercentFormatter());
        // A value text size of zero hides the percentage on each slice; the overall rate appears
        // only in the center text.
        data.setValueTextSize(0f);
        data.setValueTextColor(Color.WHITE);
        data.setValueTypeface(tf);

        mChart.setData(data);

        // undo all highlights
        mChart.highlightValues(null);

        mChart.setCenterText(generateCenterSpannableText(reportFglBean));

        mChart.invalidate();
    }

    private SpannableString generateCenterSpannableText(ReportFglBean reportFglBean) {

        // Builds the text as the rate, a percent sign, a newline and a caption; for a rate of 35.5
        // it reads "35.5%\n重复购买率".
        SpannableString s = new SpannableString(reportFglBean.data.resultMap.micomallSaleorderRepeatMap.repeatbuy+"%\n重复购买率");

        // s1[0] is everything before the first percent sign, which is the rate text itself; in the
        // example it is "35.5", length 4.
        String [] s1 = s.toString().split("%");

        // The rate covers [0, 4) in the example and is drawn 5.2 times the base size.
        s.setSpan(new RelativeSizeSpan(5.2f), 0, s1[0].length(), 0);
        s.setSpan(new StyleSpan(Typeface.NORMAL), 0, s1[0].length(), 0);
        s.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getActivity(), R.color.gray)), 0, 3, 0);

        // The single percent sign at [4, 5) is drawn at 3 times the base size.
        s.setSpan(new RelativeSizeSpan(3f), s1[0].length(), s1[0].length()+1, 0);
        s.setSpan(new StyleSpan(Typeface.NORMAL), s1[0].length(), s1[0].length()+1, 0);
        s.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getActivity(), R.color.gray)), 0, 3, 0);

        // From just after the percent sign to the end, which includes the newline and the caption,
        // text is drawn at 1.6 times the base size.
        s.setSpan(new RelativeSizeSpan(1.6f), s1[0].length()+1, s.length(), 0);
        s.setSpan(new StyleSpan(Typeface.NORMAL), s1[0].length()+1, s.length(), 0);
        // The color spans over [0, 3) and [3, end) use the same gray, so together they color the
        // whole string whatever the rate length; the fixed bound 3 always fits because the suffix
        // alone has six characters.
        s.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getActivity(), R.color.gray)), 3, s.length(), 0);



        return s;
    }


    public void getReportData() {
        // When offline only a toast appears; the progress bar is never shown, so there is nothing
        // to hide.
        if(NetworkUtils.isConnectInternet(getActivity())) {
            showProgressBar();
            OptData<ReportFglBean> optData = new OptData<ReportFglBean>(getActivity());
            optData.readDataf(new QueryData<ReportFglBean>() {

                @Override
                public void showData(ReportFglBean reportFglBean) {
                    hideProgressBar();
                    // A null bean gets the generic failure toast; a bean with isok true but a
                    // missing nested map hits the else branch, where the inner check fails and
                    // nothing is shown.
                    if (reportFglBean != null) {
                        if (reportFglBean.isok() && reportFglBean.data != null && reportFglBean.data.resultMap != null && reportFglBean.data.resultMap.micomallSaleorderRepeatMap != null) {
                            // Concatenating with an empty string turns the numeric counts into
                            // text for setText.
                            tv_report_fgl_buymax.setText(""+reportFglBean.data.resultMap.micomallSaleorderRepeatMap.buymax);
                            tv_report_fgl_buytwo.setText(""+reportFglBean.data.resultMap.micomallSaleorderRepeatMap.buytwo);
                            // 重复购买率扇形
                            setChart(reportFglBean);
                        } else {
                            //ok为false时吐司提示错误信息
                            if (!reportFglBean.isok()) {
                                ShowUtil.showToast(getActivity(), "复购率:" + reportFglBean.getMsg());
                            }
                        }
                    } else {
                        ShowUtil.showToast(getActivity(), "加载复购率报表失败");
                    }

                }

                @Override
                public String callData() {
                    HttpNetRequest hnr = new HttpNetRequest();
                    Map<String, Object> params = new HashMap<String, Object>();
                    // orgid comes from the logged-in user; operationType and operationTime are
                    // fixed values sent as given.
                    params.put("orgid", BossApplication.loginUser.orgid);
                    params.put("operationType", 4);
                    params.put("operationTime", 2);

                    Log.e("复购率报表", "http://superboss.example/index/getMicomallSaleorderReport" + "?param=" + params);
                    String result = hnr.connects("http://superboss.example/index/getMicomallSaleorderReport", Urls.setdatas(params, getActivity()));
                    return result;
                }
            }, ReportFglBean.class);

        }else{
            ShowUtil.showToast(getActivity(),"网络已断开，请链接网络");
        }
    }

    private void getSyjData() {
        if(NetworkUtils.isConnectInternet(getActivity())) {
            showProgressBar();
            OptData<SyjBean> optData = new OptData<SyjBean>(getActivity());
            optData.readDataf(new QueryData<SyjBean>() {
                @Override
                public String callData() {
                    HttpNetRequest hnr = new HttpNetRequest();
                    Map<String, Object> params = new HashMap<String, Object>();
                    params.put("businessTitle", "");//业务标题
                    params.put("highStatus", "");
                    // Asks for page 1 with 3 rows, filtered by displayArea, with empty title and
                    // highStatus filters.
                    params.put("displayArea", "afterBuyingRate");
                    params.put("page", 1);
                    params.put("rows", 3);
                    Log.i("开店指南-生意经-复购率","http://superboss.example/businessExpe/queryListByPage" + Urls.setdatas(params,getActivity()));
                    String result = hnr.connects("http://superboss.example/businessExpe/queryListByPage", Urls.setdatas(params,getActivity()));
                    return result;
                }

                @Override
                public void showData(SyjBean syjBean) {
                    hideProgressBar();
                    if(syjBean != null){
                        if(syjBean.isok()){
                            // Only a non-empty list replaces syjList and the adapter; an empty or
                            // missing list hides the whole article section instead.
                            if(syjBean.data != null && syjBean.data.size() > 0){
                                syjList = syjBean.data;
                                syjAdapter = new SyjAdapter(getActivity(),syjList);
                                lllv_syj.setAdapter(syjAdapter);
                            }else {
                                rl_report_syj.setVisibility(View.GONE);
                            }
                        }else{
                            //请求失败时交给重新登录处理
                            Urls.resetLogin(getActivity(),syjBean);
                        }
                    }
                }
            },SyjBean.class);
        }else{
            ShowUtil.showToast(getActivity(),"网络已断开，请链接网络");
        }
    }
}
