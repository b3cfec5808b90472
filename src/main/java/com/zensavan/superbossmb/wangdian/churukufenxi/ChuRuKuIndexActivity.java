/*
 * Shows stock in/out analysis for a chosen period of 30, 60, 90 or 180 days. initData loads the
 * 30-day figures. Each of the four header tabs marks itself selected and the other three
 * unselected, then calls getDayForData with its own day count. getDayForData sends the org id and
 * the interval through OptData. callData performs the request, and showData fills the inbound and
 * outbound totals, scaled by setUpdateNumber. It also rebuilds the hot-selling and unsalable
 * ranking lists, swapping either list for its empty placeholder when it has no rows. A separate
 * button opens SpkcActivity.
 */
package com.zensavan.superbossmb.wangdian.churukufenxi;

import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.estewardslib.base.BaseActivity;
import com.example.estewardslib.util.Header;
import com.example.estewardslib.util.HttpNetRequest;
import com.example.estewardslib.util.LinearLayoutLikeListView;
import com.example.estewardslib.util.OptData;
import com.example.estewardslib.util.QueryData;
import com.example.estewardslib.util.ShowUtil;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.zensavan.superbossmb.BossApplication;
import com.zensavan.superbossmb.R;
import com.zensavan.superbossmb.url.Urls;
import com.zensavan.superbossmb.util.NetWorkUtils;
import com.zensavan.superbossmb.wangdian.churukufenxi.adapter.SpXiaoliangPaihangAdapter;
import com.zensavan.superbossmb.wangdian.churukufenxi.adapter.SpZhixiaoPaihangAdapter;
import com.zensavan.superbossmb.wangdian.churukufenxi.bean.CrkfxBean;

import java.text.NumberFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * 这个类是 出入库分析 首页
 */
public class ChuRuKuIndexActivity extends BaseActivity {
    @Override
    protected int getLayoutId() {
        return R.layout.wd_activity_crkfx_index;
    }

    private Header header;
    /**
     * Tappable header tabs, one per interval; each click handler below restyles all four tabs and
     * reloads.
     */
    private LinearLayout ll_crkfx_head_day30, ll_crkfx_head_day60, ll_crkfx_head_day90, ll_crkfx_head_day180;
    /**
     * Tab labels: the selected tab is orange and the rest use sb2_0_black_4a.
     */
    private TextView tv_crkfx_head_day30, tv_crkfx_head_day60, tv_crkfx_head_day90, tv_crkfx_head_day180;
    /**
     * Underline indicators: only the selected tab's is VISIBLE, the others are GONE.
     */
    private View v_crkfx_head_day30, v_crkfx_head_day60, v_crkfx_head_day90, v_crkfx_head_day180;
    /**
     * tv_crkfx_rksps shows purchaseProductSum and tv_crkfx_cksps shows saledProductSum.
     */
    private TextView tv_crkfx_cksps, tv_crkfx_rksps;
    /**
     * Both adapters are replaced with new instances on every successful response, never updated in
     * place.
     */
    private SpXiaoliangPaihangAdapter xiaoliangPaihangAdapter;
    private SpZhixiaoPaihangAdapter zhixiaoPaihangAdapter;
    private LinearLayoutLikeListView lv_crkfx_spxsph, lv_crkfx_zxspph;
    private TextView tv_crkfx_submit_btn;
    /**
     * Placeholders shown instead of the ranking lists when the matching list from the server is
     * empty.
     */
    private LinearLayout ll_crkfx_no_spxsph, ll_crkfx_no_zxspph;

