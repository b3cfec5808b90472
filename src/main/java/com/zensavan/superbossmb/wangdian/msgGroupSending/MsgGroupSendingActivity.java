/*
 * Shows a paged list of sent group messages with pull-down refresh and pull-up loading, and opens
 * MsgAddActivity from the header's right button. requestMsgList fetches page start with end rows,
 * clears msgList first when start is 1, and records the reply's size in num. onResume and
 * onHeaderRefresh restart at page 1, while onFooterLoad moves to the next page only when the last
 * reply had items. status tells the reply code which pull started the load. It chooses between a
 * toast and the empty layout and tells the handler which indicator to close.
 */
package com.zensavan.superbossmb.wangdian.msgGroupSending;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.ab.view.pullview.AbPullToRefreshView;
import com.example.estewardslib.base.BaseActivity;
import com.example.estewardslib.util.Header;
import com.example.estewardslib.util.HeaderLayout;
import com.example.estewardslib.util.HttpNetRequest;
import com.example.estewardslib.util.OptData;
import com.example.estewardslib.util.QueryData;
import com.example.estewardslib.util.ShowUtil;
import com.zensavan.superbossmb.BossApplication;
import com.zensavan.superbossmb.R;
import com.zensavan.superbossmb.url.Urls;
import com.zensavan.superbossmb.wangdian.msgGroupSending.adapter.MsgAdapter;
import com.zensavan.superbossmb.wangdian.msgGroupSending.bean.MsgBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 短信群发主界面
 */
public class MsgGroupSendingActivity extends BaseActivity implements AbPullToRefreshView.OnHeaderRefreshListener, AbPullToRefreshView.OnFooterLoadListener {

    private ListView lv_dxqf;
    private LinearLayout ll_no_msg;
    private AbPullToRefreshView pv_dxqf;//上拉下拉

    private List<Object> msgList = new ArrayList<>();
    private MsgAdapter msgAdapter;

    /**
     * Page number, starting at 1, sent as "page".
     */
    private int start = 1;
    /**
     * Rows per page, sent as "rows"; it is always 20.
     */
    private int end = 20;
    /**
     * Item count of the last reply; it is 0 after an empty, failed or null reply. onFooterLoad
     * reads it to decide whether to advance the page.
     */
    private int num;
    /**
     * 0 after a pull-down and 1 after a pull-up. It starts at 3, which neither the empty-list
     * check nor the handler treats as a pull.
     */
    private int status = 3;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_msg_group_sending;
    }

    @Override
    protected void initView() {
        new Header(this, this).initNaviBarForRight("短信群发", R.drawable.base_action_bar_add_bg_n, new HeaderLayout.onRightClickListener() {
            @Override
            public void onClick() {
                Intent intent = new Intent(MsgGroupSendingActivity.this, MsgAddActivity.class);
                startActivity(intent);
            }
        });

        pv_dxqf = (AbPullToRefreshView) findViewById(R.id.pv_dxqf);
        lv_dxqf = (ListView) findViewById(R.id.lv_dxqf);
        ll_no_msg = (LinearLayout) findViewById(R.id.ll_no_msg);

    }

    @Override
    protected void setListener() {
        pv_dxqf.setOnHeaderRefreshListener(this);
        pv_dxqf.setOnFooterLoadListener(this);
    }

    @Override
    protected void initData() {
        // requestMsgList changes msgList in place and then calls notifyDataSetChanged.
        msgAdapter = new MsgAdapter(this, msgList);
        lv_dxqf.setAdapter(msgAdapter);
    }

    private void requestMsgList() {
        showProgressBar();
        new OptData<MsgBean>(this).readData(new QueryData<MsgBean>() {
            @Override
            public void showData(MsgBean bean) {
                // Hides the empty layout so each reply decides it again. Resetting num keeps
                // onFooterLoad from advancing after a failed or null reply.
                ll_no_msg.setVisibility(View.GONE);
                hideProgressBar();
                num = 0;
                if (bean != null) {
                    if (bean.isok()) {
                        if(bean.data!=null){
                            if (bean.data.size() > 0) {
                                num = bean.data.size();
                                // Page 1 replaces the list; later pages are appended.
                                if(start ==1){
                                    msgList.clear();
                                }
                                msgList.addAll(bean.data);
                                msgAdapter.notifyDataSetChanged();
                            } else {
                                num = 0;
                                // An empty page after a pull shows a toast and keeps any rows
                                // already listed. Otherwise, as on the first load at status 3, the
                                // empty layout is shown.
                                if (status == 0 || status == 1) {
                                    ShowUtil.showToast(MsgGroupSendingActivity.this, "亲，暂无数据");
                                } else {
                                    ll_no_msg.setVisibility(View.VISIBLE);
                                }
                            }

                        }
                    } else {
                        Urls.resetLogin(MsgGroupSendingActivity.this, bean);
                        ll_no_msg.setVisibility(View.VISIBLE);
                    }
                } else {
                    Toast.makeText(MsgGroupSendingActivity.this, "请检查网络", Toast.LENGTH_SHORT).show();
                    ll_no_msg.setVisibility(View.VISIBLE);
                }
                // Tells the handler to close whichever pull indicator matches status.
                handler.sendEmptyMessage(0);

            }

            @Override
            public String callData() {
                HttpNetRequest request = new HttpNetRequest();
                Map<String, Object> datas = new HashMap<>();
                datas.put("orgid", BossApplication.loginUser.orgid);
                datas.put("page", start);
                datas.put("rows", end);
                System.out.println("http://api.example/hgjSms/hgjSmsList"+ Urls.setdatas(datas, MsgGroupSendingActivity.this));
                return request.connects("http://api.example/hgjSms/hgjSmsList", Urls.setdatas(datas, MsgGroupSendingActivity.this));
            }
        }, MsgBean.class);
    }


    /**
     * 上拉加载
     */
    @Override
    public void onFooterLoad(AbPullToRefreshView view) {
        // After an empty page, start stays the same, so that page is requested again rather than
        // skipped.
        if (num != 0) {
            start++;
        }
        requestMsgList();
        // status is set after the request is started; the reply code reads it only when the reply
        // is handled.
        status = 1;
    }

    /**
     * 下拉刷新
     */
    @Override
    public void onHeaderRefresh(AbPullToRefreshView view) {
        // The rows are cleared at once, so the list is empty before the reply arrives. The page-1
        // reply clears the list again before adding its items.
        start = 1;
        end = 20;
        msgList.clear();
        msgAdapter.notifyDataSetChanged();
        requestMsgList();
        status = 0;
    }

    /**
     * 获取数据后结束上拉下拉刷新状态
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // At status 3, neither indicator is closed.
            if (status == 0) {
                pv_dxqf.onHeaderRefreshFinish();
            }
            if (status == 1) {
                pv_dxqf.onFooterLoadFinish();
            }
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads the first page every time the screen comes back, for example after adding a
        // message in MsgAddActivity. status is left as it was.
        start = 1;
        requestMsgList();
    }
}
