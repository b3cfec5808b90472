/*
 * Shows fans' messages in a paged pull-to-refresh list with a search entry. initData requests one
 * page for the logged-in organisation, taking the page from start and the row count from end,
 * which stays at 10. It appends the rows to list, creating the adapter on the first non-empty page
 * and afterwards only notifying it. Header refresh and footer load reset or advance the page and
 * set status before reloading. This lets the response handler tell a pull gesture from the first
 * load and stop the right spinner.
 */
package com.zensavan.superbossmb.wangdian.fensiguanli.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.ab.view.pullview.AbPullToRefreshView;
import com.example.estewardslib.base.BaseFragmentMB;
import com.example.estewardslib.util.HttpNetRequest;
import com.example.estewardslib.util.OptData;
import com.example.estewardslib.util.QueryData;
import com.example.estewardslib.util.ShowUtil;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.zensavan.superbossmb.BossApplication;
import com.zensavan.superbossmb.R;
import com.zensavan.superbossmb.url.Urls;
import com.zensavan.superbossmb.wangdian.fensiguanli.FenSiLiuYanSearchActivity;
import com.zensavan.superbossmb.wangdian.fensiguanli.adapter.FenSiLiuYanAdapter;
import com.zensavan.superbossmb.wangdian.fensiguanli.bean.FenSiLiuYan;
import com.zensavan.superbossmb.wangdian.fensiguanli.bean.FenSiLiuYanBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Description:粉丝模块中的粉丝留言页
 */
public class FenSiLiuYanFragment extends BaseFragmentMB implements View.OnClickListener,AbPullToRefreshView.OnHeaderRefreshListener,AbPullToRefreshView.OnFooterLoadListener{
    private ListView fensiliuyan_listview;
    private FenSiLiuYanAdapter adapter;
    private RelativeLayout relative_fensiliuyansearch;
    private AbPullToRefreshView abPullToRefreshView;
    private LinearLayout linear_haveliuyan,linear_noliuyan;
    /**
     * start is the 1-based page sent as page, and end is the page size sent as rows. Both pull
     * gestures set end back to 10.
     */
    private int start = 1,end = 10;
    private List<FenSiLiuYan> list = new ArrayList<>();
    /**
     * Stays 3 until a pull gesture happens, then becomes 0 after a header refresh or 1 after a
     * footer load. It decides between a toast and the empty layout on an empty page, and which
     * spinner the handler stops.
     */
    private int status = 3;
    /**
     * Row count of the latest response. Footer load moves to the next page only when this is
     * non-zero, so an empty page is requested again on the next pull.
     */
    private int num = 0;
    @Override
    protected int getLayoutId() {
        return R.layout.wd_fragment_fensiliuyan;
    }
    @Override
    protected void initView(View view) {
        fensiliuyan_listview = (ListView) view.findViewById(R.id.fensiliuyan_listview);
        abPullToRefreshView = (AbPullToRefreshView) view.findViewById(R.id.abPullToRefreshView);
        relative_fensiliuyansearch = (RelativeLayout) view.findViewById(R.id.relative_fensiliuyansearch);
        linear_haveliuyan = (LinearLayout) view.findViewById(R.id.linear_haveliuyan);
        linear_noliuyan = (LinearLayout) view.findViewById(R.id.ll_no_liuyan);
    }
    @Override
    protected void setListener() {
        abPullToRefreshView.setOnHeaderRefreshListener(this);
        abPullToRefreshView.setOnFooterLoadListener(this);
        relative_fensiliuyansearch.setOnClickListener(this);
    }
    @Override
    protected void initData() {
        showProgressBar();
        new OptData<FenSiLiuYanBean>(getActivity()).readDataf(new QueryData<FenSiLiuYanBean>() {
            @Override
            public String callData() {
                HttpNetRequest rq = new HttpNetRequest();
                Map datas = new HashMap<>();
                datas.put("orgid",BossApplication.loginUser.orgid);
                datas.put("page",start);
                datas.put("rows",end);
                // queryparam is sent empty, so the request carries no filter beyond orgid.
                datas.put("queryparam","");
                // This full address is built only for the log line; the request passes the base
                // address and parameters separately.
                String url = "http://api.shop.example/hgjMemberMsg/hgjMemberMsgList" + Urls.setdatas(datas,getActivity());
                System.out.println(url);
                return rq.connects("http://api.shop.example/hgjMemberMsg/hgjMemberMsgList",Urls.setdatas(datas,getActivity()));
            }
            @Override
            public void showData(FenSiLiuYanBean fensiliuyanbean) {
                hideProgressBar();
                num = 0;
                if (fensiliuyanbean != null){
                    if (fensiliuyanbean.isok()){
                        if (fensiliuyanbean.getData() != null){
                            if (fensiliuyanbean.getData().getRows() == null || fensiliuyanbean.getData().getRows().size() ==0){
                                num = 0;
                                // On a pull gesture, an empty page only shows a toast and leaves
                                // earlier rows in place. On the first load, it shows the
                                // no-messages layout.
                                if (status == 0 || status == 1){
                                    ShowUtil.showToast(getActivity(),"亲，暂无数据！");
                                }else {
                                    linear_noliuyan.setVisibility(View.VISIBLE);
                                }
                            }else {
                                num = fensiliuyanbean.getData().getRows().size();
                                // An empty list means this is the first page since the fragment
                                // started or since a header refresh, so a new adapter is bound.
                                // Later pages are appended to the same list object the adapter
                                // already holds, which is then just notified.
                                if (list.size() == 0){
                                    list.addAll(fensiliuyanbean.getData().getRows());
                                    adapter = new FenSiLiuYanAdapter(getActivity(),list);
                                    fensiliuyan_listview.setAdapter(adapter);
                                }else {
                                    list.addAll(fensiliuyanbean.getData().getRows());
                                    adapter.notifyDataSetChanged();
                                }
                            }
                        }
                    }else {
                        // A not-ok response goes to Urls.resetLogin and also shows the no-messages
                        // layout, even when rows are already listed.
                        Urls.resetLogin(getActivity(), fensiliuyanbean);
                        linear_noliuyan.setVisibility(View.VISIBLE);
                    }
                }
                // Sent after the data is applied, on every path including a null bean, so the
                // spinner named by status is stopped for each response.
                handler.sendEmptyMessage(0);
            }
        },FenSiLiuYanBean.class);
    }
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (status == 0) {
                abPullToRefreshView.onHeaderRefreshFinish();
            }
            if (status == 1) {
                abPullToRefreshView.onFooterLoadFinish();
            }
        };
    };
    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        if (view.getId() == R.id.relative_fensiliuyansearch){
            startActivity(new Intent(getActivity(),FenSiLiuYanSearchActivity.class));
        }
    }
    @Override
    public void onFooterLoad(AbPullToRefreshView view) {
        if (num!= 0){
            start += 1;
        }
        end = 10;
        // status is set before initData so that the response is handled as a footer load.
        status = 1;
        initData();
    }
    @Override
    public void onHeaderRefresh(AbPullToRefreshView view) {
        start = 1;
        end = 10;
        status = 0;
        // Clearing the shared list before reloading makes the next response take the first-page
        // branch and bind a new adapter. Notifying the old adapter blanks the view in the
        // meantime.
        list.clear();
        if (adapter != null){
            adapter.notifyDataSetChanged();
        }
        initData();
    }
}