    @Override
    protected void initView() {
        header = new Header(this, this);
        header.initNaviBar("出入库分析");
        // These fields stay null until this runs, and the listeners and showData dereference them.
        ll_crkfx_head_day30 = (LinearLayout) findViewById(R.id.ll_crkfx_head_day30);
        ll_crkfx_head_day60 = (LinearLayout) findViewById(R.id.ll_crkfx_head_day60);
        ll_crkfx_head_day90 = (LinearLayout) findViewById(R.id.ll_crkfx_head_day90);
        ll_crkfx_head_day180 = (LinearLayout) findViewById(R.id.ll_crkfx_head_day180);
        tv_crkfx_head_day30 = (TextView) findViewById(R.id.tv_crkfx_head_day30);
        tv_crkfx_head_day60 = (TextView) findViewById(R.id.tv_crkfx_head_day60);
        tv_crkfx_head_day90 = (TextView) findViewById(R.id.tv_crkfx_head_day90);
        tv_crkfx_head_day180 = (TextView) findViewById(R.id.tv_crkfx_head_day180);
        v_crkfx_head_day30 = findViewById(R.id.v_crkfx_head_day30);
        v_crkfx_head_day60 = findViewById(R.id.v_crkfx_head_day60);
        v_crkfx_head_day90 = findViewById(R.id.v_crkfx_head_day90);
        v_crkfx_head_day180 = findViewById(R.id.v_crkfx_head_day180);
        tv_crkfx_cksps = (TextView) findViewById(R.id.tv_crkfx_cksps);
        tv_crkfx_rksps = (TextView) findViewById(R.id.tv_crkfx_rksps);
        lv_crkfx_spxsph = (LinearLayoutLikeListView) findViewById(R.id.lv_crkfx_spxsph);
        lv_crkfx_zxspph = (LinearLayoutLikeListView) findViewById(R.id.lv_crkfx_zxspph);
        ll_crkfx_no_spxsph = (LinearLayout) findViewById(R.id.ll_crkfx_no_spxsph);
        ll_crkfx_no_zxspph = (LinearLayout) findViewById(R.id.ll_crkfx_no_zxspph);
        tv_crkfx_submit_btn = (TextView) findViewById(R.id.tv_crkfx_submit_btn);
    }

