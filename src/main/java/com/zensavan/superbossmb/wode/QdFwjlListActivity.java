/*
 * Loads the logged-in organisation's service records from the server, one page at a time, into a
 * pull-to-refresh list. initData sends orgid, page and rows through OptData. showData receives the
 * parsed BfjlListBean and either creates the adapter or appends the new rows to the list it shares
 * with the adapter. Pulling the header resets page to 1 and drops the adapter, so the next result
 * replaces the list. Pulling the footer advances page, so the next result is appended.
 */
package com.zensavan.superbossmb.wode;

import android.util.Log;
import android.widget.ListView;

import com.ab.view.pullview.AbPullToRefreshView;
import com.example.estewardslib.base.BaseActivity;
import com.example.estewardslib.util.Header;
import com.example.estewardslib.util.HttpNetRequest;
import com.example.estewardslib.util.OptData;
import com.example.estewardslib.util.QueryData;
import com.example.estewardslib.util.ShowUtil;
import com.zensavan.superbossmb.BossApplication;
import com.zensavan.superbossmb.R;
import com.zensavan.superbossmb.url.Urls;
import com.zensavan.superbossmb.wode.fuwu.adapter.BfjlListAdapter;
import com.zensavan.superbossmb.wode.fuwu.bean.BfjlListBean;
import com.zensavan.superbossmb.wode.fuwu.bean.BfjlListDetail;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 服务记录列表
 */

public class QdFwjlListActivity extends BaseActivity {

    private Header header;
    /**
     * page is 1-based. rows is the page size sent with every request.
     */
    private int page = 1;
    private int rows = 10;

    private ListView ht_listview;
    private AbPullToRefreshView pv_fwjl;
    private BfjlListAdapter mHTRecordAdapter;
    /**
     * The adapter uses this same list object, so adding to it and then calling
     * notifyDataSetChanged updates the view.
     */
    private List<BfjlListDetail> list;

    @Override
    protected int getLayoutId() {
        return R.layout.my_fwjl_activity;
    }

    @Override
    protected void initView() {
        header = new Header(this, this);
        header.initNaviBar("服务记录列表");
        pv_fwjl = (AbPullToRefreshView) findViewById(R.id.pv_fwjl);
        ht_listview = (ListView) findViewById(R.id.ht_listview);
    }

    @Override
    protected void initData() {
        showProgressBar();
        OptData<BfjlListBean> readData = new OptData<BfjlListBean>(this);
        // callData builds the request and returns the raw response text. readData is given
        // BfjlListBean.class and passes the parsed bean to showData.
        readData.readData(new QueryData<BfjlListBean>() {
            @Override
            public String callData() {
                HttpNetRequest netRequest = new HttpNetRequest();
                Map<String, Object> params = new HashMap<String, Object>();
                params.put("orgid", BossApplication.loginUser.orgid);
                params.put("page", page);
                params.put("rows", rows);

                String orgTean = "http://api.example/manager/querySignListByOrgId2Boss";

                Log.i("个人中心-服务记录列表", orgTean + Urls.setdatas(params, QdFwjlListActivity.this));

                return netRequest.connects(orgTean, Urls.setdatas(params, QdFwjlListActivity.this));
            }

            @Override
            public void showData(BfjlListBean returnValue) {
                hideProgressBar();

                if (returnValue != null) {
                    if (returnValue.isok()) {
                        if (returnValue.data != null) {
                            if (returnValue.data != null && returnValue.data.rows != null && returnValue.data.rows.size() > 0) {
                                // A null adapter means this is the first load or the first load
                                // after a header refresh, so the rows become the new list.
                                // Otherwise they are appended. For example, page 1 returns 10
                                // rows, a footer pull requests page 2, and 10 more rows are
                                // appended, giving 20.
                                if (mHTRecordAdapter == null) {
                                    list = returnValue.data.rows;
                                    mHTRecordAdapter = new BfjlListAdapter(QdFwjlListActivity.this, list);
                                    ht_listview.setAdapter(mHTRecordAdapter);
                                } else {
                                    for (BfjlListDetail carBean : returnValue.data.rows) {
                                        list.add(carBean);
                                    }
                                    mHTRecordAdapter.notifyDataSetChanged();
                                }

                            } else {
                                // An empty page leaves the current list unchanged and only shows a
                                // toast. This includes a page past the last record.
                                ShowUtil.showToast(QdFwjlListActivity.this, "亲，暂无数据");
                            }
                        }
                    } else {
                        // A reply that is not ok, or a null reply, is passed to Urls.resetLogin.
                        Urls.resetLogin(QdFwjlListActivity.this, returnValue);
                    }
                } else {
                    Urls.resetLogin(QdFwjlListActivity.this, returnValue);
                }
            }
        }, BfjlListBean.class);

    }

    @Override
    protected void setListener() {
        pv_fwjl.setOnHeaderRefreshListener(new AbPullToRefreshView.OnHeaderRefreshListener() {
            @Override
            public void onHeaderRefresh(AbPullToRefreshView view) {
                page = 1;
                rows = 10;
                // Clearing the adapter makes the next successful result replace the list instead
                // of appending to it.
                mHTRecordAdapter = null;
                initData();
                // The refresh-finished signal is sent right after the load starts. Until showData
                // runs, the wait is covered by the progress bar that initData shows.
                pv_fwjl.onHeaderRefreshFinish();
            }
        });

        pv_fwjl.setOnFooterLoadListener(new AbPullToRefreshView.OnFooterLoadListener() {
            @Override
            public void onFooterLoad(AbPullToRefreshView view) {
                // The page number is advanced before the request is made, so this load asks for
                // the next page.
                page = page + 1;
                rows = 10;
                initData();
                pv_fwjl.onFooterLoadFinish();
            }
        });
    }
}
