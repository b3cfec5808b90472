/*
 * Runs a paged search of agent member records by name or phone number and shows the matches in a
 * pull-to-refresh list. The keyboard search action, the search icon and a pull-down all reset
 * paging and call searchData, and a pull-up asks for the next page. searchData sends the query on
 * a worker through OptData and gets the parsed page back in showData. showData appends the rows to
 * fensilist, which is shared with the adapter, then posts to the handler to stop whichever refresh
 * gesture started the request.
 */
package com.zensavan.superbossmb.wangdian.agentguanli;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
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
import com.zensavan.superbossmb.url.Urls;
import com.zensavan.superbossmb.wangdian.fensiguanli.bean.FenSiList;
import com.zensavan.superbossmb.wangdian.fensiguanli.bean.FenSiListBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Description:代理人搜索界面
 */
public class AgentSearchActivity extends BaseActivity implements View.OnClickListener, AbPullToRefreshView.OnHeaderRefreshListener, AbPullToRefreshView.OnFooterLoadListener {
    private EditText search_edittext;
    private ImageView search_image;
    private TextView search_cancle;
    private ListView search_listview;
    private AbPullToRefreshView abPullToRefreshView;//下拉刷新和加载更多
    /**
     * False from the moment searchData sends a request until showData runs, so the icon and
     * keyboard search can't start a second query while one is pending.
     */
    private boolean searchFlag = true;
    private LinearLayout ll_no_search;
    private AgentSearchAdapter adapter;
    private List<FenSiList> fensilist = new ArrayList<FenSiList>();
    /**
     * Tells the handler which gesture to finish: 0 for pull-down, 1 for pull-up. The starting
     * value 3 matches neither, so a search from the icon or keyboard stops no animation.
     */
    private int status = 3;
    /**
     * One-based page number sent as "page"; it is reset to 1 on every new search or pull-down.
     */
    private int start = 1;
    /**
     * Page size sent as "rows"; it stays 10 and is never advanced like start.
     */
    private int end = 10;
    private String typemark;
    /**
     * Number of rows the last response returned; onFooterLoad moves to the next page only when
     * this is non-zero.
     */
    private int num = 0;


