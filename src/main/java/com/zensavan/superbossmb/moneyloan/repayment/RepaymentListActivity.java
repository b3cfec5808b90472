/*
 * Shows the logged-in member's loans in a pull-to-refresh list that is loaded from the server one
 * page at a time, and lets the user pick one loan to repay. Paging state lives in page, rows and
 * the shared list, which the list adapter displays. Header refresh resets that state, footer load
 * advances it, and an empty or failed reply either moves page back or shows the empty-state panel.
 * Submitting takes the checked LoanDetail, fetches its phased detail by orderNo and opens
 * RepaymentMainActivity with the result. A separate overlay, include_repayment_fqmx, shows the
 * phase list that queryFqmxNetwork fills, and its close icon hides it again.
 */
package com.zensavan.superbossmb.moneyloan.repayment;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ab.view.pullview.AbPullToRefreshView;
import com.example.estewardslib.base.BaseActivity;
import com.example.estewardslib.util.Header;
import com.example.estewardslib.util.HttpNetRequest;
import com.example.estewardslib.util.LinearLayoutLikeListView;
import com.example.estewardslib.util.OptData;
import com.example.estewardslib.util.QueryData;
import com.example.estewardslib.util.ShowUtil;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.zensavan.superbossmb.BossApplication;
import com.zensavan.superbossmb.R;
import com.zensavan.superbossmb.moneyloan.loan.bean.LoanDetail;
import com.zensavan.superbossmb.moneyloan.loan.bean.LoanDetailBean;
import com.zensavan.superbossmb.moneyloan.loan.bean.LoanDetailPhasedDetail;
import com.zensavan.superbossmb.moneyloan.loan.bean.LoanItemBean;
import com.zensavan.superbossmb.moneyloan.repayment.adapter.RepaymentFqmxAdapter;
import com.zensavan.superbossmb.moneyloan.repayment.adapter.RepaymentListAdapter;
import com.zensavan.superbossmb.moneyloan.util.LoanUtil;
import com.zensavan.superbossmb.url.Urls;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class RepaymentListActivity extends BaseActivity {

    private Header header;

    private AbPullToRefreshView pv_repayment_list;
    private ListView lv_repayment_list;
    private LinearLayout include_repayment_noloan;
    private TextView tv_noloan_msg;
    private TextView tv_noloan_return;
    private LinearLayout ll_repayment_submit;
    private TextView tv_repayment_submit;

    private LinearLayout include_repayment_fqmx;
    private ImageView iv_loanhead_close;
    private TextView tv_loanhead_name;
    private TextView tv_loan_fqmx_name;
    private TextView tv_loan_fqmx_price;
    private TextView tv_loan_fqmx_zlx;
    private LinearLayoutLikeListView lllv_loan_fqmx;
    private View v_loan_fqmx_headbg;

    /**
     * Holds every loan row loaded so far, across all pages. The same instance is handed to
     * RepaymentListAdapter, so it must be changed in place and never replaced.
     */
    private List<LoanDetail> list;
    private RepaymentListAdapter adapter;
    private RepaymentFqmxAdapter fqmxAdapter;
    private List<LoanDetailPhasedDetail> fqmxList;
    /**
     * The row chosen by the most recent submit tap, kept so that its orderNo can be used for the
     * detail request.
     */
    private LoanDetail loanDetail;
    /**
     * Page size, sent to the server as "rows" with every list request.
     */
    private int rows = 10;
    /**
     * The 1-based page to request next. Refresh sets it to 1, footer load increments it, and
     * showData steps it back when a page comes back empty or fails.
     */
    private int page = 1;

    private String preNo;

    @Override
    protected int getLayoutId() {
        return R.layout.loan_repayment_list_activity;
    }

    @Override
    protected void initView() {
        header = new Header(this, this);
        header.initNaviBar("我要还款");
        pv_repayment_list = (AbPullToRefreshView) findViewById(R.id.pv_repayment_list);
        lv_repayment_list = (ListView) findViewById(R.id.lv_repayment_list);

        include_repayment_noloan = (LinearLayout) findViewById(R.id.include_repayment_noloan);
        // These views are looked up inside the included empty-state panel, so their ids are
        // resolved within that panel.
        tv_noloan_msg = (TextView) include_repayment_noloan.findViewById(R.id.tv_noloan_msg);
        tv_noloan_return = (TextView) include_repayment_noloan.findViewById(R.id.tv_noloan_return);

        include_repayment_fqmx = (LinearLayout) findViewById(R.id.include_repayment_fqmx);
        iv_loanhead_close = (ImageView) include_repayment_fqmx.findViewById(R.id.iv_loanhead_close);
        tv_loanhead_name = (TextView) include_repayment_fqmx.findViewById(R.id.tv_loanhead_name);
        tv_loan_fqmx_name = (TextView) include_repayment_fqmx.findViewById(R.id.tv_loan_fqmx_name);
        tv_loan_fqmx_price = (TextView) include_repayment_fqmx.findViewById(R.id.tv_loan_fqmx_price);
        tv_loan_fqmx_zlx = (TextView) include_repayment_fqmx.findViewById(R.id.tv_loan_fqmx_zlx);
        lllv_loan_fqmx = (LinearLayoutLikeListView) include_repayment_fqmx.findViewById(R.id.lllv_loan_fqmx);
        v_loan_fqmx_headbg = include_repayment_fqmx.findViewById(R.id.v_loan_fqmx_headbg);

        ll_repayment_submit = (LinearLayout) findViewById(R.id.ll_repayment_submit);
        tv_repayment_submit = (TextView) findViewById(R.id.tv_repayment_submit);
    }

    @Override
    protected void setListener() {
        //下拉刷新
        pv_repayment_list.setOnHeaderRefreshListener(new AbPullToRefreshView.OnHeaderRefreshListener() {
            @Override
            public void onHeaderRefresh(AbPullToRefreshView view) {
                // Page 1 is the start again. The list is cleared and the adapter notified before
                // the request goes out, so old rows disappear even if the reply is empty or fails.
                page = 1;
                list.clear();
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                getRepaymentListNetwork();
                view.onHeaderRefreshFinish();
            }
        });
        //上拉加载
        pv_repayment_list.setOnFooterLoadListener(new AbPullToRefreshView.OnFooterLoadListener() {
            @Override
            public void onFooterLoad(AbPullToRefreshView view) {
                // The page is advanced before the request. showData undoes this with page-- when
                // nothing more arrives, so the next pull asks for the same page again.
                page++;
                getRepaymentListNetwork();
                view.onFooterLoadFinish();
            }
        });

        iv_loanhead_close.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                include_repayment_fqmx.setVisibility(View.GONE);
            }
        });
        // 拦截头部背景的点击，不做处理
        v_loan_fqmx_headbg.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
            }
        });

        tv_repayment_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                boolean ischeck = false;
                // The loop walks the whole list without stopping early, so if several rows are
                // checked, the last checked one is the one used.
                for (LoanDetail loanDetail : list) {
                    if (loanDetail.isChecked) {
                        ischeck = true;
                        RepaymentListActivity.this.loanDetail = loanDetail;
                    }
                }
                if (ischeck) {
                    // Only the selected row's orderNo ends up in the request that
                    // queryFqDetailNetwork sends.
                    queryFqDetailNetwork(RepaymentListActivity.this.loanDetail.orderNo, RepaymentListActivity.this.loanDetail.repaymentBankInfo);
                } else {
                    ShowUtil.showToast(RepaymentListActivity.this, "请选择一条纪录");
                }
            }
        });

        tv_noloan_return.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                finish();
            }
        });

    }

    @Override
    protected void initData() {

        // The list is created here. The refresh and submit handlers dereference it, so it must
        // exist before either of them runs.
        list = new LinkedList<>();

        tv_noloan_msg.setText("暂无还款记录");

        getRepaymentListNetwork();

    }

    //显示分期明细
    public void getFqmxListShow(List<LoanDetailPhasedDetail> fqmxList) {
        tv_loanhead_name.setText("分期明细");
        // A new adapter is built for every display. removeAllViews first clears child views left
        // from an earlier display, so the old phase rows do not stack up under the new ones.
        fqmxAdapter = new RepaymentFqmxAdapter(this, fqmxList);
        lllv_loan_fqmx.removeAllViews();
        lllv_loan_fqmx.setAdapter(fqmxAdapter);

        // The phase overlay is shown and the empty-state panel is hidden; the loan list itself
        // keeps its visibility.
        include_repayment_fqmx.setVisibility(View.VISIBLE);
        include_repayment_noloan.setVisibility(View.GONE);
    }

    /**
     * 获取还款列表信息
     */
    public void getRepaymentListNetwork() {
        // hideProgressBar is the first step in showData, so the progress bar is cleared on every
        // outcome, including a null reply.
        showProgressBar();
        OptData<LoanItemBean> optData = new OptData<LoanItemBean>(this);
        QueryData<LoanItemBean> queryData = new QueryData<LoanItemBean>() {
            @Override
            public String callData() {
                HttpNetRequest request = new HttpNetRequest();
                // Fixed parameters are channelType "Android", queryScene 1 and queryType 0.
                // memberId comes from BossApplication.loginUser, and rows and page carry the
                // current paging state.
                Map<String, Object> map = new HashMap<String, Object>();
                map.put("channelType", "Android");
                map.put("queryScene", 1);
                map.put("queryType", 0);
                map.put("memberId", BossApplication.loginUser.v7orgid);
                map.put("rows", rows);
                map.put("page", page);
                Log.e("还款列表", "http://backend.example/cashloan/queryCustomerPhasedLoanInfo" + "?param=" + map.toString());
                // callData returns the raw response string, and OptData.readData, given
                // LoanItemBean.class, hands the parsed bean to showData.
                String str = request.connect("http://backend.example/cashloan/queryCustomerPhasedLoanInfo", Urls.setdatas(map, RepaymentListActivity.this));
                return str;
            }

            @Override
            public void showData(LoanItemBean deal) {
                hideProgressBar();
                if (deal != null) {
                    if (deal.isok()) {
                        //判断订单信息是否有数据
                        if (deal.data.loanDetail != null && deal.data.loanDetail.size() > 0) {
                            // New rows are appended, not swapped in, so pages build up. Only
                            // header refresh empties the list.
                            list.addAll(deal.data.loanDetail);
                            // The adapter is created lazily on the first non-empty page and bound
                            // to the shared list, so later pages need only a notify.
                            if (adapter == null) {
                                adapter = new RepaymentListAdapter(RepaymentListActivity.this, list);
                                lv_repayment_list.setAdapter(adapter);
                            } else {
                                adapter.notifyDataSetChanged();
                            }
                            pv_repayment_list.setVisibility(View.VISIBLE);
                            include_repayment_noloan.setVisibility(View.GONE);
                            ll_repayment_submit.setVisibility(View.VISIBLE);
                        } else {
                            // An empty page with rows already shown means the end of the data. For
                            // example, with 20 rows loaded, a pull-up asks for page 3; it returns
                            // nothing, so page goes back to 2 and a toast appears. With no rows at
                            // all, the empty-state panel replaces the list and the submit bar.
                            if (list.size() > 0) {
                                page--;
                                ShowUtil.showToast(RepaymentListActivity.this, "已经到底了");
                            } else {
                                pv_repayment_list.setVisibility(View.GONE);
                                include_repayment_noloan.setVisibility(View.VISIBLE);
                                ll_repayment_submit.setVisibility(View.GONE);
                            }
                        }
                    } else {
                        // A non-ok reply is handled exactly like an empty page: page rolls back if
                        // rows exist, otherwise the empty state is shown.
                        if (list.size() > 0) {
                            page--;
                            ShowUtil.showToast(RepaymentListActivity.this, "已经到底了");
                        } else {
                            pv_repayment_list.setVisibility(View.GONE);
                            include_repayment_noloan.setVisibility(View.VISIBLE);
                            ll_repayment_submit.setVisibility(View.GONE);
                        }
                    }
                } else {
                    // A null bean gets the same treatment as a non-ok reply.
                    if (list.size() > 0) {
                        page--;
                        ShowUtil.showToast(RepaymentListActivity.this, "已经到底了");
                    } else {
                        pv_repayment_list.setVisibility(View.GONE);
                        include_repayment_noloan.setVisibility(View.VISIBLE);
                        ll_repayment_submit.setVisibility(View.GONE);
                    }
                }
            }
        };
        optData.readData(queryData, LoanItemBean.class);
    }

    //根据支用单号，查询分期明细
    public void queryFqmxNetwork(final String orderNo) {
        showProgressBar();
        OptData<LoanDetailBean> optData = new OptData<LoanDetailBean>(this);
        QueryData<LoanDetailBean> queryData = new QueryData<LoanDetailBean>() {
            @Override
            public String callData() {
                HttpNetRequest request = new HttpNetRequest();
                Map<String, Object> map = new HashMap<String, Object>();
                map.put("channelType", "Android");
                map.put("queryType", 0);
                map.put("memberId", BossApplication.loginUser.v7orgid);
                map.put("orderNo", orderNo);
                Log.e("现金贷-还款-查询分期详情", "http://backend.example/cashloan/queryCustomerPhasedDetail" + "?param=" + map.toString());
                String str = request.connect("http://backend.example/cashloan/queryCustomerPhasedDetail", Urls.setdatas(map, RepaymentListActivity.this));
                return str;
            }

            @Override
            public void showData(LoanDetailBean deal) {
                hideProgressBar();
                if (deal != null) {
                    if (deal.isok()) {
                        //判断订单信息是否有数据
                        if (deal.data != null && deal.data.phasedDetail != null && deal.data.phasedDetail.size() > 0) {
                            tv_loan_fqmx_name.setText("还款金额");
                            // Both amounts pass through LoanUtil.getMoneyFenToString before being
                            // shown with the ¥ sign.
                            tv_loan_fqmx_price.setText("¥ " + LoanUtil.getMoneyFenToString(deal.data.principalAmount));
                            tv_loan_fqmx_zlx.setText("总利息 ¥ " + LoanUtil.getMoneyFenToString(deal.data.totalInterestAmount));

                            // The list is reused across calls and cleared, so repeated queries do
                            // not mix phases from different orders.
                            if (fqmxList == null) {
                                fqmxList = new LinkedList<>();
                            } else {
                                fqmxList.clear();
                            }
                            // Position 0 always holds an empty LoanDetailPhasedDetail ahead of the
                            // server's phases, so the adapter gets one item more than was
                            // returned. For example, 3 phases become 4 items.
                            fqmxList.add(0, new LoanDetailPhasedDetail());
                            fqmxList.addAll(deal.data.phasedDetail);
                            getFqmxListShow(fqmxList);
                        } else {
                            ShowUtil.showToast(RepaymentListActivity.this, deal.getMsg());
                        }
                    } else {
                        ShowUtil.showToast(RepaymentListActivity.this, deal.getMsg());
                    }
                } else {
                    // A null bean carries no message, so a fixed text is shown instead of
                    // deal.getMsg().
                    ShowUtil.showToast(RepaymentListActivity.this, "分期明细暂无数据");
                }
            }
        };
        optData.readData(queryData, LoanDetailBean.class);
    }

    //根据支用单号，查询分期明细
    public void queryFqDetailNetwork(final String orderNo, final String repaymentBankInfo) {
        showProgressBar();
        OptData<LoanDetailBean> optData = new OptData<LoanDetailBean>(this);
        QueryData<LoanDetailBean> queryData = new QueryData<LoanDetailBean>() {
            @Override
            public String callData() {
                HttpNetRequest request = new HttpNetRequest();
                Map<String, Object> map = new HashMap<String, Object>();
                map.put("channelType", "Android");
                map.put("queryType", 0);
                map.put("memberId", BossApplication.loginUser.v7orgid);
                map.put("orderNo", orderNo);
                Log.e("现金贷-还款-查询分期详情", "http://backend.example/cashloan/queryCustomerPhasedDetail" + "?param=" + map.toString());
                String str = request.connect("http://backend.example/cashloan/queryCustomerPhasedDetail", Urls.setdatas(map, RepaymentListActivity.this));
                return str;
            }

            @Override
            public void showData(LoanDetailBean deal) {
                hideProgressBar();
                if (deal != null) {
                    if (deal.isok()) {
                        //判断订单信息是否有数据
                        if (deal.data != null && deal.data.phasedDetail != null && deal.data.phasedDetail.size() > 0) {

                            Intent intent = new Intent(RepaymentListActivity.this, RepaymentMainActivity.class);
                            // putExtra accepts deal.data only because its type is Serializable or
                            // Parcelable, and it is stored under the key "detail".
                            intent.putExtra("detail", deal.data);
                            startActivity(intent);
                        } else {
                            ShowUtil.showToast(RepaymentListActivity.this, deal.getMsg());
                        }
                    } else {
                        ShowUtil.showToast(RepaymentListActivity.this, deal.getMsg());
                    }
                } else {
                    ShowUtil.showToast(RepaymentListActivity.this, "分期明细暂无数据");
                }
            }
        };
        optData.readData(queryData, LoanDetailBean.class);
    }
}
