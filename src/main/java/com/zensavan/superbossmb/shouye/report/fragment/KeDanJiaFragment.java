/*
 * Shows a sales report of customer count, total amount, average amount per customer and the
 * largest single amount for a selectable period, plus a short list of linked articles and two
 * action shortcuts. initView binds the views, setListener wires clicks and the period spinner, and
 * initData styles the numbers, fills the period list and starts the article request. Each spinner
 * selection marks exactly one ZhlAdapterBean as checked and calls getReportData, which reads that
 * flag to pick the day count sent to the server. Both requests go through OptData, with callData
 * building and sending the request and showData writing the returned bean into the views.
 */
package com.zensavan.superbossmb.shouye.report.fragment;

import android.content.Intent;
import android.graphics.Typeface;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.example.estewardslib.base.BaseFragmentMB;
import com.example.estewardslib.util.HttpNetRequest;
import com.example.estewardslib.util.LinearLayoutLikeListView;
import com.example.estewardslib.util.OptData;
import com.example.estewardslib.util.QueryData;
import com.example.estewardslib.util.ShowUtil;
import com.zensavan.superbossmb.BossApplication;
import com.zensavan.superbossmb.R;
import com.zensavan.superbossmb.shouye.report.adapter.SyjAdapter;
import com.zensavan.superbossmb.shouye.report.adapter.ZhlDateAdapter;
import com.zensavan.superbossmb.shouye.report.bean.ReportFglBean;
import com.zensavan.superbossmb.shouye.report.bean.ZhlAdapterBean;
import com.zensavan.superbossmb.url.Urls;
import com.zensavan.superbossmb.wangdian.kaidianGuide.SyjActivity;
import com.zensavan.superbossmb.wangdian.kaidianGuide.SyjWebActivity;
import com.zensavan.superbossmb.wangdian.kaidianGuide.bean.Syj;
import com.zensavan.superbossmb.wangdian.kaidianGuide.bean.SyjBean;
import com.zensavan.superbossmb.wangdian.msgGroupSending.MsgAddActivity;
import com.zensavan.superbossmb.wangdian.youhuiquan.YouhuiquanActivity;
import com.ta.utdid2.android.utils.NetworkUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Relies on initView having assigned every view field before setListener or initData runs, since
 * both use those fields directly.
 */
public class KeDanJiaFragment extends BaseFragmentMB implements OnClickListener {
    private TextView tv_chengjiao_count;
    private TextView tv_total_money;
    /**
     * Holds only the integer part of the average; the fractional digits go to
     * tv_averageprice_point, and tv_point shows the dot between them.
     */
    private TextView tv_averageprice;
    private TextView tv_averageprice_point;
    private TextView tv_date;
    private TextView tv_max_money;
    private TextView tv_point;
    private TextView tv_danwei;
    private TextView tv_dw_total_money;
    private TextView tv_report_jianyi_name1;
    private TextView tv_report_jianyi_name2;
    private TextView tv_report_jianyi_btn1;
    private TextView tv_report_jianyi_btn2;
    private RelativeLayout rl_report_syj;//经营数据提升最后子菜单
    private LinearLayoutLikeListView lllv_syj;//经营数据提升最后子菜单内容
    private LinearLayout ll_report_syj_more;//经营数据提升子菜单查看更多
    /**
     * Set only together with syjAdapter when the article response has entries, so item click
     * positions index the same list the adapter shows.
     */
    private List<Syj> syjList;
    private SyjAdapter syjAdapter;
    private Spinner sp_report_zhl;//转化率筛选
    /**
     * Period choices; the entry with isChecked true decides the operationTime sent by
     * getReportData, and 0 is sent if none is checked.
     */
    private List<ZhlAdapterBean> listDate;//筛选数据源

    private ZhlDateAdapter zhlDateAdapter;//筛选适配器
    private LinearLayout ll_max_money;

    private Typeface tf;//字体

    @Override
    protected int getLayoutId() {
        return R.layout.shouye_kedanjia_fragment;
    }

