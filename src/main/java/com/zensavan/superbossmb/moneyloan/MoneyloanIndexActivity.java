/*
 * Runs the cash-loan home screen. It fetches one combined account summary and shows the available
 * credit, any loans still waiting for face verification, and the current installment due, then
 * sends taps to the borrow, repay, history and password screens. initView binds the views, and
 * setListener attaches handlers that read loanDetail, jkjeStr and detailItem. Those fields are
 * filled only in getLoanNetwork's showData callback, so taps made before the first response skip
 * the action or pass null extras. initData builds the fixed four-tile menu, and onResume requests
 * the summary again. OptData calls callData to get the response text and passes the parsed bean to
 * showData.
 */
package com.zensavan.superbossmb.moneyloan;

import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.estewardslib.base.BaseActivity;
import com.example.estewardslib.util.Header;
import com.example.estewardslib.util.HttpNetRequest;
import com.example.estewardslib.util.MyGridview;
import com.example.estewardslib.util.OptData;
import com.example.estewardslib.util.QueryData;
import com.example.estewardslib.util.ShowUtil;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.zensavan.superbossmb.BossApplication;
import com.zensavan.superbossmb.R;
import com.zensavan.superbossmb.baoxiang.MianheDingdanActivity;
import com.zensavan.superbossmb.baoxiang.passwrd.PasswordstateActivity;
import com.zensavan.superbossmb.bean.CustomerRate;
import com.zensavan.superbossmb.bean.GysBean;
import com.zensavan.superbossmb.moneyloan.loan.LoanListActivity;
import com.zensavan.superbossmb.moneyloan.loan.LoanMainActivity;
import com.zensavan.superbossmb.moneyloan.loan.adapter.LoanIndexGridAdapter;
import com.zensavan.superbossmb.moneyloan.loan.bean.HistoryLoanDetailItem;
import com.zensavan.superbossmb.moneyloan.loan.bean.LoanDetail;
import com.zensavan.superbossmb.moneyloan.loan.bean.LoanDetailPhasedDetail;
import com.zensavan.superbossmb.moneyloan.loan.bean.LoanIndexBean;
import com.zensavan.superbossmb.moneyloan.loan.bean.LoanIndexGridBean;
import com.zensavan.superbossmb.moneyloan.repayment.RepaymentListActivity;
import com.zensavan.superbossmb.moneyloan.repayment.RepaymentMainActivity;
import com.zensavan.superbossmb.moneyloan.util.LoanUtil;
import com.zensavan.superbossmb.moneyloan.util.NumberRunView;
import com.zensavan.superbossmb.url.Urls;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * 现金贷首页
 */
public class MoneyloanIndexActivity extends BaseActivity {
    /**
     * Banner for loans awaiting face verification; shown only when the summary lists at least one
     * such loan.
     */
    private LinearLayout ll_loan_index_sl;
    /**
     * First entry of the pending-verification list; stays null until a response with a non-empty
     * list arrives, and keeps its old value if a later response has none.
     */
    private LoanDetail loanDetail;
    private TextView tv_loan_index_mh;
    /**
     * Animated number view showing the available balance after LoanUtil formatting.
     */
    private NumberRunView tv_loan_index_keked;
    private TextView tv_loan_index_wyjk;
    private MyGridview gv_loan_menu;
    private TextView tv_loan_index_rlx;
    private LoanIndexGridAdapter gridAdapter;
    private List<LoanIndexGridBean> gridList;
    /**
     * Raw balance string exactly as the server returns it, before formatting; passed as the "jked"
     * extra to the borrow screen.
     */
    private String jkjeStr;
    /**
     * Current-installment card; whether it is clickable follows whether any installments came
     * back.
     */
    private LinearLayout ll_loan_index_repayment;
    private TextView tv_month_dhk_top;
    private TextView tv_month_dhk;
    private TextView tv_dhk_date;
    /**
     * Not read or written anywhere in this class.
     */
    private int queryScene;
    private Header header;

    /**
     * Phased-repayment block from the last summary; handed whole to the repayment screen under the
     * "detail" key.
     */
    private HistoryLoanDetailItem detailItem;
    /**
     * First installment of detailItem, which decides the overdue or regular rendering of the
     * installment card.
     */
    private LoanDetailPhasedDetail loanDetailPhasedDetail;

