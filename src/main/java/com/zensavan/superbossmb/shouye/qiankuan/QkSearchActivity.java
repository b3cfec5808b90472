/*
 * Searches debt records by name for the mode passed in the "type" extra and lists the matches page
 * by page. Submitting the search box stores its text in oweName, clears the list and calls
 * searchQkData for page 1. Pull-down repeats the current search from page 1, and pull-up asks for
 * the next page. searchQkData sends the same parameters as the main list request, and its handler
 * builds a new adapter for every non-empty page; the status field set by the pull callbacks tells
 * the handler which animation to finish.
 */
package com.zensavan.superbossmb.shouye.qiankuan;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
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
import com.growingio.android.sdk.agent.VdsAgent;
import com.zensavan.superbossmb.BossApplication;
import com.zensavan.superbossmb.R;
import com.zensavan.superbossmb.shouye.qiankuan.adapter.QkListAdapter;
import com.zensavan.superbossmb.shouye.qiankuan.bean.QkListBean;
import com.zensavan.superbossmb.url.Urls;
import com.zensavan.superbossmb.util.Header;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class QkSearchActivity extends BaseActivity implements AbPullToRefreshView.OnHeaderRefreshListener,
        AbPullToRefreshView.OnFooterLoadListener {

    private EditText et_qk_search;
    private AbPullToRefreshView pv_qk_search;
    private ListView lv_qk_search;
    private QkListAdapter adapter;
    /**
     * Shared with each new adapter; page 1 clears it and later pages append to it.
     */
    private List<Object> qkList = new ArrayList<>();
    private String startDate = "";
    private String endDate = "";
    /**
     * Name filter sent with each request; set from the search box on submit, and empty before the
     * first search.
     */
    private String oweName = "";
    private int start = 1;
    private int end = 20;
    /**
     * Size of the last page, or 0 after an empty or failed response; pull-up moves to the next
     * page only when it is non-zero.
     */
    private int num;
    /**
     * 0 after pull-down, 1 after pull-up; the initial 3 means no pull animation is pending.
     */
    private int status = 3;
    private String type = "";
    private LinearLayout ll_no_search;
    /**
     * Request code whose result reloads page 1 of the current search.
     */
    public static final int Result_List_reflush = 22222;

    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if (status == 0) {
                pv_qk_search.onHeaderRefreshFinish();
            }

            if (status == 1) {
                pv_qk_search.onFooterLoadFinish();
            }
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.shouye_qk_search_activity;
    }

    @Override
    protected void initView() {
        new Header(QkSearchActivity.this, this).initNaviBar("搜索");
        et_qk_search = (EditText) findViewById(R.id.et_qk_search);
        pv_qk_search = (AbPullToRefreshView) findViewById(R.id.pv_qk_search);
        lv_qk_search = (ListView) findViewById(R.id.lv_qk_search);
        ll_no_search = (LinearLayout) findViewById(R.id.ll_no_search);
    }

    @Override
    protected void setListener() {
        et_qk_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // IME_ACTION_UNSPECIFIED also covers a plain Enter key, so both submit; returning
                // true consumes the action, while other actions fall through.
                if (actionId == EditorInfo.IME_ACTION_UNSPECIFIED || actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // A blank or whitespace-only query only shows a toast and leaves the current
                    // results in place.
                    if (et_qk_search.getText().toString().trim().equals("") || et_qk_search.getText().toString() == null) {
                        ShowUtil.showToast(QkSearchActivity.this, "搜索内容不能为空");
                    } else {
                        // Old rows and adapter are dropped before the request so nothing from the
                        // previous query shows while it loads.
                        qkList.clear();
                        lv_qk_search.setAdapter(null);
                        start = 1;
                        oweName = et_qk_search.getText().toString();
                        searchQkData();
                    }
                    return true;
                } else {
                    return false;
                }
            }
        });

        pv_qk_search.setOnHeaderRefreshListener(this);
        pv_qk_search.setOnFooterLoadListener(this);
    }

    /**
     * Starts one load of page start for oweName; OptData calls callData for the response and
     * passes the QkListBean result to showData.
     */
    private void searchQkData() {
        showProgressBar();
        new OptData<QkListBean>(this).readData(new QueryData<QkListBean>() {

            @Override
            public void showData(QkListBean result) {
                ll_no_search.setVisibility(View.GONE);
                hideProgressBar();
                handler.sendEmptyMessage(0);
                if (result != null) {
                    if (result.isok()) {
                        if (result.data != null) {
                            if (result.data.oweMoneyModels.size() > 0) {
                                num = result.data.oweMoneyModels.size();

                                // Page 1 replaces the list and later pages append; either way a
                                // new adapter is set, built with the text currently in the search
                                // box.
                                if (start == 1) {
                                    qkList.clear();
                                }
                                qkList.addAll(result.data.oweMoneyModels);
                                adapter = new QkListAdapter(QkSearchActivity.this, qkList, et_qk_search.getText().toString(), type);
                                lv_qk_search.setAdapter(adapter);
                            } else {
                                // An empty page 1 shows the no-result view; an empty later page
                                // reports that everything is loaded, and num = 0 stops the next
                                // pull-up from advancing.
                                num = 0;
                                if (start == 1) {
                                    ll_no_search.setVisibility(View.VISIBLE);
                                } else {
                                    ShowUtil.showToast(QkSearchActivity.this, "亲，已加载全部数据");
                                }
                            }
                        }
                    } else {
                        // A not-ok result goes to Urls.resetLogin and the list is left unchanged.
                        Urls.resetLogin(QkSearchActivity.this, result);
                    }
                } else {
                    // A null result is treated as a network failure and zeroes num.
                    num = 0;
                    Toast toast = Toast.makeText(QkSearchActivity.this, "请检查网络", Toast.LENGTH_SHORT);
                    VdsAgent.showToast(toast);
                }
            }

            @Override
            public String callData() {
                HttpNetRequest request = new HttpNetRequest();
                Map<String, Object> paraValues = new HashMap<>();
                paraValues.put("orgId", BossApplication.loginUser.orgid);
                paraValues.put("startDate", startDate);
                paraValues.put("endDate", endDate);
                // oweType is "1" for "wqsq" and "2" otherwise, as in the main list request.
                paraValues.put("oweType", "wqsq".equals(type)?"1":"2");
                paraValues.put("page", start);
                paraValues.put("rows", end);
                paraValues.put("oweName", oweName);
                return request.connects("https://ledger.example/bookkeeping/oweMoneyList", Urls.setdatas(paraValues, QkSearchActivity.this));
            }
        }, QkListBean.class);

    }

    @Override
    protected void initData() {
        // Only the mode is read here; without the extra, type stays empty and requests send
        // oweType "2".
        Intent intent = getIntent();
        if (intent != null) {
            if (intent.hasExtra("type")) {
                type = intent.getStringExtra("type");
            }
        }
    }

    @Override
    public void onHeaderRefresh(AbPullToRefreshView view) {
        // Re-runs the last submitted query from page 1, dropping the shown rows first.
        start = 1;
        end = 20;
        qkList.clear();
        lv_qk_search.setAdapter(null);
        searchQkData();
        status = 0;
    }

    @Override
    public void onFooterLoad(AbPullToRefreshView view) {
        // When the last page had no items start is not advanced, so the same page is requested
        // again.
        if (num != 0) {
            start = start + 1;
        }
        searchQkData();
        status = 1;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case Result_List_reflush:
                // resultCode is ignored; page 1 of the current search is requested again.
                start = 1;
                searchQkData();
                break;
            default:
                break;
        }
    }
}
