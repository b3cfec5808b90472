/*
 * Shows a paged, pull-to-refresh list of records for the logged-in organisation, fetched from a
 * remote list call filtered by approveStatus "02". It has the same layout and flow as the list in
 * the other history screen: initView binds an adapter to an empty list, and initData loads page 1.
 * The header and footer gestures reset or advance the shared page counter before each request.
 * showData clears and refills on page 1 and hands later pages to setData. It shows ll_default when
 * page 1 is empty, shows a toast when a later page is empty, and sends a null or not-ok result to
 * Urls.resetLogin.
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
import com.zensavan.superbossmb.baoxiang.adapter.FankuanHistoryAdapter;
import com.zensavan.superbossmb.bean.Total;
import com.zensavan.superbossmb.bean.XFJRBean;
import com.zensavan.superbossmb.url.Urls;
import com.zensavan.superbossmb.util.Header;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Description:消费金融放款历史记录
 */

public class FankuanHistoryActivityForXFJR extends BaseActivity implements AbPullToRefreshView.OnHeaderRefreshListener,AbPullToRefreshView.OnFooterLoadListener{
    private Header header;
    private ListView lv_bx_list;
    private FankuanHistoryAdapter adapter;
    /**
     * Page number read by callData and by showData. It is set to 1 by onHeaderRefresh and
     * incremented by onFooterLoad before each request.
     */
    private int page=1;
    /**
     * Number of rows requested per page.
     */
    private int rows=10;
    private AbPullToRefreshView abPullToRefreshView;//刷新和加载更多
    /**
     * Empty list given to the adapter at setup; it is replaced by each non-empty page received.
     */
    private List<Total> list=new ArrayList<>();
    /**
     * Empty-state layout, shown only when page 1 has no rows.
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
        adapter = new FankuanHistoryAdapter(act);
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
        getList(true);
    }

    //消费金融的 放款列表
    private void getList(final boolean isfirst) {
        showProgressBar();
        new OptData<XFJRBean>(FankuanHistoryActivityForXFJR.this).readData(new QueryData<XFJRBean>() {


            @Override
            public String callData() {
                HttpNetRequest mHttpNetRequest = new HttpNetRequest();
                Map<String, Object> params = new HashMap<String, Object>();
                params.put("V7orgid", BossApplication.loginUser.v7orgid);
                // Filter value is fixed; page and rows are taken from the fields when the request
                // is built.
                params.put("approveStatus", "02");
                params.put("page",page);
                params.put("rows",rows);
                return mHttpNetRequest.connects("https://api.example/b2cConsumerFinance/getConsumerFinanceList", Urls.setdatas(params,FankuanHistoryActivityForXFJR.this));
            }

            @Override
            public void showData(XFJRBean result) {
                hideProgressBar();
                // Resets the list-visible state first, so a previous empty-state screen is undone
                // whenever a new response arrives.
                ll_default.setVisibility(View.GONE);
                abPullToRefreshView.setVisibility(View.VISIBLE);
                // A null result and a not-ok result both end in Urls.resetLogin.
                if(result!=null) {
                    if (result.isok()) {
                        // Rows are used only when total is non-null and rows is a non-null,
                        // non-empty list; otherwise the empty branch below runs.
                        if (result.getData().getTotal() != null && result.getData().getRows() != null && result.getData().getRows().size() !=0) {
                            list = result.getData().getRows();
                            if (adapter == null) {
                                adapter = new FankuanHistoryAdapter(FankuanHistoryActivityForXFJR.this);
                                adapter.setData(result.getData().getRows());
                                lv_bx_list.setAdapter(adapter);
                            } else {
                                // Page 1 clears the adapter before setting rows; other pages add
                                // rows through setData with no clear.
                                if (page == 1) {
                                    adapter.clearData();
                                    adapter.setData(result.getData().getRows());
                                } else {
                                    if(result.getData().getRows().size()>0){
                                        adapter.setData(result.getData().getRows());
                                    }else {
                                        ShowUtil.showToast(FankuanHistoryActivityForXFJR.this, "亲，暂无数据！");
                                    }
                                }
                                adapter.notifyDataSetChanged();
                            }
                        } else {
                            // An empty first page empties the adapter and swaps the list for
                            // ll_default. An empty later page only shows a toast, and page stays
                            // at its incremented value.
                            if(page==1){
                                adapter.clearData();
                                adapter.setData(result.getData().getRows());
                                abPullToRefreshView.setVisibility(View.GONE);
                                ll_default.setVisibility(View.VISIBLE);
                            }else {
                                ShowUtil.showToast(FankuanHistoryActivityForXFJR.this, "亲，暂无数据！");
                            }
                        }
                    } else {
                        Urls.resetLogin(FankuanHistoryActivityForXFJR.this, result);
                    }
                }else{
                    Urls.resetLogin(FankuanHistoryActivityForXFJR.this,result);
                }
            }
        }, XFJRBean.class);
    }

    @Override
    public void onHeaderRefresh(AbPullToRefreshView view) {
        // Resetting to 1 makes showData clear the adapter before showing the new first page.
        page=1;
        getList(true);
        abPullToRefreshView.onHeaderRefreshFinish();
    }


    @Override
    public void onFooterLoad(AbPullToRefreshView view) {
        // Incremented before getList so that callData, which reads page when building the request,
        // asks for the next page; for example, page 1 becomes 2.
        page++;
        getList(false);
        // Finishes the footer state through the field rather than the view parameter, right after
        // getList returns.
        abPullToRefreshView.onFooterLoadFinish();
    }
}
