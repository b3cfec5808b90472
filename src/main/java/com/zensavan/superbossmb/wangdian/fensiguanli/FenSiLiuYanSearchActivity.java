/*
 * Searches messages by their text, as the input hint says, and lists the matches page by page with
 * pull-to-refresh. The keyboard action and the search icon validate the keyword, clear the list,
 * and reset paging to page 1 with 10 rows before calling searchData. searchData posts the query,
 * and showData either attaches a new adapter or appends rows to the existing one. Pulling down
 * restarts from page 1, and pulling up requests the next page. searchFlag, start, end, num and
 * status are shared between these callbacks, and status tells the handler which pull animation to
 * end after a response.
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
import com.zensavan.superbossmb.wangdian.fensiguanli.adapter.FenSiLiuYanAdapter;
import com.zensavan.superbossmb.wangdian.fensiguanli.bean.FenSiLiuYan;
import com.zensavan.superbossmb.wangdian.fensiguanli.bean.FenSiLiuYanBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FenSiLiuYanSearchActivity extends BaseActivity implements
        View.OnClickListener, AbPullToRefreshView.OnHeaderRefreshListener,
        AbPullToRefreshView.OnFooterLoadListener {
    private EditText search_edittext;
    private ImageView search_image;
    private TextView search_cancle;
    private ListView search_listview;
    private AbPullToRefreshView abPullToRefreshView;
    private FenSiLiuYanAdapter adapter;
    /**
     * Backing list for the adapter. An empty list at response time is what makes showData create a
     * new adapter.
     */
    private List<FenSiLiuYan> list = new ArrayList<FenSiLiuYan>();
    private boolean searchFlag = true;// flag==false表示正在加载
    private int start = 1;// 要显示数据的起始
    private int end = 10;// 每页显示的条数
    /**
     * The initial 3 matches neither handler branch, so a first search from the keyboard or icon
     * finishes no pull animation.
     */
    private int status = 3;// 1：表示上拉加载；0：表示下拉刷新；
    /**
     * Row count from the last response, or 0 after an empty or failed one. Only a non-zero value
     * lets onFooterLoad move to the next page.
     */
    private int num = 0;

    @Override
    protected int getLayoutId() {
        // Uses the same layout and view ids as the member-list search screen.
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
                        // Reacts to the keyboard's search action and to IME_NULL, which a hardware
                        // Enter key sends.
                        if (actionId == EditorInfo.IME_ACTION_SEARCH
                                || actionId == EditorInfo.IME_NULL) {
                            // While a request is pending (searchFlag false), the action is
                            // ignored.
                            if (searchFlag) {
                                // A keyword that trims to nothing only triggers a toast. A valid
                                // keyword is sent without trimming.
                                if (!search_edittext.getText().toString()
                                        .trim().equals("")
                                        && search_edittext.getText().toString().trim() != null) {// 关键词不能为空
                                    // The list is emptied and paging reset so that the first
                                    // response builds a fresh adapter for this keyword.
                                    list.clear();
                                    start = 1;// 要显示数据的起始
                                    end = 10;// 每页显示的条数
                                    searchData();
                                } else {
                                    ShowUtil.showToast(FenSiLiuYanSearchActivity.this,
                                            "搜索内容不能为空");
                                }
                            }
                        }

                        // Returns false in every case, so the editor action is reported as
                        // unhandled even when a search was started.
                        return false;
                    }
                });
    }

    @Override
    protected void initData() {
        search_edittext.setHint("按留言内容搜索");
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.search_image:
                // A tap while a request is pending is ignored, and a blank keyword shows a toast
                // instead of searching.
                if (searchFlag) {
                    if (!search_edittext.getText().toString().trim()
                            .equals("")
                            && search_edittext.getText().toString().trim() != null) {// 关键词不能为空
                        list.clear();
                        start = 1;// 要显示数据的起始
                        end = 10;// 每页显示的条数
                        searchData();
                    }else {
                        ShowUtil.showToast(FenSiLiuYanSearchActivity.this,"搜索内容不能为空");
                    }
                }
                break;
            case R.id.search_cancle:
                // Cancel closes the screen.
                finish();
                break;
            default:
                break;
        }
    }

    public void searchData() {
        showProgressBar();
        // Stays false until showData runs, which keeps the icon and keyboard from starting a
        // second request meanwhile.
        searchFlag = false;
        new OptData<FenSiLiuYanBean>(FenSiLiuYanSearchActivity.this)
                .readData(new QueryData<FenSiLiuYanBean>() {
                    @Override
                    public String callData() {
                        HttpNetRequest request = new HttpNetRequest();
                        Map<String, Object> map = new HashMap<String, Object>();
                        // Sends the logged-in user's orgid, the keyword as typed, the page number
                        // and the rows per page. No sort order is sent. For example, a first
                        // search for "ok" sends page=1, rows=10, queryparam=ok.
                        map.put("orgid", BossApplication.loginUser.orgid);
                        map.put("queryparam", search_edittext.getText().toString());
                        map.put("page", start);
                        map.put("rows", end);
                        // Prints the endpoint followed by the same parameters passed to connects.
                        System.out.println("http://api.example/hgjMemberMsg/hgjMemberMsgList"
                                + Urls.setdatas(map, FenSiLiuYanSearchActivity.this));
                        // The raw response string is returned. readData, given
                        // FenSiLiuYanBean.class, delivers the resulting bean to showData.
                        return request.connects("http://api.example/hgjMemberMsg/hgjMemberMsgList",
                                Urls.setdatas(map, FenSiLiuYanSearchActivity.this));
                    }

                    @Override
                    public void showData(FenSiLiuYanBean bean) {
                        // These resets run before any check on the bean, so even a null response
                        // re-enables searching and clears num.
                        hideProgressBar();
                        searchFlag = true;
                        num = 0;
                        // Asks the handler to finish the pull animation named by status.
                        handler.sendEmptyMessage(0);
                        if (bean != null) {
                            if (bean.isok()) {
                                if (bean.getData() != null) {
                                    if (bean.getData().getRows() != null
                                            && bean.getData().getRows().size() > 0) {
                                        // For example, a full page of 10 sets num to 10, so the
                                        // next pull-up moves start from 1 to 2.
                                        num = bean.getData().getRows().size();
                                        // When the list is empty (first page after a reset), a new
                                        // adapter is attached. Otherwise rows are appended and the
                                        // current adapter is refreshed.
                                        if (list.size() == 0) {
                                            list.addAll(bean.getData().getRows());
                                            adapter = new FenSiLiuYanAdapter(
                                                    FenSiLiuYanSearchActivity.this,
                                                    list);
                                            search_listview
                                                    .setAdapter(adapter);
                                        } else {
                                            list.addAll(bean.getData().getRows());
                                            adapter.notifyDataSetChanged();
                                        }

                                    } else {
                                        // Keeping num at 0 means the next pull-up repeats this
                                        // page number instead of advancing.
                                        num = 0;
                                        ShowUtil.showToast(FenSiLiuYanSearchActivity.this,
                                                "亲，暂无数据！");
                                    }
                                }
                            } else {
                                // A response that is not ok goes to Urls.resetLogin along with
                                // this activity.
                                Urls.resetLogin(FenSiLiuYanSearchActivity.this,
                                        bean);
                            }
                        }
                    }
                }, FenSiLiuYanBean.class);
    }

    @Override
    public void onFooterLoad(AbPullToRefreshView view) {
        // Advances only after a non-empty page. For example, after page 4 returns nothing, the
        // next pull-up asks for page 4 again.
        if (num != 0) {
            start++;
        }
        // Neither searchFlag nor the keyword is checked on this path.
        searchData();
        status = 1;// 上啦刷新
    }

    @Override
    public void onHeaderRefresh(AbPullToRefreshView view) {
        start = 1;// 要显示数据的起始
        end = 10;// 每页显示的条数
        // Emptying the list and notifying the adapter clears the screen now and makes showData
        // attach a new adapter for page 1.
        list.clear();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        searchData();
        status = 0;// 下拉刷新
    }

    /**
     * Calls onHeaderRefreshFinish for status 0 and onFooterLoadFinish for status 1, and does
     * nothing for any other value.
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
}
