/*
 * Shows a paged, pull-to-refresh list of records for the logged-in organisation, fetched from a
 * remote list call filtered by status "08". initView binds an adapter to an empty list, and
 * initData loads the first page. The header gesture resets the shared page counter and the footer
 * gesture advances it, each before the request is sent again. Each response does one of four
 * things: fills the adapter (clearing it first on page 1), replaces the list with the empty-state
 * layout when page 1 has no rows, shows a toast when a later page has none, or passes a failed or
 * null result to Urls.resetLogin.
 */
package com.zensavan.superbossmb.baoxiang;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.ab.view.pullview.AbPullToRefreshView;
import com.example.estewardslib.base.BaseActivity;
import com.example.estewardslib.util.HttpNetRequest;
import com.example.estewardslib.util.OptData;
import com.example.estewardslib.util.QueryData;
import com.example.estewardslib.util.ShowUtil;
import com.zensavan.superbossmb.BossApplication;
import com.zensavan.superbossmb.R;
import com.zensavan.superbossmb.baoxiang.adapter.FankuanHistoryAdapter2;
import com.zensavan.superbossmb.bean.GYLJRBean;
import com.zensavan.superbossmb.bean.Total2;
import com.zensavan.superbossmb.url.Urls;
import com.zensavan.superbossmb.util.Header;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Description:供应链金融放款历史记录
 */

public class FankuanHistoryActivityForGYLJR extends BaseActivity implements AbPullToRefreshView.OnHeaderRefreshListener,AbPullToRefreshView.OnFooterLoadListener{
    private Header header;
    private ListView lv_bx_list;
    private FankuanHistoryAdapter2 adapter;
    /**
     * Current page number. callData reads it when it builds the request, and showData compares it
     * with 1 to decide whether to clear the adapter. onHeaderRefresh resets it to 1 and
     * onFooterLoad increments it before each request.
     */
    private int page=1;
    /**
     * Page size sent as "rows" with every request.
     */
    private int rows=10;
    private AbPullToRefreshView abPullToRefreshView;//刷新和加载更多
    /**
     * Starts as an empty list so the adapter has a non-null list in initView; it is later
     * reassigned to each non-empty page of rows.
     */
    private List<Total2> list=new ArrayList<>();
    /**
     * Empty-state layout, made visible only when page 1 returns no rows.
     */
    private LinearLayout ll_default;
    @Override
    protected int getLayoutId() {
        return R.layout.bx_activity_fkls;
    }

    @Override
    protected void initView() {
        header=new Header(this,this);
        header.initNaviBar("放款记录");
        lv_bx_list = (ListView) findViewById(R.id.lv_xfjr);
        abPullToRefreshView = (AbPullToRefreshView) findViewById(R.id.abPullToRefreshView);
        ll_default = (LinearLayout) findViewById(R.id.ll_default);
        ll_default.setVisibility(View.GONE);
        abPullToRefreshView.setVisibility(View.VISIBLE);
        adapter = new FankuanHistoryAdapter2(act);
        adapter.setData(list);
        lv_bx_list.setAdapter(adapter);
        abPullToRefreshView.setOnFooterLoadListener(this);
        abPullToRefreshView.setOnHeaderRefreshListener(this);
    }

    @Override
    protected void setListener() {
    }

    @Override
    protected void initData() {
        getGYLJRlist(true);
    }
    //供应链金融的 放款列表
    private void getGYLJRlist(final boolean isfirst){
        showProgressBar();
        new OptData<GYLJRBean>(FankuanHistoryActivityForGYLJR.this).readData(new QueryData<GYLJRBean>() {


            @Override
            public String callData() {
                HttpNetRequest mHttpNetRequest = new HttpNetRequest();
                Map<String, Object> params = new HashMap<String, Object>();
                params.put("V7orgid", BossApplication.loginUser.v7orgid);
                // The status filter is fixed, while page and rows are read at call time, so they
                // carry whatever value the gesture handlers last set.
                params.put("status", "08");
                params.put("page",page);
                params.put("rows",rows);
                return mHttpNetRequest.connects("https://api.example/b2cSupplyFinance/getSupplyFinanceList", Urls.setdatas(params,FankuanHistoryActivityForGYLJR.this));
            }

            @Override
            public void showData(GYLJRBean result) {
                hideProgressBar();
                // Both views are put back into the list state before the result is examined, so an
                // earlier empty state is cleared by any later response.
                ll_default.setVisibility(View.GONE);
                abPullToRefreshView.setVisibility(View.VISIBLE);
                if (result != null && result.isok()){
                    // A page counts as non-empty only when total is non-null and rows is non-null
                    // with at least one element; anything else takes the empty branch below.
                    if(result.getData().getTotal()!=null && result.getData().getRows()!=null && result.getData().getRows().size()>0) {
                        list=result.getData().getRows();
                        if (adapter == null) {
                            adapter = new FankuanHistoryAdapter2(FankuanHistoryActivityForGYLJR.this);
                            adapter.setData(result.getData().getRows());
                            lv_bx_list.setAdapter(adapter);
                        } else {
                            // Existing rows are cleared only on page 1; later pages hand their
                            // rows to setData without clearing.
                            if (page == 1) {
                                adapter.clearData();
                                adapter.setData(result.getData().getRows());
                            } else {
                                    adapter.setData(result.getData().getRows());
                            }
                            adapter.notifyDataSetChanged();
                        }
                    }else{
                        // On page 1 the adapter is emptied and the list is hidden behind
                        // ll_default. On a later page only a toast appears, and page keeps its
                        // incremented value.
                        if(page==1){
                            adapter.clearData();
                            adapter.setData(result.getData().getRows());
                            abPullToRefreshView.setVisibility(View.GONE);
                            ll_default.setVisibility(View.VISIBLE);
                        }else {
                            ShowUtil.showToast(FankuanHistoryActivityForGYLJR.this, "亲，暂无数据！");
                        }
                    }
                }else{
                    Urls.resetLogin(FankuanHistoryActivityForGYLJR.this,result);
                }
            }
        }, GYLJRBean.class);
    }
    @Override
    public void onHeaderRefresh(AbPullToRefreshView view) {
        // Returning to page 1 makes showData clear the adapter before the new rows are set.
        page=1;
        getGYLJRlist(true);
        view.onHeaderRefreshFinish();
    }


    @Override
    public void onFooterLoad(AbPullToRefreshView view) {
        // Incremented before the request because callData reads page while building its
        // parameters; for example, from page 1 the footer asks for page 2.
        page++;
        getGYLJRlist(false);
        view.onFooterLoadFinish();
    }
}
