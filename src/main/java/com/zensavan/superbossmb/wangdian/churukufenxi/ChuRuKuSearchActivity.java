/*
 * Searches stock products by name or item number and pages through the results 20 rows at a time.
 * Submitting the keyboard search action resets to page 1, hides the keyboard and fetches.
 * Pull-down refresh also resets to page 1, and pull-up loads the next page. getSpkcList sends the
 * search text, page size and page number. Its showData replaces the list on page 1 and appends
 * rows for later pages, stepping page back when a request fails. Tapping a row opens
 * ChuRukuHistoryActivity with that product's number, name and image URL.
 */
package com.zensavan.superbossmb.wangdian.churukufenxi;

import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ab.view.pullview.AbPullToRefreshView;
import com.example.estewardslib.base.BaseActivity;
import com.example.estewardslib.util.Header;
import com.example.estewardslib.util.HttpNetRequest;
import com.example.estewardslib.util.OptData;
import com.example.estewardslib.util.QueryData;
import com.example.estewardslib.util.ShowUtil;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.zensavan.superbossmb.BossApplication;
import com.zensavan.superbossmb.R;
import com.zensavan.superbossmb.url.Urls;
import com.zensavan.superbossmb.wangdian.churukufenxi.adapter.SpkcAdapter;
import com.zensavan.superbossmb.wangdian.churukufenxi.bean.SpkcBean;
import com.zensavan.superbossmb.wangdian.churukufenxi.bean.SpkcItemBean;
import com.ta.utdid2.android.utils.NetworkUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 出入库商品搜索界面
 */
public class ChuRuKuSearchActivity extends BaseActivity {
    @Override
    protected int getLayoutId() {
        return R.layout.wd_activity_spkc_search;
    }

    private Header header;
    private EditText et_search;
    private AbPullToRefreshView pv_spkc_search;
    private ListView lv_spkc_search;
    /**
     * The 1-based page being requested. Callers change it before getSpkcList, and every failure
     * path steps it back, never below 1.
     */
    private int page = 1;
    /**
     * Sent as the page size in each request.
     */
    private int rows = 20;
    /**
     * The adapter's backing list; later pages append into it, and row clicks index into it by
     * position.
     */
    private List<SpkcItemBean> spkcItemList;
    private SpkcAdapter spkcAdapter;


