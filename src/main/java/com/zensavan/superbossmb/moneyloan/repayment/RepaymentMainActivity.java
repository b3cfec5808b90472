/*
 * Shows one installment of a loan that is due for repayment and submits its repayment. The loan
 * arrives as an Intent extra, and initData picks the first phase whose status is "03". It fills
 * the amount, date and phase labels from that phase, starts the bank-card lookup and sets the
 * state of the submit button. Tapping the pay-off-all button switches to whole-loan mode: a trial
 * request replaces repaymentMoney with the total, and jqType becomes 1. Submitting checks that the
 * password field is not empty, then posts the order numbers, mode, amount and password, and opens
 * RepaymentStatusActivity on success.
 */
package com.zensavan.superbossmb.moneyloan.repayment;

import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.estewardslib.base.BaseActivity;
import com.example.estewardslib.base.BaseBean;
import com.example.estewardslib.util.Header;
import com.example.estewardslib.util.HttpNetRequest;
import com.example.estewardslib.util.OptData;
import com.example.estewardslib.util.QueryData;
import com.example.estewardslib.util.ShowUtil;
import com.google.zxing.Urls;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.zensavan.superbossmb.BossApplication;
import com.zensavan.superbossmb.R;
import com.zensavan.superbossmb.bean.BankBean;
import com.zensavan.superbossmb.bean.BankInfo;
import com.zensavan.superbossmb.moneyloan.loan.bean.HistoryLoanDetailItem;
import com.zensavan.superbossmb.moneyloan.loan.bean.LoanDetailPhasedDetail;
import com.zensavan.superbossmb.moneyloan.repayment.bean.FqhkssBean;
import com.zensavan.superbossmb.moneyloan.util.LoanUtil;
import com.zensavan.superbossmb.wode.bean.WindowParamBean;
import com.zensavan.superbossmb.wode.util.ViewParams;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * Views are looked up in initView and read by setListener, initData and the request callbacks; the
 * callbacks also write repaymentMoney, which getHkNetwork later sends.
 */
public class RepaymentMainActivity extends BaseActivity {

    private Header header;
    private TextView tv_repaymentmain_money, tv_repaymentmain_jkrq, tv_repaymentmain_jkje, tv_repaymentmain_qbhq_btn, tv_repaymentmain_hkqs,
            tv_repaymentmain_hksm, tv_repaymentmain_hksm_submit_btn, tv_repaymentmain_yqts, tv_repayment_main_submit, tv_repayment_main_bankid;
    private EditText et_repaymentmain_dkpwd;
    private LinearLayout include_repayment_hksm, ll_repaymentmain_yqts;
    private View v_repaymentmain_yqts;
    /**
     * Loan passed in under the "detail" extra; its orderNo is sent with both the trial request and
     * the repayment request.
     */
    private HistoryLoanDetailItem detail;
    /**
     * Last card of bank type "weBank" in the lookup result; stays null when there is none, and is
     * read only for the bank label.
     */
    private BankInfo bankInfo;
    /**
     * Amount sent with the repayment: the chosen phase's repaymentAmount at first, replaced by the
     * trial total once a pay-off-all trial succeeds.
     */
    private String repaymentMoney, repaymentBankInfo;
    /**
     * Sent as repaymentType; the pay-off-all button sets it to 1, and nothing here sets it back to
     * 0.
     */
    private int jqType = 0;//还款类型：0-正常还款，1-全部还清
    /**
     * First phase with status "03" in detail.phasedDetail; supplies the shown amount, date,
     * overdue state and the subOrderNo that is sent.
     */
    private LoanDetailPhasedDetail loanDetailPhasedDetail;
    /**
     * 12 dp in pixels, computed in initView and reapplied by buttonShow because setBackground can
     * replace a view's padding with the drawable's.
     */
    private int padding;

    @Override
    protected int getLayoutId() {
        return R.layout.loan_repayment_main_activity;
    }