    @Override
    protected void initView(View mView) {
        tv_chengjiao_count = (TextView) mView.findViewById(R.id.tv_chengjiao_count);//成交客户数
        tv_total_money = (TextView) mView.findViewById(R.id.tv_total_money);//成交金额
        tv_averageprice = (TextView) mView.findViewById(R.id.tv_averageprice);//客单价
        tv_averageprice_point = (TextView) mView.findViewById(R.id.tv_averageprice_point);//小数点客单价
        tv_date = (TextView) mView.findViewById(R.id.tv_date);//最大客单价时间
        tv_max_money = (TextView) mView.findViewById(R.id.tv_max_money);//最大客单价
        tv_point = (TextView) mView.findViewById(R.id.tv_point);//点
        tv_danwei = (TextView) mView.findViewById(R.id.tv_danwei);//客单价单位
        tv_dw_total_money = (TextView) mView.findViewById(R.id.tv_dw_total_money);//成交总金额单位

        tv_report_jianyi_name1 = (TextView) mView.findViewById(R.id.tv_report_jianyi_name1);
        tv_report_jianyi_name2 = (TextView) mView.findViewById(R.id.tv_report_jianyi_name2);
        tv_report_jianyi_btn1 = (TextView) mView.findViewById(R.id.tv_report_jianyi_btn1);
        tv_report_jianyi_btn2 = (TextView) mView.findViewById(R.id.tv_report_jianyi_btn2);

        rl_report_syj = (RelativeLayout) mView.findViewById(R.id.rl_report_syj);//经营数据提升最后子菜单
        lllv_syj = (LinearLayoutLikeListView) mView.findViewById(R.id.lllv_syj);//经营数据提升最后子菜单内容
        ll_report_syj_more = (LinearLayout) mView.findViewById(R.id.ll_report_syj_more);//经营数据提升子菜单查看更多

        sp_report_zhl = (Spinner) mView.findViewById(R.id.sp_report_zhl);//转化率筛选

        ll_max_money = (LinearLayout) mView.findViewById(R.id.ll_max_money);
    }