    @Override
    protected void initView() {
        // Builds the navigation bar title for this screen; initView must run before setListener
        // because the listeners need the views bound here.
        header = new Header(this, this);
        header.initNaviBar("自由贷");
        ll_loan_index_sl = (LinearLayout) findViewById(R.id.ll_loan_index_sl);
        tv_loan_index_mh = (TextView) findViewById(R.id.tv_loan_index_mh);
        tv_loan_index_keked = (NumberRunView) findViewById(R.id.tv_loan_index_keked);
        tv_loan_index_wyjk = (TextView) findViewById(R.id.tv_loan_index_wyjk);
        tv_loan_index_rlx = (TextView) findViewById(R.id.tv_loan_index_rlx);

        ll_loan_index_repayment = (LinearLayout) findViewById(R.id.ll_loan_index_repayment);
        tv_month_dhk_top = (TextView) findViewById(R.id.tv_month_dhk_top);
        tv_month_dhk = (TextView) findViewById(R.id.tv_month_dhk);
        tv_dhk_date = (TextView) findViewById(R.id.tv_dhk_date);

        gv_loan_menu = (MyGridview) findViewById(R.id.gv_loan_menu);
    }

    @Override
    protected void setListener() {
        // Each handler first reports the event to the analytics agent, then acts.
        ll_loan_index_sl.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Nothing happens on tap until a summary with at least one pending loan has set
                // loanDetail.
                if (loanDetail != null) {
                    Intent it = new Intent(MoneyloanIndexActivity.this, MianheDingdanActivity.class);
                    // Converts this module's LoanDetail into the other package's bean that the
                    // order screen expects. The principal fills both the loan amount and the
                    // repayment amount, and the status description is left empty.
                    com.zensavan.superbossmb.baoxiang.been.LoanDetail loanDetailBean = new com.zensavan.superbossmb.baoxiang.been.LoanDetail();
                    loanDetailBean.setLoanAmount(loanDetail.loanPrincipal);
                    loanDetailBean.setOrderNo(loanDetail.orderNo);
                    loanDetailBean.setAgreementNo(loanDetail.bankOrderNo);
                    loanDetailBean.setLoanBankNo(loanDetail.repaymentBankInfo);
                    loanDetailBean.setMobile(loanDetail.loanMobileNo);
                    loanDetailBean.setName(loanDetail.loanName);
                    loanDetailBean.setRepaymentAmount(loanDetail.loanPrincipal);
                    loanDetailBean.setLoanTime(loanDetail.loanTime);
                    loanDetailBean.setStatus(loanDetail.status);
                    loanDetailBean.setStatusDesc("");
                    loanDetailBean.type = 2;
                    loanDetailBean.setOverDueDay(loanDetail.overDueDay);
                    loanDetailBean.setOverdueTag(loanDetail.isOverdue);
                    it.putExtra("loanDetail", loanDetailBean);
                    startActivity(it);
                }
            }
        });
        // Opens the borrow screen with the current raw balance; before the first response this
        // extra is null.
        tv_loan_index_wyjk.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                Intent it = new Intent(MoneyloanIndexActivity.this, LoanMainActivity.class);
                it.putExtra("jked", jkjeStr);
                startActivity(it);
            }
        });

        // Forwards detailItem as it stands; the card is made non-clickable when there are no
        // installments, which blocks this path in that case.
        ll_loan_index_repayment.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                Intent it = new Intent(MoneyloanIndexActivity.this, RepaymentMainActivity.class);
                it.putExtra("detail", detailItem);
                startActivity(it);
            }
        });

        gv_loan_menu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @Instrumented
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                VdsAgent.onItemClick(this, adapterView, view, i, l);
                // Looks up the tile by adapter position, so gridList order must match the order
                // given to the adapter.
                LoanIndexGridBean loanIndexGridBean = gridList.get(i);
                Intent it = new Intent(MoneyloanIndexActivity.this, loanIndexGridBean.toActivityClass);
                // Only the first tile, the borrow entry, gets the balance, and only once a
                // response has set it.
                if (jkjeStr != null && i == 0) {
                    it.putExtra("jked", jkjeStr);
                }
                startActivity(it);
            }
        });
    }

    @Override
    protected void initData() {
        // Starts the async summary request before the menu is built; the reply fills fields and
        // views later, on its own timing.
        getLoanNetwork();

        // Tiles are inserted at explicit indices 0–3, which fixes the positions the item-click
        // handler relies on.
        gridList = new LinkedList<>();

        // jkjeStr is captured at construction time, before the async reply, so this tile holds
        // whatever value the field had then; the click handler reads the field fresh instead.
        LoanIndexGridBean loanIndexGridBean1 = new LoanIndexGridBean(R.drawable.loan_loan_woyaojiekuan, "我要借款", "随借随还 固定还款日", LoanMainActivity.class, jkjeStr, "");
        gridList.add(0, loanIndexGridBean1);

        LoanIndexGridBean loanIndexGridBean2 = new LoanIndexGridBean(R.drawable.loan_loan_woyaohuankuan, "我要还款", "闪电还款 恢复额度", RepaymentListActivity.class, "", "");
        gridList.add(1, loanIndexGridBean2);

        LoanIndexGridBean loanIndexGridBean3 = new LoanIndexGridBean(R.drawable.loan_loan_jiekuanjilu, "借款记录", "每一笔安全记录", LoanListActivity.class, "", "");
        gridList.add(2, loanIndexGridBean3);

        LoanIndexGridBean loanIndexGridBean4 = new LoanIndexGridBean(R.drawable.loan_loan_pwd, "设置密码", "修改借款密码", PasswordstateActivity.class, "", "");
        gridList.add(3, loanIndexGridBean4);

        // The adapter receives this same list instance.
        gridAdapter = new LoanIndexGridAdapter(MoneyloanIndexActivity.this, gridList);
        gv_loan_menu.setAdapter(gridAdapter);
    }

    /**
     * Shows a progress bar, posts memberId and accountNo, and in showData hides the bar and
     * redraws the banner, the balance and the installment card. A non-ok reply only toasts the
     * server message, and a null bean leaves the screen unchanged.
     */
    public void getLoanNetwork() {
        showProgressBar();
        new OptData(this).readData(new QueryData<LoanIndexBean>() {
            @Override
            public String callData() {
                HttpNetRequest request = new HttpNetRequest();
                HashMap<String, Object> params = new HashMap<>();
                params.put("memberId", BossApplication.loginUser.v7orgid);
                params.put("accountNo", Urls.accountNo);
                // Logs the endpoint and the parameter map at error level for tracing.
                Log.e("现金贷-首页-三合一", "https://superboss.example/cashloan/queryCustomerPhasedOrLoanDetail?param=" + params);
                // Parameters are packaged by Urls.setdatas before sending; the raw response text
                // is returned for OptData to parse into LoanIndexBean.
                String data = request.connects("https://superboss.example/cashloan/queryCustomerPhasedOrLoanDetail", Urls.setdatas(params, MoneyloanIndexActivity.this));
                return data;
            }

            @Override
            public void showData(LoanIndexBean data) {
                hideProgressBar();
                if (data != null) {
                    if (data.isok()) {
                        if (data.data != null) {
                            // A null pending-loan list and an empty one both hide the banner.
                            if (data.data.customerPhasedLoanInfoMap.loanDetail != null) {
                                int loanDetailSize = data.data.customerPhasedLoanInfoMap.loanDetail.size();
                                if (loanDetailSize > 0) {
                                    ll_loan_index_sl.setVisibility(View.VISIBLE);
                                    // Builds HTML so that only the loan count is wrapped in an
                                    // orange font tag; for example, 2 loans renders the number 2
                                    // in orange inside the sentence.
                                    tv_loan_index_mh.setText(Html.fromHtml("您有" + " <font color='"
                                            + ContextCompat.getColor(MoneyloanIndexActivity.this, R.color.orange) + "'>"
                                            + loanDetailSize + "</font> 笔借款，借款订单需要扫脸验证"));
                                    if (data.data.customerPhasedLoanInfoMap.loanDetail != null && data.data.customerPhasedLoanInfoMap.loanDetail.size() > 0) {
                                        // Keeps only the first pending loan, so the banner tap
                                        // always opens that one.
                                        loanDetail = data.data.customerPhasedLoanInfoMap.loanDetail.get(0);
                                    }
                                } else {
                                    ll_loan_index_sl.setVisibility(View.GONE);
                                }
                            } else {
                                ll_loan_index_sl.setVisibility(View.GONE);
                            }
                            // The formatted balance goes to the display, while the unformatted
                            // string is kept for the borrow screen.
                            tv_loan_index_keked.setText(LoanUtil.getMoneyFenToString(data.data.accountInfoMap.getBalanceAmount()));
                            jkjeStr = data.data.accountInfoMap.getBalanceAmount();

                            // Stored even when there are no installments; the clickable flag below
                            // governs whether it can be opened.
                            detailItem = data.data.customerPhasedMap;
                            if (data.data.customerPhasedMap.phasedDetail != null && !data.data.customerPhasedMap.phasedDetail.isEmpty()) {
                                tv_dhk_date.setVisibility(View.VISIBLE);
                                ll_loan_index_repayment.setClickable(true);
                                // Only the first installment is rendered. Its isOverdue string
                                // picks between a red amount with a day count and a dark amount
                                // with the due time.
                                loanDetailPhasedDetail = data.data.customerPhasedMap.phasedDetail.get(0);
                                if (loanDetailPhasedDetail.isOverdue.equals("0")) {
                                    tv_month_dhk_top.setText("逾期还款");
                                    tv_month_dhk.setTextColor(ContextCompat.getColor(MoneyloanIndexActivity.this, R.color.red));
                                    tv_month_dhk.setText("¥ " + LoanUtil.getMoneyFenToString(loanDetailPhasedDetail.repaymentAmount));
                                    tv_dhk_date.setText("已逾期" + loanDetailPhasedDetail.overDueDay + "天");
                                } else {
                                    tv_month_dhk_top.setText("本期待还款");
                                    tv_month_dhk.setTextColor(ContextCompat.getColor(MoneyloanIndexActivity.this, R.color.sb2_0_black_4a));
                                    tv_month_dhk.setText("¥ " + LoanUtil.getMoneyFenToString(loanDetailPhasedDetail.repaymentAmount));
                                    tv_dhk_date.setText(loanDetailPhasedDetail.repaymentTime + "还款");
                                }
                            } else {
                                // With no installments, the card shows placeholder text, hides the
                                // date line and stops responding to taps.
                                ll_loan_index_repayment.setClickable(false);
                                tv_month_dhk_top.setText("本期待还款");
                                tv_month_dhk.setText("暂无待还款");
                                tv_dhk_date.setVisibility(View.GONE);
                            }
                        }
                    } else {
                        ShowUtil.showToast(MoneyloanIndexActivity.this, data.getMsg());
                    }
                }
            }
        }, LoanIndexBean.class);
    }


    /**
     * 获取每天利息
     */
    public void getDayLixi() {
        showProgressBar();
        new OptData(MoneyloanIndexActivity.this).readData(new QueryData<GysBean>() {
            public String callData() {
                Map<String, Object> params = new HashMap<String, Object>();
                params.put("custTypeId", "1");// 客户来源类型
                // Product type comes from the shared Urls.weiyedaiInfoItem, which must already be
                // set before this call.
                params.put("productType", Urls.weiyedaiInfoItem.getPeriodProduct());// 产品类型
                params.put("memberId", BossApplication.loginUser.v7orgid);// 客户编号
                HttpNetRequest request = new HttpNetRequest();
                String data = request.connect("https://superboss.example/b2cConsumerFinanceActive/queryCustomerRateInfo", Urls.setdatas(params, MoneyloanIndexActivity.this));
                return data;
            }

            @Override
            public void showData(GysBean obj) {
                hideProgressBar();
                if (obj != null) {
                    if (obj.isok()) {
                        // A missing or empty rate list leaves the interest text unchanged, with no
                        // message shown.
                        if (obj.getData().getCustomerRates() != null && obj.getData().getCustomerRates().size() > 0) {
                            CustomerRate customerRate = obj.getData().getCustomerRates().get(0);
                            String interstRate = customerRate.getRate();
                            // The float-to-int cast truncates toward zero, so a scaled value of
                            // 5.9 is shown as 5.
                            int interApr = (int) (Float.parseFloat(interstRate.substring(0, interstRate.length() - 1)) * 100);
                            tv_loan_index_rlx.setText("借10000元现金，每天利息仅需 " + interApr + " 元");
                        }
                    } else {
                        ShowUtil.showToast(MoneyloanIndexActivity.this, obj.getMsg());
                    }
                }
            }
        }, GysBean.class);
    }

    @Override
    protected int getLayoutId() {
        // Layout inflated by BaseActivity; it must contain every view id looked up in initView.
        return R.layout.loan_loan_index_activity;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Requests the summary again each time the screen returns to the foreground, so changes
        // made in the launched screens show up without a restart.
        getLoanNetwork();
    }
}