    @Override
    protected void setListener() {

        //全部还清
        tv_repaymentmain_qbhq_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // The trial request updates repaymentMoney and the amount label in its showData
                // callback, while vlidateAllRepayment below sets the button state whatever the
                // trial returns.
                fqhkssNetwork();

                tv_repaymentmain_jkrq.setTextColor(ContextCompat.getColor(RepaymentMainActivity.this, R.color.sb2_0_black_4a));
                tv_repaymentmain_qbhq_btn.setBackground(ContextCompat.getDrawable(RepaymentMainActivity.this, R.drawable.shape_gray_line));
                tv_repaymentmain_qbhq_btn.setTextColor(ContextCompat.getColor(RepaymentMainActivity.this, R.color.sb2_0_gray_a2));
                WindowParamBean windowParamBean = new ViewParams().getWindowWidthAndHeight(RepaymentMainActivity.this);
                // This local padding shadows the field of the same name, so the 12 dp and 5 dp
                // values apply only to this button and leave buttonShow's 12 dp unchanged.
                int paddingLR = (int) (windowParamBean.density * 12);
                int padding = (int) (windowParamBean.density * 5);
                tv_repaymentmain_qbhq_btn.setPadding(paddingLR, padding, paddingLR, padding);
                tv_repaymentmain_hkqs.setText("全部还清");

                // Hides the overdue-days row that initData may have shown for the single phase.
                ll_repaymentmain_yqts.setVisibility(View.GONE);
                v_repaymentmain_yqts.setVisibility(View.GONE);

                // Must be set before a submit so that getHkNetwork sends repaymentType 1;
                // vlidateAllRepayment then decides whether submit is enabled.
                jqType = 1;
                vlidateAllRepayment();
            }
        });

        tv_repaymentmain_hksm.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Opens the repayment explanation panel; tapping the panel or its button hides it
                // again.
                include_repayment_hksm.setVisibility(View.VISIBLE);
            }
        });

        include_repayment_hksm.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                include_repayment_hksm.setVisibility(View.GONE);
            }
        });
        tv_repaymentmain_hksm_submit_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                include_repayment_hksm.setVisibility(View.GONE);
            }
        });

        tv_repayment_main_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Disables the button before validating so a second tap cannot start another
                // request; validateForm re-enables it when the password is empty, and
                // getHkNetwork's callback re-enables it once the response arrives.
                buttonShow(false);

                if (validateForm()) {
                    getHkNetwork();
                }
            }
        });
    }

    @Override
    protected void initView() {

        WindowParamBean windowParamBean = new ViewParams().getWindowWidthAndHeight(this);
        // Converts 12 dp to pixels with the window density, e.g. density 3.0 gives 36 px; the cast
        // drops any fraction.
        padding = (int) (windowParamBean.density * 12);

        // This Urls is com.google.zxing.Urls, not the app's url.Urls used to build requests;
        // RepaymentStatusActivity calls its exit().
        Urls.addActivity(this);
        header = new Header(this, this);
        header.initNaviBar("待还款");

        tv_repaymentmain_money = findViewById(R.id.tv_repaymentmain_money);
        tv_repaymentmain_jkrq = findViewById(R.id.tv_repaymentmain_jkrq);
        tv_repaymentmain_jkje = findViewById(R.id.tv_repaymentmain_jkje);
        tv_repaymentmain_qbhq_btn = findViewById(R.id.tv_repaymentmain_qbhq_btn);
        tv_repaymentmain_hkqs = findViewById(R.id.tv_repaymentmain_hkqs);
        ll_repaymentmain_yqts = findViewById(R.id.ll_repaymentmain_yqts);
        tv_repaymentmain_yqts = findViewById(R.id.tv_repaymentmain_yqts);
        v_repaymentmain_yqts = findViewById(R.id.v_repaymentmain_yqts);
        tv_repayment_main_bankid = findViewById(R.id.tv_repayment_main_bankid);
        et_repaymentmain_dkpwd = findViewById(R.id.et_repaymentmain_dkpwd);
        tv_repaymentmain_hksm = findViewById(R.id.tv_repaymentmain_hksm);
        include_repayment_hksm = findViewById(R.id.include_repayment_hksm);
        tv_repaymentmain_hksm_submit_btn = findViewById(R.id.tv_repaymentmain_hksm_submit_btn);
        tv_repayment_main_submit = findViewById(R.id.tv_repayment_main_submit);
    }

    @Override
    protected void initData() {
        // The starting intent must carry extras, since getExtras() returns null when there are
        // none and getSerializable is called on the result.
        detail = (HistoryLoanDetailItem) getIntent().getExtras().getSerializable("detail");
        // The detail must contain at least one phase with status "03", because the lines below
        // read this field's members.
        for (LoanDetailPhasedDetail loanDetailPhasedDetail : detail.phasedDetail) {
            if (loanDetailPhasedDetail.status.equals("03")) {
                this.loanDetailPhasedDetail = loanDetailPhasedDetail;
                break;
            }
        }

        //金额
        repaymentMoney = this.loanDetailPhasedDetail.repaymentAmount;
        tv_repaymentmain_money.setText(" ¥ " + LoanUtil.getMoneyFenToString(this.loanDetailPhasedDetail.repaymentAmount));
        tv_repaymentmain_jkrq.setText(this.loanDetailPhasedDetail.loanTime);
        tv_repaymentmain_jkje.setText("¥ " + LoanUtil.getMoneyFenToString(detail.principalAmount));
        // For example, phasedNumber 2 and totalPhased 6 produce "第2期，共(6)期".
        tv_repaymentmain_hkqs.setText("第" + this.loanDetailPhasedDetail.phasedNumber + "期，共(" + detail.totalPhased + ")期");

        // Fills the bank label from its own callback; nothing else in initData waits for it.
        queryBankCard();

        // An isOverdue of "0" is the case that turns the date red and shows the overdue row with
        // overDueDay, e.g. 3 gives "3天".
        if (this.loanDetailPhasedDetail.isOverdue.equals("0")) {
            tv_repaymentmain_jkrq.setTextColor(ContextCompat.getColor(this, R.color.sb2_0_red));
            ll_repaymentmain_yqts.setVisibility(View.VISIBLE);
            v_repaymentmain_yqts.setVisibility(View.VISIBLE);
            tv_repaymentmain_yqts.setText(this.loanDetailPhasedDetail.overDueDay + "天");
        } else {
            tv_repaymentmain_jkrq.setTextColor(ContextCompat.getColor(this, R.color.sb2_0_black_4a));
            ll_repaymentmain_yqts.setVisibility(View.GONE);
            v_repaymentmain_yqts.setVisibility(View.GONE);
        }

        // The color is inserted as the integer that getColor returns, and Html.fromHtml renders
        // the span inside the label.
        String hksm = "查看<font color='" + ContextCompat.getColor(this, R.color.orange) + "'>还款说明</font>";
        tv_repaymentmain_hksm.setText(Html.fromHtml(hksm));

        // Runs last so that a phase which cannot be repaid overrides the default state of the
        // submit button.
        validateThisRepayment();
    }

    //验证本期是否具备还款条件
    public void validateThisRepayment() {
        // Only "0" disables the button; any other value leaves it in the state the layout gives
        // it.
        if (this.loanDetailPhasedDetail.isRepayment.equals("0")) {//不可还款
            tv_repayment_main_submit.setText("暂不能还款");
            tv_repayment_main_submit.setBackground(ContextCompat.getDrawable(this, R.drawable.shape_grays));
            tv_repayment_main_submit.setClickable(false);
        }
    }


    //验证全部还款
    public void vlidateAllRepayment() {
        // The pattern parses loanTime as midnight in the default time zone; text in another format
        // throws ParseException, which is only printed and leaves the button unchanged.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        try {
            Date loanDate = simpleDateFormat.parse(loanDetailPhasedDetail.loanTime);
            Date todayDate = new Date();

            //还贷日期在今天之前可以全部还款
            if (daysBetween(loanDate, todayDate) > 0) {
                tv_repayment_main_submit.setText("确认并提交");
                tv_repayment_main_submit.setBackground(ContextCompat.getDrawable(RepaymentMainActivity.this, R.drawable.shape_orange));
                tv_repayment_main_submit.setClickable(true);
            } else {
                tv_repayment_main_submit.setText("暂不能还款");
                tv_repayment_main_submit.setBackground(ContextCompat.getDrawable(RepaymentMainActivity.this, R.drawable.shape_grays));
                tv_repayment_main_submit.setClickable(false);
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * Counts whole days between two instants by dividing the millisecond difference by 86,400,000;
     * the Calendar round-trip yields the same millisecond values as the Dates.
     */
    public static int daysBetween(Date startDate, Date endDate) {
        Calendar fromCalendar = Calendar.getInstance();
        fromCalendar.setTime(startDate);
        long fromTimeInMillis = fromCalendar.getTimeInMillis();
        Calendar toCalendar = Calendar.getInstance();
        toCalendar.setTime(endDate);
        long toTimeInMillis = toCalendar.getTimeInMillis();
        // Long division truncates toward zero: 36 hours gives 1, 23 hours gives 0, and minus 30
        // hours gives -1.
        long dayCount = (toTimeInMillis - fromTimeInMillis) / (1000 * 60 * 60 * 24);
        return Integer.parseInt(String.valueOf(dayCount));
    }

    //验证贷款密码
    public boolean validateForm() {
        // Checks only that the trimmed password is not empty; getHkNetwork sends the untrimmed
        // text.
        if (et_repaymentmain_dkpwd.getText().toString().trim().equals("")) {
            ShowUtil.showToast(this, "请输入贷款密码");
            // Re-enables the submit button that the click handler disabled before calling this
            // method.
            buttonShow(true);
            return false;
        }
        return true;
    }

    /**
     * Sets clickability and the matching orange or gray background, then restores the 12 dp
     * padding on all sides.
     */
    public void buttonShow(boolean show) {
        tv_repayment_main_submit.setClickable(show);
        if (show) {
            tv_repayment_main_submit.setBackground(ContextCompat.getDrawable(this, R.drawable.shape_orange));
        } else {
            tv_repayment_main_submit.setBackground(ContextCompat.getDrawable(this, R.drawable.shape_gray_graybg));
        }
        tv_repayment_main_submit.setPadding(padding, padding, padding, padding);
    }

    //还款
    public void getHkNetwork() {
        this.showProgressBar();
        // callData builds and posts the request and returns the raw response text; OptData turns
        // it into a BaseBean for showData, which treats a null bean as a failed call.
        new OptData<BaseBean>(this).readData(new QueryData<BaseBean>() {
            @Override
            public String callData() {
                HttpNetRequest httpNetRequest = new HttpNetRequest();
                Map<String, Object> params = new HashMap<>();
                params.put("channelType", "Android");
                //还款产品 2-现金贷
                params.put("repaymentProduct", "2");
                //还款类型：0-正常还款，1-全部还清
                params.put("repaymentType", jqType);
                params.put("orderNo", detail.orderNo);
                params.put("subOrderNo", loanDetailPhasedDetail.subOrderNo);
                params.put("bankNo", repaymentBankInfo);
                // Sent exactly as typed, without trimming.
                params.put("password", et_repaymentmain_dkpwd.getText().toString());
                params.put("repaymentMoney", repaymentMoney);
                //日志中不输出密码
                Map<String, Object> logParams = new HashMap<>(params);
                logParams.remove("password");
                Log.e("现金贷-还款", "https://api.example/repayment/repayment" + "?param=" + logParams);
                String data = httpNetRequest.connect("https://api.example/repayment/repayment",
                        com.zensavan.superbossmb.url.Urls.setdatas(params, RepaymentMainActivity.this));
                return data;
            }

            @Override
            public void showData(BaseBean baseBean) {
                hideProgressBar();
                // Re-enables the button on every response, whether the repayment succeeded or
                // failed.
                buttonShow(true);
                if (baseBean != null) {
                    if (baseBean.isok()) {
                        // Status "ok" makes the next screen show the success icon, with "还款成功" as
                        // its message and empty content.
                        Intent intent = new Intent(RepaymentMainActivity.this, RepaymentStatusActivity.class);
                        intent.putExtra("status", "ok");
                        intent.putExtra("msg", "还款成功");
                        intent.putExtra("content", "");
                        startActivity(intent);
                    } else {
                        ShowUtil.showToast(RepaymentMainActivity.this, baseBean.getMsg());
                    }
                } else {
                    ShowUtil.showToast(RepaymentMainActivity.this, "自由贷还款接口失败");
                }
            }
        }, BaseBean.class);
    }

    /*
    查询用户银行卡
     */
    public void queryBankCard() {
        this.showProgressBar();
        new OptData<BankBean>(this).readData(new QueryData<BankBean>() {
            @Override
            public String callData() {
                HttpNetRequest httpNetRequest = new HttpNetRequest();
                Map<String, Object> params = new HashMap<>();
                params.put("memberId", BossApplication.loginUser.v7orgid);
                params.put("productType", com.zensavan.superbossmb.url.Urls.weiyedaiInfoItem.getPeriodProduct());
                Log.e("现金贷-查询银行卡", "https://api.example/customerBankCard/queryCustomerBankCardInfo" + "?param=" + params.toString());
                String data = httpNetRequest.connect("https://api.example/customerBankCard/queryCustomerBankCardInfo",
                        com.zensavan.superbossmb.url.Urls.setdatas(params, RepaymentMainActivity.this));
                return data;
            }

            @Override
            public void showData(BankBean bankBean) {
                hideProgressBar();
                // A null bean leaves the bank label as the layout set it.
                if (bankBean != null) {
                    if (bankBean.isok()) {
                        if (bankBean.getData().getCustomerCards() != null && bankBean.getData().getCustomerCards().size() > 0) {
                            // Keeps the last card whose type is "weBank"; every card must have a
                            // non-null bank type, since equals is called on it.
                            for (BankInfo b : bankBean.getData().getCustomerCards()) {
                                if (b.getBankType().equals("weBank"))//获取微众银行
                                    bankInfo = b;
                            }
                            if (bankInfo != null) {
                                // The label shows the bank name, a space and the card number.
                                tv_repayment_main_bankid.setText(bankInfo.getBankName() + " " + bankInfo.getBankCard());
                            } else {//无微众银行卡
                                tv_repayment_main_bankid.setText("暂无银行卡");
                            }
                        } else {//无银行卡
                            tv_repayment_main_bankid.setText("暂无银行卡");
                        }
                    } else {//无银行卡
                        tv_repayment_main_bankid.setText("暂无银行卡");
                    }
                }
            }
        }, BankBean.class);
    }

    //分期还款试算
    public void fqhkssNetwork() {
        this.showProgressBar();
        // Trial for paying off the whole order: it sends only the channel, order number and member
        // id, and its total replaces the phase amount.
        new OptData<FqhkssBean>(this).readData(new QueryData<FqhkssBean>() {
            @Override
            public String callData() {
                HttpNetRequest httpNetRequest = new HttpNetRequest();
                Map<String, Object> params = new HashMap<>();
                params.put("channelType", "Android");
                params.put("orderNo", detail.orderNo);
                params.put("memberId", BossApplication.loginUser.v7orgid);
                Log.e("现金贷-分期还款试算接口", "https://api.example/cashloan/phasedRepaymentPre" + "?param=" + params.toString());
                String data = httpNetRequest.connect("https://api.example/cashloan/phasedRepaymentPre",
                        com.zensavan.superbossmb.url.Urls.setdatas(params, RepaymentMainActivity.this));
                return data;
            }

            @Override
            public void showData(FqhkssBean fqhkssBean) {
                hideProgressBar();
                // A null bean changes nothing, so the phase amount stays in place.
                if (fqhkssBean != null) {
                    if (fqhkssBean.isok()) {
                        if (fqhkssBean.data != null) {
                            // From here on, submitting sends totalRepaymentAmount instead of the
                            // phase's repaymentAmount.
                            repaymentMoney = fqhkssBean.data.totalRepaymentAmount;
                            tv_repaymentmain_money.setText(" ¥ " + LoanUtil.getMoneyFenToString(repaymentMoney));
                        } else {
                            // A successful response without data shows its message and keeps the
                            // previous amount.
                            ShowUtil.showToast(RepaymentMainActivity.this, fqhkssBean.getMsg());
                        }

                    } else {
                        ShowUtil.showToast(RepaymentMainActivity.this, "调用分期还款试算接口失败");
                    }
                }
            }
        }, FqhkssBean.class);
    }
}
