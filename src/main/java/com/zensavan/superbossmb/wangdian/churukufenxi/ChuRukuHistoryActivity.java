/*
 * Shows the stock-in and stock-out history of one product in two tabbed, paged lists. initData
 * reads the product number, name and image URL from the intent extras, then asks for page 1 of
 * both histories. Each query sends the store id, product number, page size and page through
 * Urls.setdatas. Its callback either starts a new adapter or appends the rows to the existing
 * list. Pull-down resets a tab to page 1 and drops its adapter so the next response replaces the
 * list, while pull-up advances the page and appends; failed loads step the page back so the same
 * page is asked for again.
 */
package com.zensavan.superbossmb.wangdian.churukufenxi;

import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ab.view.pullview.AbPullToRefreshView;
import com.example.estewardslib.base.BaseActivity;
import com.example.estewardslib.util.Header;
import com.example.estewardslib.util.HttpNetRequest;
import com.example.estewardslib.util.OptData;
import com.example.estewardslib.util.QueryData;
import com.example.estewardslib.util.ShowUtil;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.zensavan.superbossmb.BossApplication;
import com.zensavan.superbossmb.R;
import com.zensavan.superbossmb.url.Urls;
import com.zensavan.superbossmb.wangdian.churukufenxi.adapter.ChuRuKuHistoryAdapter;
import com.zensavan.superbossmb.wangdian.churukufenxi.bean.ChuRuKuHistoryBean;
import com.zensavan.superbossmb.wangdian.churukufenxi.bean.ChuRukuHistoryItem;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ta.utdid2.android.utils.NetworkUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * initData and the listeners use the views looked up in initView, so initView has to run before
 * either of them.
 */
public class ChuRukuHistoryActivity extends BaseActivity {

    private Header header;
    private LinearLayout ll_ck_history, ll_rk_history, ll_ck_history_noall, ll_rk_history_noall;
    private TextView tv_ck_history, tv_rk_history, tv_crk_history;
    private View v_ck_history, v_rk_history;
    private ListView lv_ck_history, lv_rk_history;
    private AbPullToRefreshView pv_ck_history, pv_rk_history;
    private ImageView iv_crk_history;
    private FrameLayout fl_rk_history, fl_ck_history;

    /**
     * rows is the page size sent with both queries; ckPage and rkPage are 1-based page counters,
     * one per tab, and they move independently of each other.
     */
    private int rows = 20, ckPage = 1, rkPage = 1;
    private String spxxno;
    /**
     * A null adapter tells showData that the next non-empty response starts a fresh list;
     * otherwise its rows are appended to ckList or rkList and the adapter is notified.
     */
    private ChuRuKuHistoryAdapter ckAdapter, rkAdapter;
    private List<ChuRukuHistoryItem> ckList, rkList;

    @Override
    protected void initView() {
        header = new Header(ChuRukuHistoryActivity.this, this);
        header.initNaviBar("出入库记录");
        iv_crk_history = (ImageView) findViewById(R.id.iv_crk_history);
        tv_crk_history = (TextView) findViewById(R.id.tv_crk_history);
        ll_ck_history = (LinearLayout) findViewById(R.id.ll_ck_history);
        tv_ck_history = (TextView) findViewById(R.id.tv_ck_history);
        v_ck_history = findViewById(R.id.v_ck_history);
        lv_ck_history = (ListView) findViewById(R.id.lv_ck_history);
        ll_rk_history = (LinearLayout) findViewById(R.id.ll_rk_history);
        tv_rk_history = (TextView) findViewById(R.id.tv_rk_history);
        v_rk_history = findViewById(R.id.v_rk_history);
        lv_rk_history = (ListView) findViewById(R.id.lv_rk_history);
        pv_ck_history = (AbPullToRefreshView) findViewById(R.id.pv_ck_history);
        pv_rk_history = (AbPullToRefreshView) findViewById(R.id.pv_rk_history);
        ll_ck_history_noall = (LinearLayout) findViewById(R.id.ll_ck_history_noall);
        ll_rk_history_noall = (LinearLayout) findViewById(R.id.ll_rk_history_noall);
        fl_rk_history = (FrameLayout) findViewById(R.id.fl_rk_history);
        // The stock-in container starts visible to match the stock-in tab being the default; the
        // stock-out container is left as the layout defines it.
        fl_rk_history.setVisibility(View.VISIBLE);
        fl_ck_history = (FrameLayout) findViewById(R.id.fl_ck_history);
    }