    @Override
    protected void setListener() {
        // Every tab handler sets all four tabs explicitly, so exactly one looks selected whatever
        // was selected before, and then reloads data for its own interval.
        ll_crkfx_head_day30.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                // Passes the click to the GrowingIO agent before the tab logic runs.
                VdsAgent.onClick(this, v);
                tv_crkfx_head_day30.setTextColor(ContextCompat.getColor(ChuRuKuIndexActivity.this, R.color.orange));
                v_crkfx_head_day30.setVisibility(View.VISIBLE);
                tv_crkfx_head_day60.setTextColor(ContextCompat.getColor(ChuRuKuIndexActivity.this, R.color.sb2_0_black_4a));
                v_crkfx_head_day60.setVisibility(View.GONE);
                tv_crkfx_head_day90.setTextColor(ContextCompat.getColor(ChuRuKuIndexActivity.this, R.color.sb2_0_black_4a));
                v_crkfx_head_day90.setVisibility(View.GONE);
                tv_crkfx_head_day180.setTextColor(ContextCompat.getColor(ChuRuKuIndexActivity.this, R.color.sb2_0_black_4a));
                v_crkfx_head_day180.setVisibility(View.GONE);
                getDayForData(30);
            }
        });
        ll_crkfx_head_day60.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                tv_crkfx_head_day30.setTextColor(ContextCompat.getColor(ChuRuKuIndexActivity.this, R.color.sb2_0_black_4a));
                v_crkfx_head_day30.setVisibility(View.GONE);
                tv_crkfx_head_day60.setTextColor(ContextCompat.getColor(ChuRuKuIndexActivity.this, R.color.orange));
                v_crkfx_head_day60.setVisibility(View.VISIBLE);
                tv_crkfx_head_day90.setTextColor(ContextCompat.getColor(ChuRuKuIndexActivity.this, R.color.sb2_0_black_4a));
                v_crkfx_head_day90.setVisibility(View.GONE);
                tv_crkfx_head_day180.setTextColor(ContextCompat.getColor(ChuRuKuIndexActivity.this, R.color.sb2_0_black_4a));
                v_crkfx_head_day180.setVisibility(View.GONE);
                getDayForData(60);
            }
        });
        ll_crkfx_head_day90.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                tv_crkfx_head_day30.setTextColor(ContextCompat.getColor(ChuRuKuIndexActivity.this, R.color.sb2_0_black_4a));
                v_crkfx_head_day30.setVisibility(View.GONE);
                tv_crkfx_head_day60.setTextColor(ContextCompat.getColor(ChuRuKuIndexActivity.this, R.color.sb2_0_black_4a));
                v_crkfx_head_day60.setVisibility(View.GONE);
                tv_crkfx_head_day90.setTextColor(ContextCompat.getColor(ChuRuKuIndexActivity.this, R.color.orange));
                v_crkfx_head_day90.setVisibility(View.VISIBLE);
                tv_crkfx_head_day180.setTextColor(ContextCompat.getColor(ChuRuKuIndexActivity.this, R.color.sb2_0_black_4a));
                v_crkfx_head_day180.setVisibility(View.GONE);
                getDayForData(90);
            }
        });
        ll_crkfx_head_day180.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                tv_crkfx_head_day30.setTextColor(ContextCompat.getColor(ChuRuKuIndexActivity.this, R.color.sb2_0_black_4a));
                v_crkfx_head_day30.setVisibility(View.GONE);
                tv_crkfx_head_day60.setTextColor(ContextCompat.getColor(ChuRuKuIndexActivity.this, R.color.sb2_0_black_4a));
                v_crkfx_head_day60.setVisibility(View.GONE);
                tv_crkfx_head_day90.setTextColor(ContextCompat.getColor(ChuRuKuIndexActivity.this, R.color.sb2_0_black_4a));
                v_crkfx_head_day90.setVisibility(View.GONE);
                tv_crkfx_head_day180.setTextColor(ContextCompat.getColor(ChuRuKuIndexActivity.this, R.color.orange));
                v_crkfx_head_day180.setVisibility(View.VISIBLE);
                getDayForData(180);
            }
        });
        // Opens SpkcActivity with no extras, so it does not receive the interval currently
        // selected here.
        tv_crkfx_submit_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                Intent intent = new Intent(ChuRuKuIndexActivity.this, SpkcActivity.class);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void initData() {
        // The first load uses 30 days without restyling any tab, so the initial tab look comes
        // from the layout alone.
        getDayForData(30);
    }

    /**
     * 出入库分析首页接口
     */
    public void getDayForData(final int time) {
        // When offline, only a toast is shown: no progress bar, and the figures from the previous
        // load stay on screen.
        if (NetWorkUtils.isNetworkConnected(this)) {
            // showData hides this bar as its first step, so it is cleared on success, error and
            // null results alike.
            showProgressBar();
            new OptData<CrkfxBean>(this).readData(new QueryData<CrkfxBean>() {

                @Override
                public void showData(CrkfxBean crkfxBean) {
                    hideProgressBar();
                    if (crkfxBean != null) {
                        // If isok() is false or data is null, only the server's message is shown,
                        // and the totals and lists keep their previous contents.
                        if (crkfxBean.isok() && crkfxBean.data != null) {
                            // setUpdateNumber both formats the value and resizes this TextView, so
                            // the text size follows the magnitude, e.g. 20dp for 15000 and 40dp
                            // for 500.
                            tv_crkfx_rksps.setText("" + setUpdateNumber(crkfxBean.data.purchaseProductSum, tv_crkfx_rksps));
                            tv_crkfx_cksps.setText("" + setUpdateNumber(crkfxBean.data.saledProductSum, tv_crkfx_cksps));
                            //商品销量排行
                            xiaoliangPaihangAdapter = new SpXiaoliangPaihangAdapter(ChuRuKuIndexActivity.this, crkfxBean.data.hotSaleProductList);
                            lv_crkfx_spxsph.setAdapter(xiaoliangPaihangAdapter);
                            xiaoliangPaihangAdapter.notifyDataSetChanged();
                            // hotSaleProductList must be non-null when isok() holds, because
                            // size() is called on it directly; an empty list shows the
                            // placeholder.
                            if (crkfxBean.data.hotSaleProductList.size() > 0) {
                                lv_crkfx_spxsph.setVisibility(View.VISIBLE);
                                ll_crkfx_no_spxsph.setVisibility(View.GONE);
                            } else {
                                lv_crkfx_spxsph.setVisibility(View.GONE);
                                ll_crkfx_no_spxsph.setVisibility(View.VISIBLE);
                            }
                            //商品滞销排行
                            zhixiaoPaihangAdapter = new SpZhixiaoPaihangAdapter(ChuRuKuIndexActivity.this, crkfxBean.data.unsalableProductList);
                            lv_crkfx_zxspph.setAdapter(zhixiaoPaihangAdapter);
                            zhixiaoPaihangAdapter.notifyDataSetChanged();
                            // Same rule as the hot-sale list: unsalableProductList must be
                            // non-null, and an empty list swaps in ll_crkfx_no_zxspph.
                            if (crkfxBean.data.unsalableProductList.size() > 0) {
                                lv_crkfx_zxspph.setVisibility(View.VISIBLE);
                                ll_crkfx_no_zxspph.setVisibility(View.GONE);
                            } else {
                                lv_crkfx_zxspph.setVisibility(View.GONE);
                                ll_crkfx_no_zxspph.setVisibility(View.VISIBLE);
                            }
                        } else ShowUtil.showToast(ChuRuKuIndexActivity.this, crkfxBean.getMsg());
                    } else ShowUtil.showToast(ChuRuKuIndexActivity.this, "加载出入库分析接口失败");
                }

                @Override
                public String callData() {
                    String url = "https://shop.example/b2cStock/b2cStockAnalysis";
                    HttpNetRequest httpNetRequest = new HttpNetRequest();
                    Map<String, Object> params = new HashMap<>();
                    // orgId comes from the logged-in user held on BossApplication, so loginUser
                    // must be set before this screen loads.
                    params.put("orgId", BossApplication.loginUser.orgid);
                    // The value is the day count passed in by the tab handler or initData: 30, 60,
                    // 90 or 180.
                    params.put("stockInterval", time); //入销存时间区间段选择（30天，60天，90天，180天）
                    // Urls.setdatas is called twice, once for this log line and once for the
                    // request, so it runs twice per load.
                    Log.e("出入信息首页", url + "?param=" + Urls.setdatas(params, ChuRuKuIndexActivity.this));
                    // The raw response string is returned to OptData, which hands a CrkfxBean (or
                    // null) to showData.
                    return httpNetRequest.connects(url, Urls.setdatas(params, ChuRuKuIndexActivity.this));
                }
            }, CrkfxBean.class);
        } else
            ShowUtil.showToast(this, "网络已断开，请链接网络");
    }

    /**
     * 处理数据更新，更改字体大小
     */
    public String setUpdateNumber(long updateNumber, TextView textView) {
        //初始化实例
        NumberFormat nf = NumberFormat.getNumberInstance(Locale.CHINA);
        //保留两位小数点
        nf.setMaximumFractionDigits(2);
        // The comparison is strict, so exactly 100000000 falls to the 万 branch. Example: 123456789
        // / 100000000 = 1.23456789, which formats to "1.23", then "1.23亿", shown at 20dp.
        if (updateNumber > 100000000) {
            String millions = nf.format((double) updateNumber / 100000000);
            //更改文字大小
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
            return millions + "亿";
        } else if (updateNumber > 10000) {
            String tenThousand = nf.format((double) updateNumber / 10000);
            //更改文字大小
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
            return tenThousand + "万";
        }
        // Values up to 10000, including zero and negatives, are printed unformatted with no
        // grouping at the larger 40dp size.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 40);
        return String.valueOf(updateNumber);
    }

}
