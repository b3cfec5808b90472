/*
 * Shows two paged record lists, payments and orders, on one screen, with a tab bar that switches
 * which pull-to-refresh list is visible. Each tab loads in two steps: a totals request stores its
 * detail list, and only when that list is non-empty does it start the matching paged list request.
 * The first page builds an adapter from both the items and the stored totals, and later pages are
 * appended to the same list object. The page counters and adapter fields are shared state: a null
 * adapter means the next response starts a new list, so refresh handlers clear it before fetching.
 */
package com.zensavan.superbossmb.wode.woyaodakuan;

import android.content.Intent;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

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
import com.zensavan.superbossmb.wode.woyaodakuan.adapter.DhjlAdapter;
import com.zensavan.superbossmb.wode.woyaodakuan.adapter.DkjlAdapter;
import com.zensavan.superbossmb.wode.woyaodakuan.bean.DhjlCountItem;
import com.zensavan.superbossmb.wode.woyaodakuan.bean.DhjlItem;
import com.zensavan.superbossmb.wode.woyaodakuan.bean.DhjlParmentBean;
import com.zensavan.superbossmb.wode.woyaodakuan.bean.DhjlParmentCountBean;
import com.zensavan.superbossmb.wode.woyaodakuan.bean.DkjlCountItem;
import com.zensavan.superbossmb.wode.woyaodakuan.bean.DkjlItem;
import com.zensavan.superbossmb.wode.woyaodakuan.bean.DkjlParmentBean;
import com.zensavan.superbossmb.wode.woyaodakuan.bean.DkjlParmentCountBean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 描述：我要打款：: 打款记录、订货记录
 */

public class DhjlAndDkjlActivity extends BaseActivity {
    private Header header;
    /**
     * pv_dkjl and pv_dhjl wrap the two lists, and the tab handlers and the first-page branches of
     * showData keep exactly one of them visible.
     */
    private AbPullToRefreshView pv_dkjl, pv_dhjl, pv_fwjl;
    private ListView lv_dkjl, lv_dhjl;
    private View v_dkjl_sjx, v_dhjl_sjx;
    private ImageView iv_dkjl, iv_dhjl;
    private LinearLayout ll_dkjl, ll_dhjl;
    /**
     * Page numbers start at 1 and are sent as the page parameter. Each is reset to 1 when its list
     * starts over and raised by one per footer load, so after two footer pulls the next request
     * sends page 3.
     */
    private int dkjlPage = 1, dhjlPage = 1;
    /**
     * Page size sent with every list request on both tabs.
     */
    private int rows = 10;
    //打款记录
    private DkjlAdapter dkjlAdapter;
    //打款记录--头部信息
    private List<DkjlCountItem> dkjlCountList;
    //打款记录--数据
    private List<DkjlItem> dkjlList;
    //订货记录
    private DhjlAdapter dhjlAdapter;
    //订货记录--头部信息
    private List<DhjlCountItem> dhjlCountList;
    //订货记录--数据
    private List<DhjlItem> dhjlList;

    @Override
    protected int getLayoutId() {
        return R.layout.my_activity_dkjl_dhjl;
    }

    /**
     * The listeners in setListener and the showData callbacks use these fields, so they must be
     * assigned before either runs.
     */
    @Override
    protected void initView() {
        header = new Header(this, this);
        header.initNaviBar("交易记录");
        v_dkjl_sjx = findViewById(R.id.v_dkjl_sjx);
        v_dhjl_sjx = findViewById(R.id.v_dhjl_sjx);
        iv_dkjl = (ImageView) findViewById(R.id.iv_dkjl);
        iv_dhjl = (ImageView) findViewById(R.id.iv_dhjl);
        ll_dkjl = (LinearLayout) findViewById(R.id.ll_dkjl);
        ll_dhjl = (LinearLayout) findViewById(R.id.ll_dhjl);
        lv_dkjl = (ListView) findViewById(R.id.lv_dkjl);
        lv_dhjl = (ListView) findViewById(R.id.lv_dhjl);
        pv_dkjl = (AbPullToRefreshView) findViewById(R.id.pv_dkjl);
        pv_dhjl = (AbPullToRefreshView) findViewById(R.id.pv_dhjl);
    }