    @Override
    protected void initView() {
        header = new Header(this, this);
        header.initNaviBar("搜索");
        et_search = (EditText) findViewById(R.id.et_search);
        et_search.setHint("请输入搜索内容");
        pv_spkc_search = (AbPullToRefreshView) findViewById(R.id.pv_spkc_search);
        lv_spkc_search = (ListView) findViewById(R.id.lv_spkc_search);
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void setListener() {
        pv_spkc_search.setOnHeaderRefreshListener(new AbPullToRefreshView.OnHeaderRefreshListener() {
            @Override
            public void onHeaderRefresh(AbPullToRefreshView view) {
                //这里写刷新数据的业务
                page = 1;
                getSpkcList();
                pv_spkc_search.onHeaderRefreshFinish();
            }
        });
        pv_spkc_search.setOnFooterLoadListener(new AbPullToRefreshView.OnFooterLoadListener() {
            @Override
            public void onFooterLoad(AbPullToRefreshView view) {
                // Advanced before the request; getSpkcList steps it back if the load fails, e.g. 2
                // to 3 and back to 2.
                page = page + 1;
                getSpkcList();
                pv_spkc_search.onFooterLoadFinish();
            }
        });
        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action is handled; returning false for other actions leaves them
                // to the default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    page = 1;
                    hintKbTwo();
                    getSpkcList();
                    return true;
                }
                return false;
            }
        });
        lv_spkc_search.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @Instrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                VdsAgent.onItemClick(this, parent, view, position, id);
                Intent intent = new Intent(ChuRuKuSearchActivity.this, ChuRukuHistoryActivity.class);
                // position maps straight into spkcItemList, since no header views are added to
                // this ListView here.
                intent.putExtra("spxxno", spkcItemList.get(position).spxxNo);
                intent.putExtra("spxxname", spkcItemList.get(position).spxxName);
                intent.putExtra("spxxImgUrl", spkcItemList.get(position).spxxImgUrl);
                startActivity(intent);
            }
        });

    }

    /**
     * 商品库存接口
     */
    public void getSpkcList() {
        // When offline, the page advance made by a pull-up is undone so the same page is requested
        // next time.
        if (NetworkUtils.isConnectInternet(this)) {
            showProgressBar();
            new OptData<SpkcBean>(this).readData(new QueryData<SpkcBean>() {
                @Override
                public void showData(SpkcBean bean) {
                    hideProgressBar();
                    if (bean != null) {
                        if (bean.isok() && bean.data != null) {
                            // Page 1, or any page arriving before a list exists, replaces the list
                            // and adapter. Later pages append to the same list and only notify the
                            // adapter.
                            if (page == 1 || spkcItemList == null) {
                                if (spkcItemList != null) {
                                    spkcItemList.clear();
                                }
                                // The list becomes the response's own rows object, so later
                                // appends and the adapter both work on it.
                                spkcItemList = bean.data.rows;
                                spkcAdapter = new SpkcAdapter(ChuRuKuSearchActivity.this, spkcItemList);
                                lv_spkc_search.setAdapter(spkcAdapter);
                                // An empty first page keeps an empty adapter and shows a
                                // no-results toast.
                                if (bean.data.rows.size() == 0) {
                                    ShowUtil.showToast(ChuRuKuSearchActivity.this, "没有搜索到任何商品");
                                }
                            } else {
                                // An empty later page shows an end-of-list toast without stepping
                                // page back, so a further pull-up asks for the page after it.
                                if (bean.data.rows.size() > 0) {
                                    for (SpkcItemBean spkcItemBean : bean.data.rows) {
                                        spkcItemList.add(spkcItemBean);
                                    }
                                    spkcAdapter.notifyDataSetChanged();
                                } else {
                                    ShowUtil.showToast(ChuRuKuSearchActivity.this, "亲，到底了");
                                }
                            }
                        } else {
                            // A failed response undoes the advance of a load-more, so the next
                            // pull retries the same page; on page 1 nothing changes.
                            if (page > 1) page--;
                            ShowUtil.showToast(ChuRuKuSearchActivity.this, bean.getMsg());
                        }
                    } else {
                        if (page > 1) page--;
                        ShowUtil.showToast(ChuRuKuSearchActivity.this, "加载出入库查询接口失败");
                    }
                }

                @Override
                public String callData() {
                    String url = "https://shop.example/b2cStock/b2cStorageProductList";
                    HttpNetRequest httpNetRequest = new HttpNetRequest();
                    Map<String, Object> params = new HashMap<>();
                    params.put("orgid", BossApplication.loginUser.orgid);
                    // Trimmed search text, sent even when empty.
                    params.put("searchStr", et_search.getText().toString().trim());  //商品名称或商品货号
                    params.put("rows", rows);  //每页显示条数
                    // The page value is read when callData runs, after the caller has already set
                    // it.
                    params.put("page", page);    //当前页码
                    return httpNetRequest.connects(url, Urls.setdatas(params, ChuRuKuSearchActivity.this));
                }
            }, SpkcBean.class);
        } else {
            if (page > 1) page--;
            ShowUtil.showToast(this, "网络已断开，请链接网络");
        }
    }

    //隐藏软键盘
    private void hintKbTwo() {
        InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard is hidden only when an input method is active and a focused view has a
        // window token; otherwise nothing happens.
        if (imm.isActive() && getCurrentFocus() != null) {
            if (getCurrentFocus().getWindowToken() != null) {
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }
}