    @Override
    protected void setListener() {
        // 出库下拉刷新
        pv_ck_history.setOnHeaderRefreshListener(new AbPullToRefreshView.OnHeaderRefreshListener() {
            @Override
            public void onHeaderRefresh(AbPullToRefreshView view) {
                // Resetting the page and clearing the adapter together make the next response
                // replace the list instead of appending to it.
                ckPage = 1;
                ckAdapter = null;
                getQuerySpkcCukuHistory();
                // The refresh indicator is closed right after the query is started, not from
                // showData.
                pv_ck_history.onHeaderRefreshFinish();
            }
        });
        // 出库上拉加载更多
        pv_ck_history.setOnFooterLoadListener(new AbPullToRefreshView.OnFooterLoadListener() {
            @Override
            public void onFooterLoad(AbPullToRefreshView view) {
                // The page is advanced before the query; each failure branch in
                // getQuerySpkcCukuHistory steps it back, e.g. a failed page 3 leaves ckPage at 2,
                // so the next pull-up asks for page 3 again.
                ckPage++;
                getQuerySpkcCukuHistory();
                pv_ck_history.onFooterLoadFinish();
            }
        });
        // 入库下拉刷新
        pv_rk_history.setOnHeaderRefreshListener(new AbPullToRefreshView.OnHeaderRefreshListener() {
            @Override
            public void onHeaderRefresh(AbPullToRefreshView view) {
                rkPage = 1;
                rkAdapter = null;
                getQuerySpkcRukuHistory();
                pv_rk_history.onHeaderRefreshFinish();
            }
        });
        // 入库上拉加载更多
        pv_rk_history.setOnFooterLoadListener(new AbPullToRefreshView.OnFooterLoadListener() {
            @Override
            public void onFooterLoad(AbPullToRefreshView view) {
                // Same advance-then-roll-back-on-failure scheme as the stock-out footer, using
                // rkPage.
                rkPage++;
                getQuerySpkcRukuHistory();
                pv_rk_history.onFooterLoadFinish();
            }
        });
        // 入库点击事件
        ll_rk_history.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                // Switching tabs only changes the text colours, the underline and which container
                // is shown; nothing is reloaded, because both lists were already fetched in
                // initData.
                tv_rk_history.setTextColor(ContextCompat.getColor(ChuRukuHistoryActivity.this, R.color.orange));
                v_rk_history.setVisibility(View.VISIBLE);
                tv_ck_history.setTextColor(ContextCompat.getColor(ChuRukuHistoryActivity.this, R.color.sb2_0_black_4a));
                v_ck_history.setVisibility(View.GONE);
                fl_rk_history.setVisibility(View.VISIBLE);
                fl_ck_history.setVisibility(View.GONE);
            }
        });
        // 出库点击事件
        ll_ck_history.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                // Mirror of the stock-in tab click, highlighting the stock-out tab and showing its
                // container.
                tv_ck_history.setTextColor(ContextCompat.getColor(ChuRukuHistoryActivity.this, R.color.orange));
                v_ck_history.setVisibility(View.VISIBLE);
                tv_rk_history.setTextColor(ContextCompat.getColor(ChuRukuHistoryActivity.this, R.color.sb2_0_black_4a));
                v_rk_history.setVisibility(View.GONE);
                fl_rk_history.setVisibility(View.GONE);
                fl_ck_history.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    protected void initData() {
        // getExtras() is used without a check, so the launching intent must carry extras; spxxno
        // is kept in a field because both queries read it on every page.
        spxxno = getIntent().getExtras().getString("spxxno");
        String spxxname = getIntent().getExtras().getString("spxxname");
        String spxxImgUrl = getIntent().getExtras().getString("spxxImgUrl");
        // The image is only requested for a non-null, non-empty URL; otherwise the ImageView keeps
        // whatever the layout gives it.
        if (spxxImgUrl != null && !spxxImgUrl.equals("")) {
            ImageLoader.getInstance().displayImage(spxxImgUrl, iv_crk_history);
        }
        tv_crk_history.setText(spxxname);
        // Both histories are fetched at start, each with its own page counter and adapter, so
        // either tab has data when it is shown.
        getQuerySpkcRukuHistory();      // 默认显示入库信息
        getQuerySpkcCukuHistory();      // 查询出库历史
    }

    /**
     * 查询商品的出库信息
     */
    public void getQuerySpkcCukuHistory() {
        // Connectivity is checked before showProgressBar, so an offline call never shows the
        // progress bar.
        if (NetworkUtils.isConnectInternet(this)) {
            showProgressBar();
            OptData<ChuRuKuHistoryBean> readData = new OptData<ChuRuKuHistoryBean>(ChuRukuHistoryActivity.this);
            readData.readData(new QueryData<ChuRuKuHistoryBean>() {
                @Override
                public String callData() {
                    HttpNetRequest requestNet = new HttpNetRequest();
                    Map<String, Object> signparams = new HashMap<>();
                    // The store id comes from the logged-in user held in BossApplication, so
                    // loginUser must be set before this screen opens.
                    signparams.put("orgId", BossApplication.loginUser.orgid);       // 获取当前门店id
                    signparams.put("spxxNo", spxxno);                               // 商品编码
                    signparams.put("rows", rows);                                   // 显示条数
                    signparams.put("page",  ckPage);                                 // 页数
                    // callData returns the raw response text; the class given as the last argument
                    // to readData is the type that showData receives.
                    return requestNet.connects("http://superboss.example/b2cStock/b2cProductOutList", Urls.setdatas(signparams, ChuRukuHistoryActivity.this));
                }

                @Override
                public void showData(ChuRuKuHistoryBean bean) {
                    // The progress bar is hidden first so that every outcome below, success or
                    // failure, clears it.
                    hideProgressBar();
                    if (bean != null) {
                        if (bean.isok() && bean.data != null) {
                            // bean.data.rows is read without a null check, so a successful
                            // response must always carry a rows list, even an empty one.
                            if (bean.data.rows.size() > 0) {
                                ll_ck_history_noall.setVisibility(View.GONE);
                                pv_ck_history.setVisibility(View.VISIBLE);
                                // No adapter means page 1 after start or refresh, so the
                                // response's rows become ckList; a later page is appended item by
                                // item and the adapter is told to redraw.
                                if (ckAdapter == null) {
                                    ckList = bean.data.rows;
                                    ckAdapter = new ChuRuKuHistoryAdapter(ChuRukuHistoryActivity.this, ckList);
                                    lv_ck_history.setAdapter(ckAdapter);
                                } else {
                                    for (ChuRukuHistoryItem item : bean.data.rows) {
                                        ckList.add(item);
                                    }
                                    ckAdapter.notifyDataSetChanged();
                                }
                            } else {
                                // An empty page 1 means the product has no stock-out records, so
                                // the empty-state view replaces the list; an empty later page only
                                // shows an end-of-list toast and leaves ckPage unchanged.
                                if (ckPage == 1) {
                                    ll_ck_history_noall.setVisibility(View.VISIBLE);
                                    pv_ck_history.setVisibility(View.GONE);
                                } else {
                                    ShowUtil.showToast(ChuRukuHistoryActivity.this, "亲，到底了！");
                                }
                            }
                        } else {
                            // A rejected response steps the page back, but never below 1, and
                            // shows the server's message.
                            if (ckPage > 1) {
                                ckPage--;
                            }
                            ShowUtil.showToast(ChuRukuHistoryActivity.this, bean.getMsg());
                        }
                    } else {
                        // A null bean means the callback got no usable response; the page is
                        // stepped back and a fixed load-failure toast is shown.
                        if (ckPage > 1) {
                            ckPage--;
                        }
                        ShowUtil.showToast(ChuRukuHistoryActivity.this, "加载出库历史记录失败");
                    }
                }
            }, ChuRuKuHistoryBean.class);
        } else {
            // Offline, the increment made by the footer listener is undone; on page 1 the counter
            // stays at 1.
            if (ckPage > 1) {
                ckPage--;
            }
            ShowUtil.showToast(ChuRukuHistoryActivity.this, "网络已断开，请链接网络");
        }
    }

    /**
     * 查询商品的入库信息
     */
    public void getQuerySpkcRukuHistory() {
        // Same flow as getQuerySpkcCukuHistory, but it uses rkPage, rkAdapter, rkList, the
        // stock-in views and the stock-in list endpoint.
        if (NetworkUtils.isConnectInternet(this)) {
            showProgressBar();
            OptData<ChuRuKuHistoryBean> readData = new OptData<ChuRuKuHistoryBean>(ChuRukuHistoryActivity.this);
            readData.readData(new QueryData<ChuRuKuHistoryBean>() {
                @Override
                public String callData() {
                    HttpNetRequest requestNet = new HttpNetRequest();
                    Map<String, Object> signparams = new HashMap<>();
                    signparams.put("orgId", BossApplication.loginUser.orgid);       // 获取当前门店id
                    signparams.put("spxxNo", spxxno);                               // 商品编码
                    signparams.put("rows", rows);                                   // 显示条数
                    signparams.put("page",  rkPage);                                 // 页数
                    // The parameters match the stock-out query apart from the page counter; only
                    // the endpoint path differs.
                    return requestNet.connects("http://superboss.example/b2cStock/b2cProductInList", Urls.setdatas(signparams, ChuRukuHistoryActivity.this));
                }

                @Override
                public void showData(ChuRuKuHistoryBean bean) {
                    hideProgressBar();
                    if (bean != null) {
                        if (bean.isok() && bean.data != null) {
                            if (bean.data.rows.size() > 0) {
                                ll_rk_history_noall.setVisibility(View.GONE);
                                pv_rk_history.setVisibility(View.VISIBLE);
                                // As with stock-out, a null rkAdapter means the first page after
                                // start or refresh, so rkList is replaced rather than extended.
                                if (rkAdapter == null) {
                                    rkList = bean.data.rows;
                                    rkAdapter = new ChuRuKuHistoryAdapter(ChuRukuHistoryActivity.this, rkList);
                                    lv_rk_history.setAdapter(rkAdapter);
                                } else {
                                    for (ChuRukuHistoryItem item : bean.data.rows) {
                                        rkList.add(item);
                                    }
                                    rkAdapter.notifyDataSetChanged();
                                }
                            } else {
                                // Empty first page shows the stock-in empty-state view; an empty
                                // later page only shows the end-of-list toast.
                                if (rkPage == 1) {
                                    ll_rk_history_noall.setVisibility(View.VISIBLE);
                                    pv_rk_history.setVisibility(View.GONE);
                                } else {
                                    ShowUtil.showToast(ChuRukuHistoryActivity.this, "亲，到底了！");
                                }
                            }
                        } else {
                            // The rollback keeps rkPage at 1 or more and lets the next pull-up ask
                            // for the same page again.
                            if (rkPage > 1) {
                                rkPage--;
                            }
                            ShowUtil.showToast(ChuRukuHistoryActivity.this, bean.getMsg());
                        }
                    } else {
                        if (rkPage > 1) {
                            rkPage--;
                        }
                        ShowUtil.showToast(ChuRukuHistoryActivity.this, "加载入库历史记录失败");
                    }
                }
            }, ChuRuKuHistoryBean.class);
        } else {
            // Offline with no request sent: undo the footer increment so the page number still
            // matches what is shown.
            if (rkPage > 1) {
                rkPage--;
            }
            ShowUtil.showToast(ChuRukuHistoryActivity.this, "网络已断开，请链接网络");
        }
    }

    @Override
    protected int getLayoutId() {
        // The base activity inflates this layout, which must contain every view id looked up in
        // initView.
        return R.layout.wd_activity_churuku_history;
    }
}