    /**
     * Wires tab switching, pull-down refresh, pull-up paging and item taps for both lists.
     */
    @Override
    protected void setListener() {
        //切换到打款记录
        ll_dkjl.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                // The selected tab gets the #D85600 background, its indicator view and its show
                // icon. The other tab gets #EB7223, a hidden indicator and its hide icon.
                ll_dkjl.setBackgroundColor(Color.parseColor("#D85600"));
                ll_dhjl.setBackgroundColor(Color.parseColor("#EB7223"));
                v_dkjl_sjx.setVisibility(View.VISIBLE);
                v_dhjl_sjx.setVisibility(View.GONE);
                iv_dkjl.setImageResource(R.drawable.dkjl_show_icon);
                iv_dhjl.setImageResource(R.drawable.dhjl_hide_icon);
                pv_dhjl.setVisibility(View.GONE);
                pv_dkjl.setVisibility(View.VISIBLE);
                // Data is fetched only the first time this tab is opened. Once an adapter exists,
                // switching back just reveals the list already loaded. Starting with the totals
                // request means the totals list is set before the adapter is built.
                if (dkjlAdapter == null) {
                    dkjlPage = 1;
                    getDkjlMonthCountPrice();
                }
            }
        });
        //切换到订货记录
        ll_dhjl.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                ll_dhjl.setBackgroundColor(Color.parseColor("#D85600"));
                ll_dkjl.setBackgroundColor(Color.parseColor("#EB7223"));
                v_dkjl_sjx.setVisibility(View.GONE);
                v_dhjl_sjx.setVisibility(View.VISIBLE);
                iv_dkjl.setImageResource(R.drawable.dkjl_hide_icon);
                iv_dhjl.setImageResource(R.drawable.dhjl_show_icon);
                pv_dhjl.setVisibility(View.VISIBLE);
                pv_dkjl.setVisibility(View.GONE);
                if (dhjlAdapter == null) {
                    dhjlPage = 1;
                    getDhjlMonthCountPrice();
                }
            }
        });
        //打款记录--刷新
        pv_dkjl.setOnHeaderRefreshListener(new AbPullToRefreshView.OnHeaderRefreshListener() {
            @Override
            public void onHeaderRefresh(AbPullToRefreshView view) {
                // Starts the list over. Page 1 and a null adapter make showData replace dkjlList
                // and build a new adapter instead of appending. The totals are not fetched again,
                // so the list stored earlier is reused.
                dkjlPage = 1;
                dkjlAdapter = null;
                getDkjl();
                // The pull indicator is closed as soon as the request is issued, not when the
                // response arrives. The progress bar shown by getDkjl covers the wait.
                pv_dkjl.onHeaderRefreshFinish();
            }
        });
        pv_dkjl.setOnFooterLoadListener(new AbPullToRefreshView.OnFooterLoadListener() {
            @Override
            public void onFooterLoad(AbPullToRefreshView view) {
                // Asks for the next page, and showData appends its items to dkjlList. The counter
                // is raised before the response, so a page that comes back empty still leaves it
                // raised.
                dkjlPage++;
                getDkjl();
                pv_dkjl.onFooterLoadFinish();
            }
        });
        //打款记录点击事件
        lv_dkjl.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @Instrumented
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                VdsAgent.onItemClick(this, adapterView, view, i, l);
                // The tapped payment is passed under the key "dkjlItem", which DkDetailActivity
                // reads back with getSerializable.
                Intent intent = new Intent(DhjlAndDkjlActivity.this, DkDetailActivity.class);
                intent.putExtra("dkjlItem", dkjlList.get(i));
                startActivity(intent);
            }
        });
        //订货记录--刷新
        pv_dhjl.setOnHeaderRefreshListener(new AbPullToRefreshView.OnHeaderRefreshListener() {
            @Override
            public void onHeaderRefresh(AbPullToRefreshView view) {
                // Same reset as the payment tab: page 1 and a null adapter, so the next order
                // response replaces dhjlList.
                dhjlPage = 1;
                dhjlAdapter = null;
                getDhjl();
                pv_dhjl.onHeaderRefreshFinish();
            }
        });
        pv_dhjl.setOnFooterLoadListener(new AbPullToRefreshView.OnFooterLoadListener() {
            @Override
            public void onFooterLoad(AbPullToRefreshView view) {
                // Next order page. Its items are appended to dhjlList by getDhjl's showData.
                dhjlPage++;
                getDhjl();
                pv_dhjl.onFooterLoadFinish();
            }
        });

        //订货记录点击事件
        lv_dhjl.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @Instrumented
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                VdsAgent.onItemClick(this, adapterView, view, i, l);
                // DhDetailActivity receives the tapped order under the key "dhjlItem".
                Intent intent = new Intent(DhjlAndDkjlActivity.this, DhDetailActivity.class);
                intent.putExtra("dhjlItem", dhjlList.get(i));
                startActivity(intent);
            }
        });
    }

    @Override
    protected void initData() {
        // Only the payment tab loads at start. The order tab waits for its first tab tap.
        getDkjlMonthCountPrice();
    }


    /**
     * 打款记录-- 打款数据源
     */
    public void getDkjl() {
        // showData hides this progress bar on every outcome, including a null result.
        showProgressBar();
        new OptData<DkjlParmentBean>(this).readData(new QueryData<DkjlParmentBean>() {
            @Override
            public String callData() {
                HttpNetRequest httpNetRequest = new HttpNetRequest();
                Map<String, Object> map = new HashMap<String, Object>();
                // The logged-in user's operatorid goes out as customerCode, along with the current
                // dkjlPage and rows as they stand when the map is built.
                map.put("customerCode", BossApplication.loginUser.operatorid);
                map.put("page", dkjlPage);
                map.put("rows", rows);
                String url = "http://api.example/b2cAdvancePayment/getMonthlyPaymentList";
                Log.i("个人中心-我要打款-打款记录", url+ Urls.setdatas(map,DhjlAndDkjlActivity.this));
                // The map is passed through Urls.setdatas and sent with the URL. The raw response
                // string is returned, and showData later receives the result as a DkjlParmentBean.
                String result = httpNetRequest.connects(url,Urls.setdatas(map,DhjlAndDkjlActivity.this));
                return result;
            }

            @Override
            public void showData(DkjlParmentBean result) {
                hideProgressBar();
                // A null bean, or one whose isok() is false, goes to Urls.resetLogin. Only an ok
                // result with at least one detail item changes the list.
                if (result != null) {
                    if (result.isok()) {
                        if (result.data.detail.size() > 0) {
                            // A null adapter means a first page or a refresh. The response list
                            // itself becomes dkjlList, it is wrapped together with the stored
                            // totals, and this tab's list is made visible. Otherwise the items are
                            // appended to the list the adapter already holds, and
                            // notifyDataSetChanged redraws it. For example, if page 1 brings 10
                            // items and page 2 brings 4, dkjlList holds 14.
                            if (dkjlAdapter == null) {
                                dkjlList = result.data.detail;
                                dkjlAdapter = new DkjlAdapter(DhjlAndDkjlActivity.this, dkjlList, dkjlCountList);
                                lv_dkjl.setAdapter(dkjlAdapter);
                                pv_dkjl.setVisibility(View.VISIBLE);
                                pv_dhjl.setVisibility(View.GONE);
                            } else {
                                for (DkjlItem item : result.data.detail) {
                                    dkjlList.add(item);
                                }
                                dkjlAdapter.notifyDataSetChanged();
                            }
                        } else {
                            // An empty page only shows a toast. The existing list and adapter are
                            // left untouched.
                            ShowUtil.showToast(DhjlAndDkjlActivity.this, "亲，暂无数据");
                        }
                    } else {
                        Urls.resetLogin(DhjlAndDkjlActivity.this, result);
                    }
                } else {
                    Urls.resetLogin(DhjlAndDkjlActivity.this, result);
                }
            }
        }, DkjlParmentBean.class);
    }

    /**
     * 订货记录-- 订货数据源
     */
    public void getDhjl() {
        showProgressBar();
        // Same flow as getDkjl, for orders. It reads data.orders instead of data.detail and uses
        // dhjlPage, dhjlList and the order adapter.
        new OptData<DhjlParmentBean>(this).readData(new QueryData<DhjlParmentBean>() {
            @Override
            public String callData() {
                HttpNetRequest httpNetRequest = new HttpNetRequest();
                Map<String, Object> map = new HashMap<String, Object>();
                map.put("customerCode", BossApplication.loginUser.operatorid);
                map.put("page", dhjlPage);
                map.put("rows", rows);
                String url = "http://api.example/b2cAdvancePayment/getMonthlyOrderList";
                Log.i("个人中心-我要打款-订货记录", url+ Urls.setdatas(map,DhjlAndDkjlActivity.this));
                String result = httpNetRequest.connects(url,Urls.setdatas(map,DhjlAndDkjlActivity.this));
                return result;
            }

            @Override
            public void showData(DhjlParmentBean result) {
                hideProgressBar();
                if (result != null) {
                    if (result.isok())  {
                        if (result.data.orders.size() > 0) {
                            // A first page or a refresh replaces dhjlList and shows the order
                            // list. Later pages are appended, and the adapter is told to redraw.
                            if (dhjlAdapter == null)  {
                                dhjlList = result.data.orders;
                                dhjlAdapter = new DhjlAdapter(DhjlAndDkjlActivity.this, dhjlList, dhjlCountList);
                                lv_dhjl.setAdapter(dhjlAdapter);
                                pv_dhjl.setVisibility(View.VISIBLE);
                                pv_dkjl.setVisibility(View.GONE);
                            } else {
                                for (DhjlItem item : result.data.orders) {
                                    dhjlList.add(item);
                                }
                                dhjlAdapter.notifyDataSetChanged();
                            }
                        } else {
                            ShowUtil.showToast(DhjlAndDkjlActivity.this, "亲，暂无数据");
                        }
                    } else {
                        Urls.resetLogin(DhjlAndDkjlActivity.this, result);
                    }
                } else {
                    Urls.resetLogin(DhjlAndDkjlActivity.this, result);
                }
            }
        }, DhjlParmentBean.class);
    }

    //总的打款数据
    public void getDkjlMonthCountPrice() {
        // Asks for payment totals with only customerCode and no paging.
        showProgressBar();
        new OptData<DkjlParmentCountBean>(this).readData(new QueryData<DkjlParmentCountBean>() {
            @Override
            public String callData() {
                HttpNetRequest httpNetRequest = new HttpNetRequest();
                Map<String, Object> map = new HashMap<String, Object>();
                map.put("customerCode", BossApplication.loginUser.operatorid);
                String url = "http://api.example/b2cAdvancePayment/getMonthlyPaymentAmount";
                Log.i("个人中心-我要打款-订货记录-月付款总金额", url+ Urls.setdatas(map,DhjlAndDkjlActivity.this));
                String result = httpNetRequest.connects(url,Urls.setdatas(map,DhjlAndDkjlActivity.this));
                return result;
            }

            @Override
            public void showData(DkjlParmentCountBean result) {
                hideProgressBar();
                if (result != null) {
                    if (result.isok()) {
                        if (result.data.detail.size() > 0) {
                            // The totals must be stored before getDkjl runs, because its
                            // first-page branch hands dkjlCountList to the new adapter. An empty
                            // or failed totals response means the list is never requested.
                            dkjlCountList = result.data.detail;
                            Log.e("打款总数", result.data.detail.size() + "");
                            // Chains into the list request with whatever dkjlPage currently holds.
                            // Both callers have set it to 1 when the adapter is null.
                            getDkjl();
                        } else {
                            ShowUtil.showToast(DhjlAndDkjlActivity.this, "亲，暂无数据");
                        }
                    } else {
                        Urls.resetLogin(DhjlAndDkjlActivity.this, result);
                    }
                } else {
                    Urls.resetLogin(DhjlAndDkjlActivity.this, result);
                }
            }
        }, DkjlParmentCountBean.class);
    }

    //总的订货数据
    public void getDhjlMonthCountPrice() {
        // Order counterpart of getDkjlMonthCountPrice. It stores dhjlCountList and only then calls
        // getDhjl.
        showProgressBar();
        new OptData<DhjlParmentCountBean>(this).readData(new QueryData<DhjlParmentCountBean>() {
            @Override
            public String callData() {
                HttpNetRequest httpNetRequest = new HttpNetRequest();
                Map<String, Object> map = new HashMap<String, Object>();
                map.put("customerCode", BossApplication.loginUser.operatorid);
                String url = "http://api.example/b2cAdvancePayment/getMonthlyOrderAmount";
                Log.i("个人中心-我要打款-订货记录-月付款总金额", url+ Urls.setdatas(map,DhjlAndDkjlActivity.this));
                String result = httpNetRequest.connects(url,Urls.setdatas(map,DhjlAndDkjlActivity.this));
                return result;
            }

            @Override
            public void showData(DhjlParmentCountBean result) {
                hideProgressBar();
                if (result != null) {
                    if (result.isok()) {
                        if (result.data.detail.size() > 0) {
                            dhjlCountList = result.data.detail;
                            Log.e("订货总数", result.data.detail.size() + "");
                            getDhjl();
                        } else {
                            // With no order totals, the order list is not loaded and stays empty.
                            ShowUtil.showToast(DhjlAndDkjlActivity.this, "亲，暂无数据");
                        }
                    } else {
                        Urls.resetLogin(DhjlAndDkjlActivity.this, result);
                    }
                } else {
                    Urls.resetLogin(DhjlAndDkjlActivity.this, result);
                }
            }
        }, DhjlParmentCountBean.class);
    }
}
