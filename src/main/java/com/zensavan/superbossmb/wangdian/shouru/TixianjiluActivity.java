/*
 * Lists the store's withdrawal records in pages of ten, using the same layout as the income detail
 * screen and the same paging scheme: pull-down reloads page 1, pull-up requests the next page.
 * callData sends the org id, page, page size and three filter fields left as empty strings. The
 * response callback fills the adapter, shows the empty-state panel, or reports a failure; unlike
 * the income list, failures also show the empty-state panel.
 */
package com.zensavan.superbossmb.wangdian.shouru;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.ab.view.pullview.AbPullToRefreshView;
import com.example.estewardslib.base.BaseActivity;
import com.example.estewardslib.util.HttpNetRequest;
import com.example.estewardslib.util.OptData;
import com.example.estewardslib.util.QueryData;
import com.example.estewardslib.util.ShowUtil;
import com.growingio.android.sdk.agent.VdsAgent;
import com.zensavan.superbossmb.BossApplication;
import com.zensavan.superbossmb.R;
import com.zensavan.superbossmb.url.Urls;
import com.zensavan.superbossmb.util.Header;
import com.zensavan.superbossmb.wangdian.shouru.adapter.TixianAdapter;
import com.zensavan.superbossmb.wangdian.shouru.bean.TixianBean;
import com.zensavan.superbossmb.wangdian.shouru.bean.TixianItem;

import java.util.HashMap;
import java.util.Map;

/**
 * 提现记录页面
 */
public class TixianjiluActivity extends BaseActivity implements AbPullToRefreshView.OnHeaderRefreshListener, AbPullToRefreshView.OnFooterLoadListener {
    /**
     * 页面布局控制
     */
    private ListView lv_srmx;
    Intent intent;
    private Header mHeader;
    /**
     * Empty-state panel from the shared layout; here it keeps the layout's default image and text.
     */
    private LinearLayout ll_no_item;
    /**
     * 上拉刷新控件
     */
    private AbPullToRefreshView abPullToRefreshView;
    private TixianAdapter<TixianItem> tixianAdapter;
    /**
     * 上拉刷新所需参数
     */
    private int page = 1; // 初始化当前页码
    /**
     * page is 1-based and changed only by the refresh callbacks; row is sent as "rows".
     */
    private int row = 10; // 每页显示返回几条数据

    @Override
    protected int getLayoutId() {
        // Reuses the income-detail layout, so the ids for the list, refresh view and empty-state
        // panel match that screen.
        return R.layout.wd_activity_shouru_minxi;
    }

    @Override
    protected void initView() {
        BossApplication.getApplication().addActivity(this);
        mHeader = new Header(this, this);
        mHeader.initNaviBar("提现记录");
        abPullToRefreshView = (AbPullToRefreshView) findViewById(R.id.abPullToRefreshView);
        ll_no_item = (LinearLayout) findViewById(R.id.ll_no_item);
        lv_srmx = (ListView) findViewById(R.id.lv_srmx);
        tixianAdapter = new TixianAdapter<>(this);
        lv_srmx.setAdapter(tixianAdapter);
    }

    @Override
    protected void initData() {
        // The first fetch starts here, after initView has attached the adapter.
        getdata();
    }

    @Override
    protected void setListener() {
        abPullToRefreshView.setOnHeaderRefreshListener(this);
        abPullToRefreshView.setOnFooterLoadListener(this);
    }

    public void getdata() {
        showProgressBar();
        new OptData<TixianBean>(this).readData(new QueryData<TixianBean>() {
            @Override
            public void showData(TixianBean bean) {
                // Each response starts with the panel hidden; the empty and failure branches below
                // show it again.
                ll_no_item.setVisibility(View.GONE);
                hideProgressBar();
                if (bean != null) {
                    if (bean.isok()) {
                        if (bean.getData() != null && bean.getData().getResultList() != null && bean.getData().getResultList().size() > 0) {
                            // Page 1 clears old records so a reload replaces them; later pages
                            // pass their records to setData without clearing.
                            if (page == 1) {
                                tixianAdapter.clearData();
                            }
                            tixianAdapter.setData(bean.getData().getResultList());
                        } else if (bean.getData() != null && bean.getData().getResultList() != null && bean.getData().getResultList().size() == 0 && page == 1) {

                            ll_no_item.setVisibility(View.VISIBLE);
                        } else if (bean.getData() != null && bean.getData().getResultList() != null && bean.getData().getResultList().size() == 0 && page != 1) {
                            ShowUtil.showToast(TixianjiluActivity.this, "亲，暂无数据！");
                        }
                    } else {
                        Urls.resetLogin(TixianjiluActivity.this, bean);
                        // After Urls.resetLogin the empty-state panel is shown as well, so the
                        // screen never shows a hidden list with no feedback.
                        ll_no_item.setVisibility(View.VISIBLE);
                    }
                } else {
                    // A null bean is reported as the store having no account bound in the payment
                    // system, and the empty-state panel is shown.
                    Toast toast = Toast.makeText(TixianjiluActivity.this, "会员店未在支付系统中绑定账号", Toast.LENGTH_SHORT);
                    VdsAgent.showToast(toast);
                    ll_no_item.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public String callData() {
                HttpNetRequest request = new HttpNetRequest();
                Map<String, Object> datas = new HashMap<>();
                datas.put("orgid", BossApplication.loginUser.orgid);
                datas.put("page", page);
                datas.put("rows", row);
                // fundStatus, startTime and endTime are always sent as empty strings.
                datas.put("fundStatus", "");
                datas.put("startTime", "");
                datas.put("endTime", "");

                Log.e("提现历史记录", "http://pay-service.example/newAccountPay/queryWithDrawInfoList?params={" + datas + "}");
                return request.connects("http://pay-service.example/newAccountPay/queryWithDrawInfoList", Urls.setdatas(datas, TixianjiluActivity.this));
            }
        }, TixianBean.class);
    }

    /**
     * 上拉刷新
     */
    @Override
    public void onFooterLoad(AbPullToRefreshView abPullToRefreshView) {
        // Advances one page before fetching, so the next response is handled as a later page.
        page++;
        getdata();
        this.abPullToRefreshView.onFooterLoadFinish();
    }

    /**
     * 下拉刷新
     */
    @Override
    public void onHeaderRefresh(AbPullToRefreshView abPullToRefreshView) {
        // Back to page 1, so the next response clears the adapter before filling it.
        page = 1;
        getdata();
        this.abPullToRefreshView.onHeaderRefreshFinish();
    }
}
