/*
 * Searches the agent review list by phone number. A tap on the search icon or the keyboard's
 * search or enter key sends the typed number for page 1, a pull-down reloads page 1, and a pull-up
 * asks for the next page. Every request goes through getDailirenSqList. Its callback reads the
 * shared status, page, list and adapter fields to decide whether to replace the shown rows or
 * append to them. The handlers reset page, list and adapter before the request and set status for
 * the callback to read, and the callback then puts status back to 3.
 */
package com.zensavan.superbossmb.wangdian.agentguanli;

import android.content.Context;
import android.text.InputType;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.zensavan.superbossmb.wangdian.agentguanli.adapter.DailirenShAdapter;
import com.zensavan.superbossmb.wangdian.agentguanli.bean.DailirenShBean;
import com.zensavan.superbossmb.wangdian.agentguanli.bean.DailirenShItem;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class DailirenSearchActivity extends BaseActivity {
    /**
     * Gates both search triggers; nothing in this class sets it false, so searching is always
     * allowed here.
     */
    private boolean searchFlag = true;
    private EditText search_edittext;
    private ImageView search_image;
    private TextView search_cancle;
    private ListView search_listview;
    private AbPullToRefreshView abPullToRefreshView;
    private DailirenShAdapter adapter;
    private List<DailirenShItem> list;
    private LinearLayout ll_no_search;
    /**
     * Which kind of load is pending: 0 after a pull-down, 1 after a pull-up, 3 for a plain search
     * or idle; showData uses it to pick the spinner to stop and whether to append.
     */
    private int status = 3;
    /**
     * 1-based page number sent to the server; a failed or empty pull-up steps it back so the same
     * page is asked for again.
     */
    private int page = 1;
    /**
     * Page size sent as rows; nothing in this class changes it from 10.
     */
    private int rows = 10;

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


        ll_no_search = (LinearLayout) findViewById(R.id.ll_no_search);

        // Focuses the field and opens the soft keyboard as soon as the views are bound, so typing
        // can start at once.
        search_edittext.setFocusableInTouchMode(true);
        search_edittext.requestFocus();
        InputMethodManager inputManager =
                (InputMethodManager) search_edittext.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.showSoftInput(search_edittext, 0);
    }

    @Override
    protected void setListener() {
        search_image.setOnClickListener(new View.OnClickListener() {

            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (searchFlag) {
                    // Only the trimmed text is checked for being empty, but the request sends the
                    // untrimmed text. Clearing list, page and adapter makes showData build a new
                    // adapter from page 1 instead of appending.
                    if (!search_edittext.getText().toString().trim().equals("") && search_edittext.getText().toString() != null) {
                        list = null;
                        page = 1;
                        adapter = null;
                        getDailirenSqList();//查询代理人列表
                    } else {
                        ShowUtil.showToast(DailirenSearchActivity.this, "搜索内容不能为空");
                    }
                }

            }
        });

        search_cancle.setOnClickListener(new View.OnClickListener() {

            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                finish();
                // The same result code 50000 is set by onBackPressed, so the caller sees one code
                // for either way out.
                setResult(50000);
            }
        });

        //向下拉
        abPullToRefreshView.setOnHeaderRefreshListener(new AbPullToRefreshView.OnHeaderRefreshListener() {

            @Override
            public void onHeaderRefresh(AbPullToRefreshView view) {
                // Starts over from page 1 with no list or adapter, so the reply replaces all rows;
                // status 0 tells showData to stop the header spinner.
                page = 1;
                list = null;
                adapter = null;
                getDailirenSqList();//查询代理人列表
                status = 0;

            }
        });

        abPullToRefreshView.setOnFooterLoadListener(new AbPullToRefreshView.OnFooterLoadListener() {

            @Override
            public void onFooterLoad(AbPullToRefreshView view) {
                // Asks for the next page; status 1 makes showData append to list and stop the
                // footer spinner, or step page back if nothing comes.
                page = page + 1;
                getDailirenSqList();
                status = 1;
            }
        });

        search_edittext.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // 3 is the value of EditorInfo.IME_ACTION_SEARCH, and IME_NULL is what an enter
                // key sends; returning true consumes the action even when the field is empty.
                if (actionId == 3 || actionId == EditorInfo.IME_NULL) {
                    //搜索键或回车键
                    if (searchFlag) {
                        if (!search_edittext.getText().toString().trim().equals("") && search_edittext.getText().toString() != null) {
                            list = null;
                            page = 1;
                            adapter = null;
                            getDailirenSqList();//查询代理人列表
                        } else {
                            ShowUtil.showToast(DailirenSearchActivity.this, "搜索内容不能为空");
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
        // Limits the keyboard to phone input, matching the memberTel filter that callData sends.
        search_edittext.setHint("请按电话号码搜索");
        search_edittext.setInputType(InputType.TYPE_CLASS_PHONE);
        // Asks for the soft keyboard again once, 368 ms later, from the Timer's own background
        // thread.
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {

            @Override
            public void run() {
                InputMethodManager inputManager =
                        (InputMethodManager) search_edittext.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(search_edittext, 0);
            }
        }, 368);
    }


    /**
     * Shows the progress bar and runs one request through OptData: callData builds the query from
     * the current page, rows and typed number, and showData applies the reply to the list.
     */
    public void getDailirenSqList() {
        showProgressBar();
        new OptData<DailirenShBean>(this).readData(new QueryData<DailirenShBean>() {

            @Override
            public void showData(DailirenShBean t) {
                ll_no_search.setVisibility(View.GONE);
                hideProgressBar();
                // Only a footer load adds its page to the rows shown; a search, a refresh or the
                // reload after a review shows the page it gets.
                boolean more = status == 1;
                // Stops whichever spinner started this load, then clears status so a later search
                // is not taken for a pull-up.
                if (status == 0) {
                    abPullToRefreshView.onHeaderRefreshFinish();
                } else if (status == 1) {
                    abPullToRefreshView.onFooterLoadFinish();
                }
                status = 3;
                if (t != null) {
                    if (t.isok()) {
                        if (t.data != null) {
                            // Appends only for a pull-up with an adapter already set; otherwise
                            // the reply becomes the new list with a new adapter. Example: after 10
                            // rows from page 1, a pull-up sets page 2 and status 1, and 10 more
                            // rows make 20 in the same adapter.
                            if (more && adapter != null) {
                                list.addAll(t.data);
                                adapter.notifyDataSetChanged();
                            } else {
                                list = t.data;
                                adapter = new DailirenShAdapter(DailirenSearchActivity.this, list);
                                search_listview.setAdapter(adapter);
                            }
                        } else {
                            // A null data field with rows already shown ends paging: after 20
                            // rows, a pull-up that asked for page 3 leaves page at 2, so the next
                            // pull-up asks for 3 again. With nothing shown it is an empty search
                            // result.
                            if (list != null && list.size() > 0) {
                                ShowUtil.showToast(DailirenSearchActivity.this, "到底了");
                                page = page - 1;
                            } else {
                                ShowUtil.showToast(DailirenSearchActivity.this, "没有搜索到代理人");
                                ll_no_search.setVisibility(View.VISIBLE);
                            }


                        }
                    } else {
                        // A reply that is not ok is handed to Urls.resetLogin, the no-result view
                        // is shown, and a pull-up's page step is undone.
                        Urls.resetLogin(DailirenSearchActivity.this, t);
                        ll_no_search.setVisibility(View.VISIBLE);
                        if (more) {
                            page = page - 1;
                        }
                    }
                } else if (more) {
                    page = page - 1;
                }
            }

            @Override
            public String callData() {
                HttpNetRequest netRequest = new HttpNetRequest();
                Map<String, Object> map = new HashMap<String, Object>();
                map.put("orgId", BossApplication.loginUser.orgid);
                map.put("rows", rows);
                map.put("page", page);
                //按手机号搜索
                map.put("memberTel", search_edittext.getText().toString());
                Log.e("代理人审核列表搜索", "http://service.example/agentRecruit/agentReview" + Urls.setdatas(map, DailirenSearchActivity.this));
                // Urls.setdatas turns the map into the request data for HttpNetRequest.connects;
                // the response string goes back to readData, which was given DailirenShBean.class.
                String netString = netRequest.connects("http://service.example/agentRecruit/agentReview", Urls.setdatas(map, DailirenSearchActivity.this));
                return netString;
            }
        }, DailirenShBean.class);
    }

    @Override
    public void onBackPressed() {
        // Sets the result code after the default back handling; the cancel button sets the same
        // code.
        super.onBackPressed();
        setResult(50000);
    }


}
