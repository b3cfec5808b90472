/*
 * Shows the paged sale records for one member number passed in the intent, with a title chosen by
 * the intent's status extra. initData serves as the first load and as every reload. Its callData
 * sends the current page and size, and its showData builds an adapter on the first batch and
 * appends later batches to the same list. A pull-down clears the list and asks for page 1, and a
 * pull-up asks for the next page only if the last reply had rows. After each reply a handler
 * message stops the spinner that status names.
 */
package com.zensavan.superbossmb.wangdian.agentguanli;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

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
import com.zensavan.superbossmb.util.Header;
import com.zensavan.superbossmb.wangdian.agentguanli.adapter.JiaoYiRecordAdapter;
import com.zensavan.superbossmb.wangdian.agentguanli.bean.JiaoYiRecord;
import com.zensavan.superbossmb.wangdian.agentguanli.bean.JiaoYiRecordBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class JiaoYiRecordActivity extends BaseActivity implements View.OnClickListener, AbPullToRefreshView.OnHeaderRefreshListener, AbPullToRefreshView.OnFooterLoadListener {
    private ListView jiaoyirecord_listview;//交易记录列表
    private Header header;//头部
    /**
     * start is the 1-based page and end the page size, sent as page and rows; end is always 10.
     */
    private int start = 1;//从第一页开始
    private int end = 10;//显示10条
    private AbPullToRefreshView abPullToRefreshView;

    private String memberno;//会员编号，未传入时为空
    private List<JiaoYiRecord> list = new ArrayList<JiaoYiRecord>();
    private JiaoYiRecordAdapter adapter;

    //当前下拉刷新的状态 0为下拉刷新，1为上拉加载更多，3为默认状态
    private int status = 3;

    private LinearLayout linear_norecord;//无数据视图

    /**
     * Row count of the last reply, or 0 when it had none; onFooterLoad uses it to decide whether
     * to move to the next page.
     */
    private int num = 0;//判断有没有数据

    @Override
    protected int getLayoutId() {
        return R.layout.wd_activity_jiaoyirecord;
    }

    @Override
    protected void initView() {
        BossApplication.getApplication().addActivity(this);

        //获取传递过来的会员编号
        if (getIntent().getStringExtra("memberno") != null) {
            memberno = getIntent().getStringExtra("memberno");
        } else {
            memberno = "";
        }

        header = new Header(JiaoYiRecordActivity.this, this);
        // "0" gives the transaction-record title and any other value the purchase-record title;
        // with no status extra, initNaviBar is not called.
        if (getIntent().getStringExtra("status") != null) {
            if (getIntent().getStringExtra("status").equals("0")) {
                header.initNaviBar("交易记录");
            } else {
                header.initNaviBar("购买记录");
            }
        }


        jiaoyirecord_listview = (ListView) findViewById(R.id.jiaoyirecord_listview);
        abPullToRefreshView = (AbPullToRefreshView) findViewById(R.id.abPullToRefreshView);//自定义下拉控件
        linear_norecord = (LinearLayout) findViewById(R.id.linear_norecord);
    }

    @Override
    protected void setListener() {
        abPullToRefreshView.setOnHeaderRefreshListener(this);//下拉监听器
        abPullToRefreshView.setOnFooterLoadListener(this);//加载监听器
    }

    @Override
    protected void initData() {
        // Both pull listeners call this again after setting start, end and status.
        showProgressBar();
        new OptData<JiaoYiRecordBean>(this).readData(new QueryData<JiaoYiRecordBean>() {

            @Override
            public String callData() {
                HttpNetRequest netRequest = new HttpNetRequest();
                Map<String, Object> map = new HashMap<String, Object>();
                //orgid（机构ID）sort（排序字段）order（排序方式）memberno(会员编号)page（起始页数）rows（条数）
                map.put("orgid", BossApplication.loginUser.orgid);
                // An empty memberno is sent when the intent had none.
                map.put("memberno", memberno);
                map.put("sort", "operatetime");
                map.put("order", "desc");
                map.put("page", start);
                map.put("rows", end);
                System.out.println("http://service.example/hgjAgent/getMemberSaleRecordList" + Urls.setdatas(map, JiaoYiRecordActivity.this));
                String netString = netRequest.connects("http://service.example/hgjAgent/getMemberSaleRecordList", Urls.setdatas(map, JiaoYiRecordActivity.this));
                return netString;
            }

            @Override
            public void showData(JiaoYiRecordBean t) {
                hideProgressBar();
                // num is cleared first, so a null, failed or empty reply leaves it at 0 and the
                // next pull-up repeats the same page.
                num = 0;
                if (t != null) {
                    if (t.isok()) {
                        if (t.getData() != null && t.getData().getRows() != null && t.getData().getRows().size() > 0) {
                            num = t.getData().getRows().size();
                            abPullToRefreshView.setVisibility(View.VISIBLE);
                            linear_norecord.setVisibility(View.GONE);
                            // An empty list means the first load or the first load after a
                            // pull-down cleared it, so a new adapter is set; otherwise rows are
                            // appended and the existing adapter notified. Example: page 1 gives 10
                            // rows and a new adapter, page 2 adds 10 more, and the list then holds
                            // 20.
                            if (list.size() == 0) {
                                list.addAll(t.getData().getRows());
                                adapter = new JiaoYiRecordAdapter(JiaoYiRecordActivity.this, list);
                                jiaoyirecord_listview.setAdapter(adapter);
                            } else {
                                list.addAll(t.getData().getRows());
                                adapter.notifyDataSetChanged();
                            }
                        } else {
                            num = 0;
                            // During a pull-down or pull-up an empty reply only shows a toast and
                            // keeps the current rows; otherwise the list is hidden and the
                            // no-record view shown.
                            if (status == 0 || status == 1) {
                                ShowUtil.showToast(JiaoYiRecordActivity.this, "亲，暂无数据");
                            } else {
                                abPullToRefreshView.setVisibility(View.GONE);
                                linear_norecord.setVisibility(View.VISIBLE);
                            }


                        }
                    } else {
                        // A reply that is not ok goes to Urls.resetLogin and leaves the list as it
                        // was.
                        Urls.resetLogin(JiaoYiRecordActivity.this, t);
                    }
                }
                //恢复刷新前状态
                handler.sendEmptyMessage(0);
            }

        }, JiaoYiRecordBean.class);
    }

    /**
     * Stops the header spinner for status 0 and the footer spinner for status 1; status is not
     * reset afterwards, so it keeps the value set by the last pull.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (status == 0) {
                abPullToRefreshView.onHeaderRefreshFinish();//结束下拉
            }
            if (status == 1) {
                abPullToRefreshView.onFooterLoadFinish();//结束上拉加载
            }
        }
    };

    @Override
    @Instrumented
    public void onClick(View v) {
        // Only reports the click to VdsAgent; no other action follows.
        VdsAgent.onClick(this, v);
    }

    @Override
    public void onFooterLoad(AbPullToRefreshView view) {
        // Moves on only when the last reply had rows. Example: page 2 returned 10 rows, so this
        // asks for page 3; if page 3 returns none, num is 0 and the next pull-up asks for page 3
        // again.
        if (num != 0) {
            start = start + 1;
        }
        end = 10;
        status = 1;
        initData();
    }

    @Override
    public void onHeaderRefresh(AbPullToRefreshView view) {
        // Goes back to page 1 with an emptied list; notifying now removes the old rows at once,
        // and the empty list makes showData set a new adapter.
        start = 1;
        end = 10;
        list.clear();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        status = 0;
        initData();
    }
}
