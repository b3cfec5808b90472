/*
 * Shows a paged, searchable list of past debt records fetched from the server, with pull-down
 * refresh and pull-up paging. initData reads the type extra, binds the adapter to historyList and
 * loads page 1. Search, header refresh and footer load each adjust start or oweName and then call
 * requestHistoryData, whose showData replaces historyList on page 1 and appends to it on later
 * pages. The fields start, end, oweName, num and status are shared between these entry points and
 * the reply handler, and status tells the handler which pull spinner to close.
 */
package com.zensavan.superbossmb.shouye.qiankuan;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ab.view.pullview.AbPullToRefreshView;
import com.example.estewardslib.base.BaseActivity;
import com.example.estewardslib.util.HttpNetRequest;
import com.example.estewardslib.util.OptData;
import com.example.estewardslib.util.QueryData;
import com.example.estewardslib.util.ShowUtil;
import com.zensavan.superbossmb.BossApplication;
import com.zensavan.superbossmb.R;
import com.zensavan.superbossmb.shouye.qiankuan.adapter.QkHistoryAdapter;
import com.zensavan.superbossmb.shouye.qiankuan.bean.QkListBean;
import com.zensavan.superbossmb.url.Urls;
import com.zensavan.superbossmb.util.Header;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class QkHistoryActivity extends BaseActivity implements AbPullToRefreshView.OnHeaderRefreshListener, AbPullToRefreshView.OnFooterLoadListener {

    private LinearLayout ll_search_history;
    private AbPullToRefreshView pv_qiankuan_history;
    private ListView lv_qiankuan_history;
    private EditText et_search_history;

    private QkHistoryAdapter adapter;
    private List<Object> historyList=new ArrayList<>();
    /**
     * start is the 1-based page number sent as page, and end is the page size sent as rows; end
     * stays 20 throughout.
     */
    private int start = 1;
    private int end = 20;
    /**
     * Selects the spinner the handler closes: 0 closes the header, 1 the footer. The starting
     * value 3 matches neither, so the first load and any search made before a pull close no
     * spinner.
     */
    private int status = 3;
    private String type="";
    private String oweName="";

    /**
     * Holds the size of the last page received, or 0 after a request that got no reply. A value of
     * 0 keeps onFooterLoad from moving to the next page.
     */
    private int num;
    @Override
    protected void initView() {
        new Header(this,this).initNaviBar("历史记录");
        ll_search_history=(LinearLayout) findViewById(R.id.ll_search_history);
        pv_qiankuan_history=(AbPullToRefreshView)findViewById(R.id.pv_qiankuan_history);
        lv_qiankuan_history=(ListView)findViewById(R.id.lv_qiankuan_history);
        et_search_history=(EditText)findViewById(R.id.et_search_history);
    }

    @Override
    protected void setListener() {
        pv_qiankuan_history.setOnHeaderRefreshListener(this);
        pv_qiankuan_history.setOnFooterLoadListener(this);

        et_search_history.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if(actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_UNSPECIFIED){
                    // A blank or all-space query is rejected. Otherwise oweName keeps the
                    // untrimmed text and stays set, so later refreshes and page loads remain
                    // filtered by it.
                    if(!et_search_history.getText().toString().trim().equals("")&&et_search_history.getText().toString()!=null){
                        historyList.clear();
                        adapter.notifyDataSetChanged();
                        start=1;
                        oweName=et_search_history.getText().toString();
                        requestHistoryData();
                    }else{
                        ShowUtil.showToast(QkHistoryActivity.this,"搜索内容不能为空");
                    }
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        if(intent!=null&&intent.hasExtra("type")){
            Bundle bundle = intent.getExtras();
            type = bundle.getString("type");
        }
        adapter = new QkHistoryAdapter(this, historyList,type);
        lv_qiankuan_history.setAdapter(adapter);
        requestHistoryData();
    }

    private void requestHistoryData() {
        showProgressBar();
        new OptData<QkListBean>(this).readData(new QueryData<QkListBean>() {
            @Override
            public String callData() {
                //欠款历史记录列表
                HttpNetRequest request = new HttpNetRequest();
                Map<String, Object> data = new HashMap<String, Object>();
                data.put("orgId", BossApplication.loginUser.orgid);
                // Any type other than "wqsq", including the empty default when no extra was given,
                // sends oweType 2.
                data.put("oweType", "wqsq".equals(type) ?"1" :"2");
                data.put("page", start);
                data.put("rows", end);
                data.put("oweName", oweName);
                data.put("isHistory", "1");
                Log.e("欠款历史记录列表", "http://superboss.example/bookkeeping/oweMoneyList" + Urls.setdatas(data, QkHistoryActivity.this));
                return request.connects("http://superboss.example/bookkeeping/oweMoneyList", Urls.setdatas(data, QkHistoryActivity.this));
            }

            @Override
            public void showData(QkListBean qkListBean) {
                hideProgressBar();
                // Ends the spinner that status points at, whatever the reply was.
                handler.sendEmptyMessage(0);
                if (qkListBean != null) {
                    if (qkListBean.isok()) {
                        if (qkListBean.data != null) {
                            if (qkListBean.data.oweMoneyModels.size() > 0) {
                                num=qkListBean.data.oweMoneyModels.size();
                                // Page 1 replaces the list and later pages append; e.g. after
                                // pages 1 and 2 of 20 rows each, a third page of 7 rows leaves 47
                                // items.
                                if(start==1){
                                    historyList.clear();
                                }
                                historyList.addAll(qkListBean.data.oweMoneyModels);
                                adapter.notifyDataSetChanged();
                            } else {
                                // An empty page sets num to 0, so the next footer pull asks for
                                // this same page again rather than moving ahead.
                                num=0;
                                if(start==1){
                                    historyList.clear();
                                    adapter.notifyDataSetChanged();
                                    ShowUtil.showToast(QkHistoryActivity.this,"亲，暂无数据");
                                }else{
                                    ShowUtil.showToast(QkHistoryActivity.this,"亲，已加载全部数据");
                                }
                            }
                        }
                    } else {
                        // A reply whose status is not ok leaves num and the list unchanged.
                        Urls.resetLogin(QkHistoryActivity.this,qkListBean);

                    }
                } else {
                    num=0;
                    Toast.makeText(QkHistoryActivity.this, "请检查网络", Toast.LENGTH_SHORT).show();
                }
            }
        }, QkListBean.class);
    }

    /**
     * Created on the main thread, so handleMessage runs from the main looper after the current
     * callback returns. That is why status, which the pull callbacks assign after calling
     * requestHistoryData, is already set when it is read here.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(status==0){
                pv_qiankuan_history.onHeaderRefreshFinish();
            }
            if(status==1){
                pv_qiankuan_history.onFooterLoadFinish();
            }
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.shouye_qiankuan_history__activity;
    }

    @Override
    public void onHeaderRefresh(AbPullToRefreshView abPullToRefreshView) {
        start = 1;
        end = 20;
        historyList.clear();
        adapter.notifyDataSetChanged();
        requestHistoryData();
        // Assigned after the request call; the handler reads it only when the reply's message is
        // processed.
        status=0;
    }

    @Override
    public void onFooterLoad(AbPullToRefreshView abPullToRefreshView) {
        // Example: page 3 returned 20 rows, so num is 20 and page 4 is requested; if page 4 comes
        // back empty, num becomes 0 and further pulls repeat page 4 until it has rows.
        if(num!=0){
            start++;
        }
        requestHistoryData();
        status=1;
    }
}