    @Override
    protected void setListener() {
        tv_report_jianyi_btn1.setOnClickListener(this);
        tv_report_jianyi_btn2.setOnClickListener(this);
        // Opens the full article list screen without extras.
        ll_report_syj_more.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), SyjActivity.class);
                startActivity(intent);
            }
        });

        sp_report_zhl.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Clears every flag before setting the chosen one so exactly one period stays
                // checked; getReportData takes the first checked entry, so a leftover flag would
                // send the wrong day count.
                for (ZhlAdapterBean date : listDate) {
                    date.isChecked = false;
                }
                listDate.get(position).isChecked = true;
                // Lets the adapter redraw rows from the updated flags, then reloads the report for
                // the new period; this is the only place in this class that calls getReportData.
                zhlDateAdapter.notifyDataSetChanged();
                getReportData();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                ShowUtil.showToast(getActivity(), "1111");
            }
        });

        lllv_syj.setOnItemClickListener(new LinearLayoutLikeListView.OnItemClickListener() {
            @Override
            public void onClick(View view, int position) {
                Intent intent = new Intent(getActivity(), SyjWebActivity.class);
                // Passes the businessId of the tapped article; the position comes from the adapter
                // built over syjList, so it indexes that list.
                intent.putExtra("businessId", syjList.get(position).getBusinessId());
                startActivity(intent);
            }
        });
    }

    @Override
    protected void initData() {

        // Loads the font from the app assets; it is applied only to the four large number views.
        tf = Typeface.createFromAsset(getActivity().getAssets(), "AkzidenzGrotesk-LightCond.otf");
        tv_total_money.setTypeface(tf);
        tv_chengjiao_count.setTypeface(tf);
        tv_averageprice.setTypeface(tf);
        tv_averageprice_point.setTypeface(tf);

        tv_total_money.setTextSize(TypedValue.COMPLEX_UNIT_SP, 80);//成交金额
        tv_chengjiao_count.setTextSize(TypedValue.COMPLEX_UNIT_SP, 48);  //成交客户数
        tv_averageprice.setTextSize(TypedValue.COMPLEX_UNIT_SP, 48);  //客单价
        tv_averageprice_point.setTextSize(TypedValue.COMPLEX_UNIT_SP, 30); //客单价点

        // Entry values are day counts sent as operationTime, e.g. choosing position 2 checks the
        // 90 entry and sends 90. The 60 entry starts checked, so until a selection event resets
        // the flags that is the period getReportData would use.
        listDate = new ArrayList<ZhlAdapterBean>();
        listDate.add(new ZhlAdapterBean("近30天", 30, false));
        listDate.add(new ZhlAdapterBean("近60天", 60, true));
        listDate.add(new ZhlAdapterBean("近90天", 90, false));
        listDate.add(new ZhlAdapterBean("近180天", 180, false));
        zhlDateAdapter = new ZhlDateAdapter(getActivity(), listDate);
        sp_report_zhl.setAdapter(zhlDateAdapter);
        // Selects the first entry; report loading follows from the resulting onItemSelected
        // callback rather than from initData itself.
        sp_report_zhl.setSelection(0);

        tv_report_jianyi_name1.setText("1.吸引未交易顾客");
        tv_report_jianyi_name2.setText("1.回访已成交老顾客");
        tv_report_jianyi_btn1.setText("发送优惠券");
        tv_report_jianyi_btn2.setText("发促销短信");

        // Only the article list is requested here; the report depends on the spinner callback.
        getSyjData();//获取经营数据提升
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_report_jianyi_btn1://发送优惠券
                // Compared as "1".equals so a null isVIP falls through to the notice instead of
                // throwing; only users whose isVIP is "1" reach the coupon screen.
                if ("1".equals(BossApplication.loginUser.isVIP)) {
                    startActivity(new Intent(getActivity(), YouhuiquanActivity.class));
                } else {
                    Toast.makeText(getActivity(), "这是VIP专属功能,您还不是我们的VIP,如需开通VIP请联系400-000-0000", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.tv_report_jianyi_btn2://发促销短信
                Intent intent = new Intent(getActivity(), MsgAddActivity.class);
                // The extra select is set to 3 for the message screen to read.
                intent.putExtra("select", 3);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * 获取经营数据提升
     */
    private void getSyjData() {
        // Unlike getReportData, no connectivity check runs before this request.
        showProgressBar();
        OptData<SyjBean> opt = new OptData<SyjBean>(getActivity());
        opt.readDataf(new QueryData<SyjBean>() {
            @Override
            public String callData() {
                HttpNetRequest request = new HttpNetRequest();
                Map<String, Object> map = new HashMap<String, Object>();
                // Filters are sent as empty strings; displayArea picks the customerUnitPrice
                // section, and page 1 with rows 3 asks for the first three entries.
                map.put("businessTitle", "");
                map.put("highStatus", "");
                map.put("displayArea", "customerUnitPrice");
                map.put("page", 1);
                map.put("rows", 3);
                Log.i("开店指南-生意经-客单价", "http://api.example/businessExpe/queryListByPage" + Urls.setdatas(map, getActivity()));
                return request.connects("http://api.example/businessExpe/queryListByPage", Urls.setdatas(map, getActivity()));
            }

            @Override
            public void showData(SyjBean data) {
                // Hides the progress bar first so it is cleared on every outcome, including a null
                // bean.
                hideProgressBar();
                if (data != null) {
                    if (data.isok()) {
                        // An empty or missing list hides the whole article block instead of
                        // leaving an empty section.
                        if (data.data != null && data.data.size() > 0) {
                            syjList = data.data;
                            syjAdapter = new SyjAdapter(getActivity(), syjList);
                            lllv_syj.setAdapter(syjAdapter);
                        } else {
                            rl_report_syj.setVisibility(View.GONE);
                        }
                    } else {
                        // A response that is not ok is handed to Urls.resetLogin together with the
                        // bean.
                        Urls.resetLogin(getActivity(), data);
                    }
                }
            }
        }, SyjBean.class);
    }

    /**
     * 获取客单价报表数据
     */
    public void getReportData() {
        // When offline nothing is requested and a toast is shown; the views keep their previous
        // values.
        if (NetworkUtils.isConnectInternet(getActivity())) {
            showProgressBar();
            OptData<ReportFglBean> opt = new OptData<ReportFglBean>(getActivity());
            opt.readDataf(new QueryData<ReportFglBean>() {
                @Override
                public String callData() {
                    HttpNetRequest request = new HttpNetRequest();
                    Map<String, Object> map = new HashMap<String, Object>();
                    map.put("orgid", BossApplication.loginUser.orgid);
                    // operationType 3 is sent as is, alongside the organisation id of the
                    // logged-in user.
                    map.put("operationType", 3);
                    int zhlDay = 0;
                    // Takes the first checked period; with no checked entry zhlDay stays 0 and 0
                    // is sent.
                    for (ZhlAdapterBean bean : listDate) {
                        if (bean.isChecked) {
                            zhlDay = bean.value;
                            break;
                        }
                    }
                    map.put("operationTime", zhlDay);
                    // Logs the raw map, while the request itself uses the map processed by
                    // Urls.setdatas.
                    Log.e("客单价", "http://api.example/index/getMicomallSaleorderReport" + "?param=" + map);
                    return request.connects("http://api.example/index/getMicomallSaleorderReport", Urls.setdatas(map, getActivity()));
                }

                @Override
                public void showData(ReportFglBean data) {
                    hideProgressBar();
                    if (data != null) {
                        // An ok bean missing any nested level skips every update and shows no
                        // toast; only a bean that is not ok shows the server message.
                        if (data.isok() && data.data != null && data.data.resultMap != null && data.data.resultMap.micomallSaleorderMap != null) {
                            // Amount and unit are set as a pair; if either is null both fall back
                            // to 0 and 元, so the number never shows with an old unit.
                            if (data.data.resultMap.micomallSaleorderMap.totalmomey != null && data.data.resultMap.micomallSaleorderMap.totalmomeytype != null) {
                                tv_total_money.setText(data.data.resultMap.micomallSaleorderMap.totalmomey);
                                tv_dw_total_money.setText(data.data.resultMap.micomallSaleorderMap.totalmomeytype);
                            } else {
                                tv_total_money.setText("0");
                                tv_dw_total_money.setText("元");
                            }
                            if (data.data.resultMap.micomallSaleorderMap.totalpeople != null) {
                                tv_chengjiao_count.setText(data.data.resultMap.micomallSaleorderMap.totalpeople + "");
                            } else {
                                tv_chengjiao_count.setText("0");
                            }

                            if (data.data.resultMap.micomallSaleorderMap.averageprice != null && data.data.resultMap.micomallSaleorderMap.averagepricetype != null) {
                                String averageprice = data.data.resultMap.micomallSaleorderMap.averageprice;
                                // Splits on a literal dot, e.g. 123.45 shows 123, a dot and 45,
                                // while 123 shows 123 with the dot and fraction hidden. Only the
                                // first two parts are used.
                                if (averageprice.contains(".")) {
                                    tv_averageprice.setText(averageprice.split("\\.")[0]);
                                    tv_averageprice_point.setText(averageprice.split("\\.")[1]);
                                    tv_point.setVisibility(View.VISIBLE);
                                    tv_averageprice_point.setVisibility(View.VISIBLE);
                                } else {
                                    tv_averageprice.setText(averageprice);
                                    tv_point.setVisibility(View.GONE);
                                    tv_averageprice_point.setVisibility(View.GONE);
                                }
                                tv_danwei.setText(data.data.resultMap.micomallSaleorderMap.averagepricetype);
                            } else {
                                // A missing average or unit resets the integer part to 0 and hides
                                // the fraction, so an earlier decimal does not remain on screen.
                                tv_averageprice.setText("0");
                                tv_point.setVisibility(View.GONE);
                                tv_averageprice_point.setVisibility(View.GONE);
                                tv_danwei.setText("元");
                            }

                            if (data.data.resultMap.micomallSaleorderMap.createdate != null && data.data.resultMap.micomallSaleorderMap.maxprice != null && data.data.resultMap.micomallSaleorderMap.maxpricetype != null) {
                                // Both createdate and maxprice equal to 0 means no largest order,
                                // so the row is hidden; any other combination shows it.
                                if ("0".equals(data.data.resultMap.micomallSaleorderMap.createdate) && "0".equals(data.data.resultMap.micomallSaleorderMap.maxprice)) {
                                    ll_max_money.setVisibility(View.GONE);
                                } else {
                                    ll_max_money.setVisibility(View.VISIBLE);
                                    // Keeps the text before the first space of createdate, so a
                                    // value carrying a time after a space shows only its first
                                    // part; maxprice and its unit are joined directly, e.g. 88 and
                                    // 元 give 88元.
                                    tv_date.setText(data.data.resultMap.micomallSaleorderMap.createdate.split(" ")[0]);
                                    tv_max_money.setText(data.data.resultMap.micomallSaleorderMap.maxprice + data.data.resultMap.micomallSaleorderMap.maxpricetype);
                                }
                            } else {
                                // Any null among date, amount and unit hides the row.
                                ll_max_money.setVisibility(View.GONE);
                            }
                        } else {
                            if (!data.isok()) {
                                ShowUtil.showToast(getActivity(), "客单价:" + data.getMsg());
                            }
                        }
                    } else {
                        // A null bean gets the generic load-failure toast and leaves the views
                        // unchanged.
                        ShowUtil.showToast(getActivity(), "加载客单价数据失败");
                    }
                }
            }, ReportFglBean.class);
        } else {
            ShowUtil.showToast(getActivity(), "网络已断开，请链接网络");
        }
    }
}
