/*
 * Shows one loan's details. initData takes the LoanDetail passed as the "detail" extra, and
 * getJkHistoryNetwork asks the phased-loan endpoint for that orderNo. On success, saveData fills
 * the amount, time, period, rate and repayment fields from the first returned record. saveData
 * then calls queryBankCard, which fills the receiving-account line from the member's bank cards,
 * so the two requests run one after the other. Each request shows the progress bar before it
 * starts and hides it once its result arrives, and the submit button only closes the screen.
 */
package com.zensavan.superbossmb.moneyloan.loan;

import android.util.Log;
import android.view.View;
import android.widget.TextView;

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
import com.zensavan.superbossmb.bean.BankBean;
import com.zensavan.superbossmb.bean.BankInfo;
import com.zensavan.superbossmb.moneyloan.loan.bean.LoanDetail;
import com.zensavan.superbossmb.moneyloan.loan.bean.LoanItemBean;
import com.zensavan.superbossmb.moneyloan.util.LoanUtil;
import com.zensavan.superbossmb.url.Urls;

import java.util.HashMap;
import java.util.Map;

public class LoanDetailActivity extends BaseActivity {

    private Header header;
    private TextView tv_history_detail_price;
    private TextView tv_history_detail_time;
    private TextView tv_history_detail_total_phased;
    private TextView tv_history_detail_rx;
    /**
     * Receives the bank-card text from queryBankCard rather than from the loan record.
     */
    private TextView tv_history_detail_skzh;
    private TextView tv_history_detail_hkfs;
    private TextView tv_history_detail_submit;

    @Override
    protected void initView() {
        header = new Header(this, this);
        header.initNaviBar("借款详情");
        tv_history_detail_price = (TextView) findViewById(R.id.tv_history_detail_price);
        tv_history_detail_time = (TextView) findViewById(R.id.tv_history_detail_time);
        tv_history_detail_total_phased = (TextView) findViewById(R.id.tv_history_detail_total_phased);
        tv_history_detail_rx = (TextView) findViewById(R.id.tv_history_detail_rx);
        tv_history_detail_skzh = (TextView) findViewById(R.id.tv_history_detail_skzh);
        tv_history_detail_hkfs = (TextView) findViewById(R.id.tv_history_detail_hkfs);
        tv_history_detail_submit = (TextView) findViewById(R.id.tv_history_detail_submit);
    }