    /**
     * Receives the empty message that showData sends after each response, so the refresh widget is
     * stopped only once data or an error has arrived.
     */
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

        }
    };

    @Override
    protected void initView() {
        BossApplication.getApplication().addActivity(this);
        search_edittext = (EditText) findViewById(R.id.search_edittext);
        search_image = (ImageView) findViewById(R.id.search_image);
        search_cancle = (TextView) findViewById(R.id.search_cancle);
        search_listview = (ListView) findViewById(R.id.search_listview);
        abPullToRefreshView = (AbPullToRefreshView) findViewById(R.id.abPullToRefreshView);
        ll_no_search = (LinearLayout) findViewById(R.id.ll_no_search);
    }

    @Override
    protected void setListener() {
        search_image.setOnClickListener(this);
        search_cancle.setOnClickListener(this);
        abPullToRefreshView.setOnHeaderRefreshListener(this);
        abPullToRefreshView.setOnFooterLoadListener(this);
        search_edittext.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView arg0, int actionId, KeyEvent arg2) {
                // IME_NULL is what the editor reports for a plain Enter key, so both the soft
                // keyboard's search button and Enter start a search.
                if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_NULL) {
                    if (searchFlag) {
                        if (!search_edittext.getText().toString().trim().equals("") && search_edittext.getText().toString() != null) {
                            // Clearing the shared list and notifying empties the visible rows at
                            // once; with the list empty, showData then builds a new adapter for
                            // the new term.
                            fensilist.clear();
                            if (adapter != null) {
                                adapter.notifyDataSetChanged();
                            }
                            start = 1;
                            end = 10;
                            searchData();
                        } else {
                            ShowUtil.showToast(AgentSearchActivity.this, "搜索内容不能为空");
                        }
                    }
                    // The action is consumed even when a request is pending or the text is blank,
                    // so the keyboard does not run its default handling.
                    return true;
                }
                return false;
            }
        });

    }

    @Override
    protected void initData() {
        Bundle extras = getIntent().getExtras();
        // Passed unchanged as the "typemark" query parameter, which selects the kind of member
        // list the server searches.
        typemark = extras.getString("typemark");
        search_edittext.setHint("按姓名或电话号码搜索");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_search;
    }


    /**
     * Builds the query from orgid, typemark, page and row count, sorted by createdate descending.
     * callData runs the HTTP request, and showData handles the parsed FenSiListBean.
     */
    public void searchData() {
        searchFlag = false;
        showProgressBar();
        OptData<FenSiListBean> optData = new OptData<>(this);
        optData.readData(new QueryData<FenSiListBean>() {
            @Override
            public String callData() {
                HttpNetRequest httpNetRequest = new HttpNetRequest();
                Map<String, Object> object = new HashMap<>();
                object.put("orgid", BossApplication.loginUser.orgid);
                object.put("sort", "createdate");
                object.put("order", "desc");
                object.put("typemark", typemark);
                object.put("page", start);
                object.put("rows", end);
                // The raw text, untrimmed, is sent as the search term, so leading or trailing
                // spaces reach the server.
                object.put("queryparam", search_edittext.getText().toString());
                Log.e("代理人管理查询", "http://superboss.example/hgjMember/getHgjMemberList" + Urls.setdatas(object, AgentSearchActivity.this));
                String strGroupHttp = httpNetRequest.connects("http://superboss.example/hgjMember/getHgjMemberList", Urls.setdatas(object, AgentSearchActivity.this));
                return strGroupHttp;
            }

            @Override
            public void showData(FenSiListBean fenSiBean) {
                ll_no_search.setVisibility(View.GONE);
                hideProgressBar();
                // num is cleared first so that an error or empty page leaves it at 0, and the next
                // pull-up then asks for the same page again.
                num = 0;
                searchFlag = true;
                if (fenSiBean != null) {
                    if (fenSiBean.isok()) {
                        if (fenSiBean.getData() != null) {
                            if (fenSiBean.getData().getRows() != null && fenSiBean.getData().getRows().size() > 0) {
                                num = fenSiBean.getData().getRows().size();
                                // An empty list means this is the first page of a new search, so a
                                // new adapter is made with the current text as the term to
                                // highlight. Later pages only append and notify.
                                if (fensilist.size() == 0) {
                                    fensilist.addAll(fenSiBean.getData().getRows());
                                    adapter = new AgentSearchAdapter(AgentSearchActivity.this, fensilist, search_edittext.getText().toString());
                                    search_listview.setAdapter(adapter);
                                } else {
                                    fensilist.addAll(fenSiBean.getData().getRows());
                                    adapter.notifyDataSetChanged();
                                }
                            } else {
                                num = 0;
                                // No rows on page 1 means the search found nothing, so the
                                // no-result view is shown. On a later page it only means the
                                // results have run out.
                                if (start == 1) {
                                    ll_no_search.setVisibility(View.VISIBLE);
                                } else {
                                    Toast.makeText(AgentSearchActivity.this, "亲,暂无数据了!", Toast.LENGTH_SHORT).show();
                                }
                            }
                        }

                    } else {
                        // A failed response shows the server's message and the no-result view but
                        // leaves any rows already loaded in place.
                        ShowUtil.showToast(AgentSearchActivity.this, fenSiBean.getMsg());
                        ll_no_search.setVisibility(View.VISIBLE);
                    }
                }
                //停止刷新或加载
                handler.sendEmptyMessage(0);
            }
        }, FenSiListBean.class);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.search_image:
                if (searchFlag) {
                    if (!search_edittext.getText().toString().trim().equals("") && search_edittext.getText().toString() != null) {
                        fensilist.clear();
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                        start = 1;
                        end = 10;
                        searchData();
                    } else {
                        ShowUtil.showToast(AgentSearchActivity.this, "搜索内容不能为空");
                    }
                }
                break;
            case R.id.search_cancle:
                finish();
                break;

        }
    }

    @Override
    public void onHeaderRefresh(AbPullToRefreshView abPullToRefreshView) {
        // A pull-down repeats the current search text from page 1 and discards the rows already
        // shown.
        start = 1;
        end = 10;
        fensilist.clear();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        searchData();
        status = 0;

    }

    @Override
    public void onFooterLoad(AbPullToRefreshView abPullToRefreshView) {
        // Example: page 2 returns 10 rows, so num is 10 and the next pull-up requests page 3. If
        // page 3 returns nothing, num becomes 0 and later pull-ups keep requesting page 3 rather
        // than skipping ahead.
        if (num !=0){
            start = start + 1;
        }
        searchData();
        status = 1;
    }
}
