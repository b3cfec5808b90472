/*
 * Lists the member's loans page by page. initData creates an empty list and loads page 1, a
 * pull-down resets to page 1 and clears the list, and a pull-up advances the page, each then
 * calling getJkHistoryNetwork. Results are appended to historyList, which the adapter shares, so
 * the list and the page counter are the state every load reads and changes. Tapping a loan with
 * status "02" or "03" opens LoanDetailActivity with that LoanDetail as the "detail" extra.
 */
package com.zensavan.superbossmb.moneyloan.loan;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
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
import com.zensavan.superbossmb.moneyloan.loan.adapter.LoanListAdapter;
import com.zensavan.superbossmb.moneyloan.loan.bean.LoanDetail;
import com.zensavan.superbossmb.moneyloan.loan.bean.LoanItemBean;
import com.zensavan.superbossmb.url.Urls;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class LoanListActivity extends BaseActivity {

    private Header header;
    private AbPullToRefreshView pv_loan_history;
    private ListView lv_loan_history;
    private LinearLayout ll_loan_history_nolist;
    private TextView tv_noloan_return;
    /**
     * Page size sent as "rows"; page is 1-based and is rolled back by one when a page comes back
     * empty.
     */
    private int rows = 20;
    private int page = 1;
    private List<LoanDetail> historyList;
    private LoanListAdapter adapter;

    @Override
    protected void initView() {
        header = new Header(this, this);
        header.initNaviBar("借款记录");
        pv_loan_history = (AbPullToRefreshView) findViewById(R.id.pv_loan_history);
        lv_loan_history = (ListView) findViewById(R.id.lv_loan_history);
        ll_loan_history_nolist = (LinearLayout) findViewById(R.id.ll_loan_history_nolist);
        tv_noloan_return = (TextView) findViewById(R.id.tv_noloan_return);
    }

    @Override
    protected void setListener() {
        pv_loan_history.setOnHeaderRefreshListener(new AbPullToRefreshView.OnHeaderRefreshListener() {
            @Override
            public void onHeaderRefresh(AbPullToRefreshView view) {
                // Clears the list and notifies the adapter before reloading, so old rows do not
                // remain once page 1 is appended again.
                page = 1;
                historyList.clear();
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                getJkHistoryNetwork();
                // The pull indicator is finished as soon as getJkHistoryNetwork returns, while the
                // progress bar stays up until the result arrives.
                view.onHeaderRefreshFinish();
            }
        });
        pv_loan_history.setOnFooterLoadListener(new AbPullToRefreshView.OnFooterLoadListener() {
            @Override
            public void onFooterLoad(AbPullToRefreshView view) {
                // Advances before the request so callData sends the next page number.
                page = page + 1;
                getJkHistoryNetwork();
                view.onFooterLoadFinish();
            }
        });
        tv_noloan_return.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                LoanListActivity.this.finish();
            }
        });

        lv_loan_history.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @Instrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                VdsAgent.onItemClick(this, parent, view, position, id);
                // Status "01" is matched but does nothing, and any other status is ignored; only
                // "02" and "03" lead to the detail screen.
                if (historyList.get(position).status.equals("02") || historyList.get(position).status.equals("03")) {
                    Intent i = new Intent(LoanListActivity.this, LoanDetailActivity.class);
                    i.putExtra("detail", historyList.get(position));
                    LoanListActivity.this.startActivity(i);
                } else if (historyList.get(position).status.equals("01")) {
                }
            }
        });
    }

    @Override
    protected void initData() {
        // Must exist before the first request, because showData appends to it.
        historyList = new LinkedList<>();
        getJkHistoryNetwork();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.loan_history_list;
    }

    public void getJkHistoryNetwork() {
        showProgressBar();
        new OptData<LoanItemBean>(this).readData(new QueryData<LoanItemBean>() {
            @Override
            public String callData() {
                HttpNetRequest request = new HttpNetRequest();
                Map<String, Object> map = new HashMap<String, Object>();
                map.put("channelType", "Android");
                map.put("queryScene", 0);
                map.put("queryType", 0);

                map.put("memberId", BossApplication.loginUser.v7orgid);
                map.put("rows", rows);
                map.put("page", page);
                Log.e("借款-历史记录", "https://api.lender.example/cashloan/queryCustomerPhasedLoanInfo?param=" + map.toString());
                return request.connect("https://api.lender.example/cashloan/queryCustomerPhasedLoanInfo", Urls.setdatas(map, LoanListActivity.this));
            }

            @Override
            public void showData(LoanItemBean loanItemBean) {
                hideProgressBar();
                if (null != loanItemBean) {
                    if (loanItemBean.isok()) {
                        if (null != loanItemBean.data.loanDetail && loanItemBean.data.loanDetail.size() > 0) {
                            historyList.addAll(loanItemBean.data.loanDetail);
                            // The adapter is built on the first non-empty page around historyList
                            // itself, so later pages only need notifyDataSetChanged.
                            if (adapter == null) {
                                adapter = new LoanListAdapter(LoanListActivity.this, historyList);
                                lv_loan_history.setAdapter(adapter);
                            } else {
                                adapter.notifyDataSetChanged();
                            }
                            pv_loan_history.setVisibility(View.VISIBLE);
                            ll_loan_history_nolist.setVisibility(View.GONE);
                        } else {
                            // An empty page after earlier results shows "已经到底了" (reached the end);
                            // the toast is skipped when nothing has loaded yet.
                            if (null != historyList && historyList.size() > 0) {
                                ShowUtil.showToast(LoanListActivity.this, "已经到底了");
                            }
                            // Rolls back the page so the next pull-up asks for it again, e.g. an
                            // empty page 3 returns page to 2; an empty first load leaves page at
                            // 0, and the next pull-up then requests page 1.
                            page--;
                        }
                    } else {
                        // A failed response hides the list and shows the no-loans layout with its
                        // return button; a null response changes nothing.
                        pv_loan_history.setVisibility(View.GONE);
                        ll_loan_history_nolist.setVisibility(View.VISIBLE);
                    }
                }
            }
        }, LoanItemBean.class);
    }
}
