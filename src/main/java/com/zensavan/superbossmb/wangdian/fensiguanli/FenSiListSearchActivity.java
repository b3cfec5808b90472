/*
 * Runs a keyword search over the organisation's member list and shows the matches page by page,
 * with pull-to-refresh. A search from the keyboard or the search icon clears the shown rows,
 * resets paging to page 1 with 10 rows, and calls searchData, which sends the query; showData then
 * adds the returned rows to the list. Pulling down restarts from page 1, and pulling up asks for
 * the next page. The callbacks share searchFlag, start, end, num and status: searchFlag blocks a
 * new keyword search while a request is out, and status tells the handler which pull animation to
 * end once a response arrives.
 */
package com.zensavan.superbossmb.wangdian.fensiguanli;

import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ab.view.pullview.AbPullToRefreshView;
import com.example.estewardslib.base.BaseActivity;
import com.example.estewardslib.util.HttpNetRequest;
import com.example.estewardslib.util.OptData;
import com.example.estewardslib.util.QueryData;
import com.example.estewardslib.util.ShowUtil;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.zensavan.superbossmb.BossApplication;
import com.zensavan.superbossmb.R;
import com.zensavan.superbossmb.url.Urls;
import com.zensavan.superbossmb.wangdian.fensiguanli.adapter.FenSiSearchAdapter;
import com.zensavan.superbossmb.wangdian.fensiguanli.bean.FenSiList;
import com.zensavan.superbossmb.wangdian.fensiguanli.bean.FenSiListBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FenSiListSearchActivity extends BaseActivity implements
        View.OnClickListener, AbPullToRefreshView.OnHeaderRefreshListener,
        AbPullToRefreshView.OnFooterLoadListener {
    private EditText search_edittext;
    private ImageView search_image;
    private TextView search_cancle;
    private ListView search_listview;
    /**
     * True when no request is outstanding. searchData sets it false and showData sets it back, so
     * icon and keyboard searches are ignored in between.
     */
    private boolean searchFlag = true;
    private List<FenSiList> fensilist = new ArrayList<FenSiList>();
    private AbPullToRefreshView abPullToRefreshView;
    /**
     * Starts at 3, which matches neither branch in the handler, so a search started from the
     * keyboard or icon before any pull ends no animation.
     */
    private int status = 3;// 1：表示上拉加载；0：表示下拉刷新；
    private FenSiSearchAdapter adapter;
    /**
     * Sent as the 1-based "page" parameter. onFooterLoad advances it, and every new search or
     * pull-down puts it back to 1.
     */
    private int start = 1;// 要显示数据的起始
    private int end = 10;// 每页显示的条数
    /**
     * Row count of the last response, or 0 when that response was empty or failed. onFooterLoad
     * moves to the next page only while this is non-zero.
     */
    private int num = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_search;
    }

    @Override
    protected void initView() {
        BossApplication.getApplication().addActivity(this);
        search_edittext = (EditText) findViewById(R.id.search_edittext);
        search_image = (ImageView) findViewById(R.id.search_image);
        search_cancle = (TextView) findViewById(R.id.search_cancle);
        search_listview = (ListView) findViewById(R.id.search_listview);
        abPullToRefreshView = (AbPullToRefreshView) findViewById(R.id.abPullToRefreshView);
    }

    @Override
    protected void setListener() {
        search_image.setOnClickListener(this);
        search_cancle.setOnClickListener(this);
        abPullToRefreshView.setOnHeaderRefreshListener(this);
        abPullToRefreshView.setOnFooterLoadListener(this);
        search_edittext
                .setOnEditorActionListener(new TextView.OnEditorActionListener() {
                    @Override
                    public boolean onEditorAction(TextView v,
                                                  int actionId, KeyEvent event) {
                        // Accepts both the keyboard's search action and IME_NULL, which is what a
                        // hardware Enter key reports.
                        if (actionId == EditorInfo.IME_ACTION_SEARCH
                                || actionId == EditorInfo.IME_NULL) {
                            // While a request is in flight, the action is still consumed (true is
                            // returned) but no second search starts.
                            if (searchFlag) {
                                // The keyword is checked after trimming, so "   " counts as empty,
                                // but searchData sends the untrimmed text.
                                if (!search_edittext.getText().toString()
                                        .trim().equals("")
                                        && search_edittext.getText().toString() != null) {// 关键词不能为空
                                    // Clearing the list first makes showData attach a fresh
                                    // adapter instead of appending to the previous keyword's rows.
                                    fensilist.clear();
                                    start = 1;// 要显示数据的起始
                                    end = 10;// 每页显示的条数
                                    searchData();
                                } else {
                                    ShowUtil.showToast(
                                            FenSiListSearchActivity.this, "搜索内容不能为空");
                                }
                            }
                            return true;
                        }
                        return false;
                    }
                });
    }

    @Override
    protected void initData() {
        search_edittext.setHint("按姓名搜索");
    }

    public void searchData() {
        // Cleared before the request goes out so that repeated taps cannot start overlapping
        // searches; only showData sets it back.
        searchFlag = false;
        showProgressBar();
        new OptData<FenSiListBean>(FenSiListSearchActivity.this)
                .readData(new QueryData<FenSiListBean>() {
                    @Override
                    public String callData() {
                        // The string returned by connects is the raw response. readData is given
                        // FenSiListBean.class and delivers a bean of that type to showData.
                        HttpNetRequest request = new HttpNetRequest();
                        Map<String, Object> map = new HashMap<String, Object>();
                        // Query: the logged-in user's orgid, newest created first, typemark "1",
                        // page start with end rows, and the keyword as typed. For example, the
                        // second page of a search for "li" sends page=2, rows=10, queryparam=li.
                        map.put("orgid", BossApplication.loginUser.orgid);
                        map.put("sort", "createdate");// 创建时间
                        map.put("order", "desc");// 倒序
                        map.put("typemark", "1");
                        map.put("page", start);// 第几页
                        map.put("rows", end);// 每页加载的条数
                        map.put("queryparam", search_edittext.getText()
                                .toString());
                        // Prints the endpoint followed by the same parameters that are passed to
                        // connects below.
                        System.out.println("http://api.example/hgjMember/getHgjMemberList"
                                + Urls.setdatas(map,
                                FenSiListSearchActivity.this));
                        return request.connects("http://api.example/hgjMember/getHgjMemberList",
                                Urls.setdatas(map, FenSiListSearchActivity.this));
                    }

                    @Override
                    public void showData(FenSiListBean bean) {
                        // Runs for every response, including a null bean, so the progress bar,
                        // searchFlag and num are reset before the bean is inspected.
                        hideProgressBar();
                        searchFlag = true;
                        num = 0;
                        // Lets the handler finish whichever pull animation status names. For
                        // status 3, nothing is finished.
                        handler.sendEmptyMessage(0);
                        if (bean != null) {
                            if (bean.isok()) {
                                if (bean.getData() != null) {
                                    if (bean.getData().getRows() != null
                                            && bean.getData().getRows().size() > 0) {
                                        // For example, a full page sets num to 10 and a last
                                        // partial page might set it to 4. Either value lets the
                                        // next pull-up request the following page.
                                        num = bean.getData().getRows().size();
                                        // An empty list means this is the first page after a
                                        // reset, so a new adapter is attached. Otherwise the rows
                                        // are appended and the existing adapter is notified.
                                        if (fensilist.size() == 0) {
                                            fensilist.addAll(bean.getData()
                                                    .getRows());
                                            adapter = new FenSiSearchAdapter(
                                                    FenSiListSearchActivity.this,
                                                    fensilist);
                                            search_listview
                                                    .setAdapter(adapter);
                                        } else {
                                            fensilist.addAll(bean.getData()
                                                    .getRows());
                                            adapter.notifyDataSetChanged();
                                        }

                                    } else {
                                        // On an empty page num stays 0, so the next pull-up asks
                                        // for this same page again rather than skipping past it.
                                        num = 0;
                                        ShowUtil.showToast(FenSiListSearchActivity.this,
                                                "亲，暂无数据");
                                    }
                                }
                            } else {
                                // A bean that is not ok is handed to Urls.resetLogin together with
                                // this activity.
                                Urls.resetLogin(FenSiListSearchActivity.this,
                                        bean);
                            }
                        }
                    }
                }, FenSiListBean.class);
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        // Reports the click to the GrowingIO agent before the switch handles it.
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.search_image:
                // Same rules as the keyboard action: nothing happens while a request is pending,
                // and a blank keyword only shows a toast.
                if (searchFlag) {
                    if (!search_edittext.getText().toString().trim().equals("")
                            && search_edittext.getText().toString() != null) {// 关键词不能为空
                        fensilist.clear();
                        start = 1;// 要显示数据的起始
                        end = 10;// 每页显示的条数
                        searchData();
                    } else {
                        ShowUtil.showToast(FenSiListSearchActivity.this, "搜索内容不能为空");
                    }
                }
                break;
            case R.id.search_cancle:
                // Cancel simply closes the screen.
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Finishes the pull animation that status names. Any other value, such as the initial 3,
     * leaves the refresh view untouched.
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
    public void onFooterLoad(AbPullToRefreshView view) {
        // For example, if page 2 returned 10 rows, start becomes 3. If page 3 then returns
        // nothing, num is 0 and the next pull-up asks for page 3 again.
        if (num != 0) {
            start++;
        }
        // This path checks neither searchFlag nor the keyword before sending the request.
        searchData();
        // Status 1 makes the handler call onFooterLoadFinish when the response arrives.
        status = 1;// 上啦刷新

    }

    @Override
    public void onHeaderRefresh(AbPullToRefreshView view) {
        start = 1;// 要显示数据的起始
        end = 10;// 每页显示的条数
        // Clearing the list and notifying the adapter empties the screen at once, and it makes
        // showData attach a new adapter for page 1.
        fensilist.clear();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        searchData();
        // Status 0 makes the handler call onHeaderRefreshFinish when the response arrives.
        status = 0;// 下拉刷新
    }

}