    @Override
    protected void setListener() {
        tv_history_detail_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                // Reports the click to the GrowingIO agent before the screen is closed.
                VdsAgent.onClick(this, v);
                LoanDetailActivity.this.finish();
            }
        });
    }

    @Override
    protected void initData() {
        // The extra must be set before getJkHistoryNetwork runs, because its request reads
        // detail.orderNo; the displayed values come from the server response, not from this
        // record.
        detail = (LoanDetail) getIntent().getExtras().getSerializable("detail");
        getJkHistoryNetwork();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.loan_history_detail_activity;
    }

    /**
     * Fills the loan fields from the server record it is given, which shadows the detail field,
     * then starts the bank-card lookup.
     */
    public void saveData(LoanDetail detail) {
        // Round-tripping through Integer.parseInt normalises the principal string before LoanUtil
        // formats it, so "0500" is passed on as "500".
        String price = LoanUtil.getMoneyFenToString("" + Integer.parseInt(detail.loanPrincipal));
        tv_history_detail_price.setText("¥ " + price);
        tv_history_detail_time.setText(detail.loanTime);
        // Each optional field falls back to "无" (none) when null; a totalPeriod of "12" is shown
        // as "12期".
        if (detail.totalPeriod != null) {
            tv_history_detail_total_phased.setText(detail.totalPeriod + "期");
        } else {
            tv_history_detail_total_phased.setText("无");
        }
        if (detail.rateInfo != null) {
            tv_history_detail_rx.setText(detail.rateInfo);
        } else {
            tv_history_detail_rx.setText("无");
        }
        if (detail.repaymentType != null) {
            tv_history_detail_hkfs.setText(detail.repaymentType);
        } else {
            tv_history_detail_hkfs.setText("无");
        }
        queryBankCard();
    }

    /**
     * Set from the intent in initData; only its orderNo is used, for the detail request.
     */
    private LoanDetail detail;
    /**
     * Holds the card chosen by queryBankCard; it is only assigned when a returned card is not of
     * type "weBank".
     */
    private BankInfo bankInfo;

    //查询银行卡
    public void queryBankCard() {
        showProgressBar();
        new OptData<BankBean>(this).readData(new QueryData<BankBean>() {
            @Override
            public String callData() {
                HttpNetRequest request = new HttpNetRequest();
                Map<String, Object> map = new HashMap<String, Object>();
                // Cards are looked up by the logged-in member and the period product type from
                // Urls.weiyedaiInfoItem.
                map.put("memberId", BossApplication.loginUser.v7orgid);
                map.put("productType", Urls.weiyedaiInfoItem.getPeriodProduct());

                Log.e("现金贷-历史记录-查询银行卡", "https://api.lender.example/customerBankCard/queryCustomerBankCardInfo?param=" + map.toString());
                return request.connect("https://api.lender.example/customerBankCard/queryCustomerBankCardInfo", Urls.setdatas(map, LoanDetailActivity.this));
            }

            @Override
            public void showData(BankBean back) {
                hideProgressBar();
                // A null response leaves the account text unchanged; a failed response or an empty
                // card list shows "暂无银行卡" (no bank card).
                if (null != back) {
                    if (back.isok()) {
                        if (null != back.getData().getCustomerCards() && back.getData().getCustomerCards().size() > 0) {
                            // Each card not of type "weBank" overwrites bankInfo, so the last such
                            // card in the list is the one displayed.
                            for (BankInfo info : back.getData().getCustomerCards()) {
                                if (!info.getBankType().equals(
                                        "weBank")) {
                                    bankInfo = info;
                                }
                            }

                            if (bankInfo != null) {
                                String bank = bankInfo.getBankCard().toString();
                                // Takes the last four characters of the card number, e.g.
                                // "6200000000001234" gives "1234", shown after the bank name and
                                // before the bank type.
                                String weiBank = bank.substring(bank.length() - 4,
                                        bank.length());
                                tv_history_detail_skzh.setText(bankInfo.getBankName() + " 尾号" + weiBank + " " + bankInfo.getBankType());
                            } else {
                                tv_history_detail_skzh.setText("暂无银行卡");
                            }
                        } else {
                            tv_history_detail_skzh.setText("暂无银行卡");
                        }
                    } else {
                        tv_history_detail_skzh.setText("暂无银行卡");
                    }
                }
            }
        }, BankBean.class);
    }

    /**
     * Sends queryScene and queryType 1 plus this loan's orderNo, where the list screen sends 0
     * with no orderNo; only page 1 with a pageSize of 100 is requested.
     */
    public void getJkHistoryNetwork() {

        showProgressBar();
        new OptData<LoanItemBean>(this).readData(new QueryData<LoanItemBean>() {
            @Override
            public String callData() {
                HttpNetRequest request = new HttpNetRequest();
                Map<String, Object> map = new HashMap<String, Object>();
                map.put("channelType", "Android");
                map.put("queryScene", 1);
                map.put("queryType", 1);

                map.put("memberId", BossApplication.loginUser.v7orgid);
                map.put("orderNo", detail.orderNo);
                map.put("pageSize", 100);
                map.put("page", 1);
                Log.e("借款-历史记录-详情", "https://api.lender.example/cashloan/queryCustomerPhasedLoanInfo?param=" + map.toString());
                return request.connect("https://api.lender.example/cashloan/queryCustomerPhasedLoanInfo", Urls.setdatas(map, LoanDetailActivity.this));
            }

            @Override
            public void showData(LoanItemBean loanItemBean) {
                hideProgressBar();
                if (null != loanItemBean) {
                    if (loanItemBean.isok()) {
                        // Only the first record in loanDetail is shown; any further records are
                        // ignored.
                        saveData(loanItemBean.data.loanDetail.get(0));
                    } else {
                        // A failed response shows the server message as a toast; a null one shows
                        // a fixed failure text.
                        ShowUtil.showToast(LoanDetailActivity.this, loanItemBean.getMsg());
                    }
                } else {
                    ShowUtil.showToast(LoanDetailActivity.this, "调用借款记录详情接口失败");
                }
            }
        }, LoanItemBean.class);
    }
}
