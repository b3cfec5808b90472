/*
 * Drives the installment-loan application screen. When it opens, it loads the user's bank card and
 * the customer rate, and it runs a loan trial calculation a short time after the amount field
 * stops changing. The resulting per-period schedule appears in a panel that can be shown or
 * hidden. Submission is a chain: local form checks, then a server check of the SMS code, and only
 * after that passes, the loan request carrying preNo from the latest trial. Every network call
 * goes through OptData/QueryData, where callData builds the parameter map and showData handles the
 * parsed bean. Each call shows a progress bar first and hides it in its callback.
 */
package com.zensavan.superbossmb.moneyloan.loan;

import android.content.Intent;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.estewardslib.base.BaseActivity;
import com.example.estewardslib.base.BaseBean;
import com.example.estewardslib.util.Header;
import com.example.estewardslib.util.HttpNetRequest;
import com.example.estewardslib.util.LinearLayoutLikeListView;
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
import com.zensavan.superbossmb.bean.CustomerRate;
import com.zensavan.superbossmb.bean.GysBean;
import com.zensavan.superbossmb.moneyloan.loan.adapter.FqmxAdapter;
import com.zensavan.superbossmb.moneyloan.loan.bean.FqdkssBean;
import com.zensavan.superbossmb.moneyloan.loan.bean.PhasedLoanPre;
import com.zensavan.superbossmb.moneyloan.util.LoanUtil;
import com.zensavan.superbossmb.util.MyCountTimer;
import com.zensavan.superbossmb.wode.util.ViewParams;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * 分期贷款我要借款页
 */

public class LoanMainActivity extends BaseActivity {

    private long mill;
    /**
     * Debounce delay in milliseconds: a trial calculation runs 2000 ms after the last edit that
     * scheduled one.
     */
    private long miao = 2000;
    /**
     * Created while the activity is constructed, so it posts to that thread's looper. It holds at
     * most the one pending debounced trial, because each qualifying edit clears it before posting
     * again.
     */
    private Handler handler = new Handler();

    private TextView tv_loan_submit;
    private EditText et_loan_loanmoney;
    private LinearLayout ll_loanmain_fqmx;
    /**
     * Panel holding the installment schedule, switched between VISIBLE and GONE by the open row
     * and the close icon.
     */
    private LinearLayout include_loan_fqmx;
    private LinearLayoutLikeListView lllv_loan_fqmx;
    private TextView tv_loan_fqmx_price;
    private TextView tv_loan_fqmx_zlx;
    private ImageView iv_loanhead_close;
    private TextView tv_loan_rlv;
    private TextView tv_loan_main_jkqs;
    private TextView tv_loan_main_hkfs;
    private TextView tv_loan_main_hjxh;
    private TextView tv_loan_main_bankid;
    private TextView tv_loan_main_phone;
    private EditText et_loan_main_sms;
    private EditText et_loan_main_dkpwd;
    private TextView tv_loan_main_sendsms;
    private View v_loan_fqmx_headbg;
    private FqmxAdapter fqmxAdapter;
    /**
     * Rows given to the schedule adapter; index 0 is always a synthetic title row added in front
     * of the server rows.
     */
    private List<PhasedLoanPre> fqmxList;
    /**
     * Card picked in queryBankCard; it stays null when no suitable card comes back, and
     * validateForm then refuses to submit, which keeps fqdkSubmitNetwork from reading its fields.
     */
    private BankInfo bankInfo;
    /**
     * Overwritten by every successful trial that returns a non-empty schedule, so a submission
     * carries the number from the latest such trial.
     */
    private String preNo;       // 分期贷款试算号，申请分期贷款需要
    /**
     * Button padding in pixels, reapplied in buttonShow because swapping the background drawable
     * can replace the view's padding.
     */
    private int padding;

    private Header header;
    /**
     * Parsed from the string extra "jked" and left at 0 when that extra is absent; a non-numeric
     * value makes Integer.parseInt throw.
     */
    private int jked = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.loan_loan_main_activity;
    }

    @Override
    protected void initView() {
        ViewParams viewParams = new ViewParams();
        com.zensavan.superbossmb.wode.bean.WindowParamBean dm = viewParams.getWindowWidthAndHeight(this);
        // Converts 12 dp to pixels using the reported density, truncating: density 2.0 gives 24,
        // density 1.5 gives 18.
        padding = (int) (12 * dm.density);
        Urls.addActivity(this);
        header = new Header(this, this);
        header.initNaviBar("我要借款");
        et_loan_loanmoney = (EditText) findViewById(R.id.et_loan_loanmoney);
        // Places the cursor after any prefilled amount so typing appends to it.
        et_loan_loanmoney.setSelection(et_loan_loanmoney.getText().length());
        ll_loanmain_fqmx = (LinearLayout) findViewById(R.id.ll_loanmain_fqmx);
        include_loan_fqmx = (LinearLayout) findViewById(R.id.include_loan_fqmx);
        v_loan_fqmx_headbg = include_loan_fqmx.findViewById(R.id.v_loan_fqmx_headbg);
        tv_loan_fqmx_price = (TextView) include_loan_fqmx.findViewById(R.id.tv_loan_fqmx_price);
        tv_loan_fqmx_zlx = (TextView) include_loan_fqmx.findViewById(R.id.tv_loan_fqmx_zlx);
        iv_loanhead_close = (ImageView) include_loan_fqmx.findViewById(R.id.iv_loanhead_close);
        lllv_loan_fqmx = (LinearLayoutLikeListView) include_loan_fqmx.findViewById(R.id.lllv_loan_fqmx);
        tv_loan_rlv = (TextView) findViewById(R.id.tv_loan_rlv);
        tv_loan_main_jkqs = (TextView) findViewById(R.id.tv_loan_main_jkqs);
        tv_loan_main_hkfs = (TextView) findViewById(R.id.tv_loan_main_hkfs);
        tv_loan_main_hjxh = (TextView) findViewById(R.id.tv_loan_main_hjxh);
        tv_loan_main_bankid = (TextView) findViewById(R.id.tv_loan_main_bankid);
        tv_loan_main_phone = (TextView) findViewById(R.id.tv_loan_main_phone);
        tv_loan_main_sendsms = (TextView) findViewById(R.id.tv_loan_main_sendsms);
        et_loan_main_sms = (EditText) findViewById(R.id.et_loan_main_sms);
        et_loan_main_dkpwd = (EditText) findViewById(R.id.et_loan_main_dkpwd);
        tv_loan_submit = (TextView) findViewById(R.id.tv_loan_submit);
    }

    @Override
    protected void setListener() {
        et_loan_loanmoney.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            // A lone "0" is cleared, so the amount cannot start with zero. Clearing re-enters this
            // method with an empty string, which schedules nothing. Texts shorter than three
            // characters such as "50" never schedule a trial, while "500" does.
            @Override
            public void afterTextChanged(Editable s) {
                Log.e("edittext >>>>>>>>>>>", s.toString());
                if (s.toString().length() == 1 && s.toString().equals("0")) {
                    et_loan_loanmoney.setText("");
                } else {
                    if (s.toString().length() >= 3) {
                        // 重新计时，输入停止后才试算
                        handler.removeCallbacksAndMessages(null);
                        handler.postDelayed(new SplashHandler(), miao);
                    }
                }
            }
        });
        tv_loan_main_sendsms.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                sendDuanxin();
            }
        });
        ll_loanmain_fqmx.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Opens the schedule only when some amount is entered. It does not check that a
                // trial has finished, so the panel can show an older schedule or none at all.
                if (et_loan_loanmoney.getText().toString().trim().equals("")) {
                    ShowUtil.showToast(LoanMainActivity.this, "请输入金额");
                } else {
                    include_loan_fqmx.setVisibility(View.VISIBLE);
                }
            }
        });
        iv_loanhead_close.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                include_loan_fqmx.setVisibility(View.GONE);
            }
        });
        // The empty listener makes the header background clickable, so taps on it are consumed
        // here instead of reaching the views behind the panel.
        v_loan_fqmx_headbg.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
            }
        });
        tv_loan_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Disables the button before any check so a second tap cannot start another chain.
                // A failed check re-enables it at once; otherwise proveYanZhengMa or
                // fqdkSubmitNetwork re-enables it when the chain ends.
                buttonShow(false);
                if (validateForm()) {
                    proveYanZhengMa();
                } else {
                    buttonShow(true);
                }
            }
        });
    }

    @Override
    protected void initData() {
        if (getIntent().getExtras() != null) {
            if (getIntent().getExtras().getString("jked") != null) {
                jked = Integer.parseInt(getIntent().getExtras().getString("jked"));
            }
        }
        // The phone label is also the source of the mobile number that sendDuanxin and
        // proveYanZhengMa send, so the SMS is sent to and checked against this value.
        tv_loan_main_phone.setText(com.zensavan.superbossmb.url.Urls.weiyedaiInfoItem.getMobile());
        // These requests start one after another without waiting for each other, so their
        // callbacks can arrive in any order.
        queryBankCard();
        getDayLixi();
        // An amount already present in the field gets a trial right away rather than waiting for
        // an edit.
        if (!et_loan_loanmoney.getText().toString().trim().equals("")) {
            fqdkShisuanNetwork();
        }
    }

    /**
     * 提交分期贷款申请时进行表单验证
     */
    public boolean validateForm() {
        // Checks run in order and stop at the first failure. 50 fails the minimum, 150 fails the
        // multiple-of-100 rule, and 300 passes. Integer.parseInt throws if the text is not a plain
        // integer.
        if (et_loan_loanmoney.getText().toString().trim().equals("")) {
            ShowUtil.showToast(this, "请输入贷款金额");
            return false;
        } else if (Integer.parseInt(et_loan_loanmoney.getText().toString().trim()) < 100) {
            ShowUtil.showToast(this, "请输入贷款金额必须是100的倍数");
            return false;
        } else if (Integer.parseInt(et_loan_loanmoney.getText().toString().trim()) % 100 != 0) {
            ShowUtil.showToast(this, "请输入贷款金额必须是100的倍数");
            return false;
        } else if (et_loan_main_sms.getText().toString().trim().equals("")) {
            ShowUtil.showToast(this, "请输入验证码");
            return false;
        } else if (et_loan_main_dkpwd.getText().toString().trim().equals("")) {
            ShowUtil.showToast(this, "请输入贷款密码");
            return false;
        } else if (tv_loan_main_hjxh.getText().toString().trim().equals("¥ 0.00")) {
            ShowUtil.showToast(this, "需要计算分期明细");
            return false;
        } else if (bankInfo == null) {
            ShowUtil.showToast(this, "暂无银行卡");
            return false;
        }
        return true;
    }

    /**
     * 查询本人银行卡接口
     */
    public void queryBankCard() {
        // Chooses the payout card for the application and shows its bank, last four digits and
        // type in the card label.
        showProgressBar();
        new OptData<BankBean>(LoanMainActivity.this).readData(new QueryData<BankBean>() {

            @Override
            public String callData() {
                HttpNetRequest hnrSearch = new HttpNetRequest();
                Map<String, Object> mapSearch = new HashMap<String, Object>();
                mapSearch.put("memberId", BossApplication.loginUser.v7orgid);        // 商家唯一编号v7orgid
                mapSearch.put("productType", com.zensavan.superbossmb.url.Urls.weiyedaiInfoItem.getPeriodProduct());  // 融资类型
                Log.e("现金贷-我要借款-查询银行卡", "http://api.example/customerBankCard/queryCustomerBankCardInfo" + "?param=" + mapSearch.toString());
                return hnrSearch.connect(
                        "http://api.example/customerBankCard/queryCustomerBankCardInfo", com.zensavan.superbossmb.url.Urls.setdatas(mapSearch, LoanMainActivity.this));
            }

            @Override
            public void showData(BankBean result) {
                hideProgressBar();
                // A null result leaves the card label as it was; every non-null failure path shows
                // the no-card text.
                if (result != null) {
                    if (result.isok()) {
                        if (result.getData().getCustomerCards() != null && result.getData().getCustomerCards().size() > 0) {
                            // Keeps the last card whose type differs from the excluded literal.
                            // For cards [A, excluded, C], C is kept.
                            for (BankInfo bankInfoItem : (List<BankInfo>) result.getData().getCustomerCards()) {
                                if (!bankInfoItem.getBankType().equals("weBank")) {
                                    bankInfo = bankInfoItem;
                                }
                            }
                            if (bankInfo != null) {
                                String brightCard = bankInfo.getBankCard().toString();
                                // Takes the final four characters of the card number, so a number
                                // ending in 1234 shows as " 尾号1234".
                                String cardSubNum = brightCard.substring(brightCard.length() - 4, brightCard.length());
                                tv_loan_main_bankid.setText(bankInfo.getBankName() + " 尾号" + cardSubNum + " " + bankInfo.getBankType());
                            } else {
                                tv_loan_main_bankid.setText("暂无银行卡");
                            }
                        } else {
                            tv_loan_main_bankid.setText("暂无银行卡");
                        }
                    } else {
                        tv_loan_main_bankid.setText("暂无银行卡");
                    }
                }
            }
        }, BankBean.class);
    }

    /**
     * 分期贷款试算接口
     */
    public void fqdkShisuanNetwork() {
        // Reads the amount field when callData runs, not when the trial was scheduled, so the text
        // current at that moment is priced.
        showProgressBar();
        new OptData<FqdkssBean>(LoanMainActivity.this).readData(new QueryData<FqdkssBean>() {

            @Override
            public String callData() {
                HttpNetRequest hnrSearch = new HttpNetRequest();
                Map<String, Object> mapSearch = new HashMap<String, Object>();
                mapSearch.put("channelType", "Android");
                mapSearch.put("memberId", BossApplication.loginUser.v7orgid); //  商家唯一编号
                mapSearch.put("accountNo", com.zensavan.superbossmb.url.Urls.accountNo);
                // Converts yuan to fen: an input of 1500 is sent as 150000.
                mapSearch.put("loanMoney", (long) (Integer.parseInt(et_loan_loanmoney.getText().toString()) * 100)); //  金额
                mapSearch.put("productType", com.zensavan.superbossmb.url.Urls.weiyedaiInfoItem.getPeriodProduct()); //  融资类型
                mapSearch.put("clientVersion", LoanUtil.getVersionCode(getApplicationContext()));
                mapSearch.put("sdkVersion", "1.2.0");
                mapSearch.put("name", com.zensavan.superbossmb.url.Urls.weiyedaiInfoItem.getLegalName()); //  法人名字
                mapSearch.put("idNo", com.zensavan.superbossmb.url.Urls.weiyedaiInfoItem.getIdNo()); //  身份证号
                // The log gets a copy of the map with the two identity fields removed, while the
                // request still sends the full map.
                Map<String, Object> logMap = new HashMap<String, Object>(mapSearch);
                logMap.remove("name"); // 法人名字不写入日志
                logMap.remove("idNo"); // 身份证号不写入日志
                Log.e("现金贷-我要借款-分期贷款试算", "http://api.example/b2cConsumerFinanceActive/phasedLoanPre" + "?param=" + logMap.toString());
                return hnrSearch.connect(
                        "http://api.example/b2cConsumerFinanceActive/phasedLoanPre", com.zensavan.superbossmb.url.Urls.setdatas(mapSearch, LoanMainActivity.this));
            }

            @Override
            public void showData(FqdkssBean result) {
                hideProgressBar();
                if (result != null) {
                    if (result.isok()) {
                        // Both fields arrive as fen strings. With totalInterest 105000 and
                        // preRepaymentAmount 10500, totalLx is 94500, shown through
                        // getMoneyFenToString.
                        int totalLx = Integer.parseInt(result.data.totalInterest) - Integer.parseInt(result.data.preRepaymentAmount);
                        tv_loan_fqmx_price.setText("¥ " + LoanUtil.getMoneyFenToString(result.data.preRepaymentAmount));
                        tv_loan_fqmx_zlx.setText("10个月总利息 ¥" + LoanUtil.getMoneyFenToString("" + totalLx));
                        // A successful trial with an empty schedule leaves the old list, the old
                        // total and the old preNo in place.
                        if (result.data.phasedLoanPreList != null && result.data.phasedLoanPreList.size() > 0) {
                            fqmxList = new LinkedList<>();
                            fqmxList.addAll(result.data.phasedLoanPreList);
                            // The title row is added at index 0 so the adapter renders column
                            // headings with the same row layout as the periods.
                            PhasedLoanPre phasedLoanPre0 = new PhasedLoanPre();
                            phasedLoanPre0.phasedNumber = "期数";
                            phasedLoanPre0.repaymentMoney = "月供";
                            phasedLoanPre0.repaymentTime = "日期";
                            fqmxList.add(0, phasedLoanPre0);
                            fqmxAdapter = new FqmxAdapter(LoanMainActivity.this, fqmxList);
                            lllv_loan_fqmx.setAdapter(fqmxAdapter);

                            String totalInterest = LoanUtil.getMoneyFenToString(result.data.totalInterest);
                            tv_loan_main_hjxh.setText("¥ " + totalInterest);
                            preNo = result.data.preNo;
                        }
                    } else {
                        ShowUtil.showToast(LoanMainActivity.this, result.getMsg());
                    }
                } else {
                    // A null result counts as a failed call. The status screen shows the message
                    // and this form is closed, so the user has to start over.
                    Intent intent = new Intent(LoanMainActivity.this, LoanStatusActivity.class);
                    intent.putExtra("msg", "调用分期贷款试算接口失败");
                    startActivity(intent);
                    finish();
                }
            }
        }, FqdkssBean.class);
    }

    /**
     * 提交分期贷款申请接口,预前提是验证短信验证码接口通过
     */
    public void fqdkSubmitNetwork() {
        // Reached only after the SMS code check passes. It relies on validateForm having confirmed
        // a card and a valid amount, and it sends the preNo from the latest trial.
        showProgressBar();
        new OptData<BaseBean>(LoanMainActivity.this).readData(new QueryData<BaseBean>() {

            @Override
            public String callData() {
                HttpNetRequest hnrSearch = new HttpNetRequest();
                Map<String, Object> mapSearch = new HashMap<String, Object>();
                mapSearch.put("preNo", preNo);  // 试算号
                mapSearch.put("channelType", "Android");
                mapSearch.put("memberId", BossApplication.loginUser.v7orgid); //  商家唯一编号
                mapSearch.put("accountNo", com.zensavan.superbossmb.url.Urls.accountNo);
                mapSearch.put("loanMoney", (long) (Integer.parseInt(et_loan_loanmoney.getText().toString()) * 100)); //  金额，以分为单位
                mapSearch.put("productType", com.zensavan.superbossmb.url.Urls.weiyedaiInfoItem.getPeriodProduct()); //  融资类型
                mapSearch.put("password", et_loan_main_dkpwd.getText().toString()); //  分期贷款密码
                mapSearch.put("sdkVersion", "1.2.0");
                mapSearch.put("clientVersion", LoanUtil.getVersionCode(getApplicationContext()));
                // The card number, name and type come from the card chosen in queryBankCard.
                mapSearch.put("bankNo", bankInfo.getBankCard()); //  银行卡号
                mapSearch.put("bankName", bankInfo.getBankName()); //  银行名称
                mapSearch.put("bankType", bankInfo.getBankType()); //  银行类型
                Map<String, Object> logMap = new HashMap<String, Object>(mapSearch);
                // Only the logged copy loses the password; the request map still carries it.
                logMap.remove("password"); // 密码不写入日志
                Log.e("现金贷-分期贷款-提交", "http://api.example/b2cConsumerFinanceActive/phasedLoan" + "?param=" + logMap.toString());
                return hnrSearch.connect(
                        "http://api.example/b2cConsumerFinanceActive/phasedLoan", com.zensavan.superbossmb.url.Urls.setdatas(mapSearch, LoanMainActivity.this));
            }

            @Override
            public void showData(BaseBean result) {
                hideProgressBar();
                // Re-enabled on every outcome. On success the status screen is opened without
                // finishing this one, so going back returns to the filled form.
                buttonShow(true);
                if (result != null) {
                    if (result.isok()) {
                        Intent intent = new Intent(LoanMainActivity.this, LoanStatusActivity.class);
                        intent.putExtra("imgType", "submit");
                        intent.putExtra("msg", "您的借款申请已提交银行审批");
                        intent.putExtra("content", "请耐心等待申请结果");
                        startActivity(intent);
                    } else {
                        ShowUtil.showToast(LoanMainActivity.this, result.getMsg());
                    }
                } else {
                    ShowUtil.showToast(LoanMainActivity.this, "申请分期贷款提交失败");
                }
            }
        }, BaseBean.class);
    }

    /**
     * 发送短信接口
     */
    public void sendDuanxin() {
        // Only a successful send starts the countdown; a failed or null result starts none.
        showProgressBar();
        new OptData<BaseBean>(LoanMainActivity.this).readData(new QueryData<BaseBean>() {

            @Override
            public String callData() {
                HttpNetRequest hnrSearch = new HttpNetRequest();
                Map<String, Object> mapSearch = new HashMap<String, Object>();
                mapSearch.put("mobile", tv_loan_main_phone.getText().toString()); // 手机号码
                mapSearch.put("sendType", "loan"); // 验证码类型
                return hnrSearch.connect("http://api.example/b2cSendCode/sendYZMVN", com.zensavan.superbossmb.url.Urls.setdatas(mapSearch, LoanMainActivity.this));
            }

            @Override
            public void showData(BaseBean result) {
                hideProgressBar();
                // A null result ends silently after the progress bar is hidden.
                if (result != null) {
                    if (result.isok()) {
                        ShowUtil.showToast(LoanMainActivity.this, "短信发送成功");
                        // The timer runs 60000 ms in 1000 ms ticks and is given the send label to
                        // update.
                        MyCountTimer countTimer = new MyCountTimer(60000, 1000, tv_loan_main_sendsms);
                        countTimer.start();
                    } else {
                        ShowUtil.showToast(LoanMainActivity.this, result.getMsg());
                    }
                }
            }
        }, BaseBean.class);
    }

    /**
     * 核对验证码接口
     */
    public void proveYanZhengMa() {
        // Second step of the submit chain. Success hands over to fqdkSubmitNetwork, which
        // re-enables the button itself; every failure path re-enables it here, so the button is
        // never left disabled.
        showProgressBar();
        new OptData<BaseBean>(LoanMainActivity.this).readData(new QueryData<BaseBean>() {

            @Override
            public String callData() {
                HttpNetRequest hnrSearch = new HttpNetRequest();
                Map<String, Object> mapSearch = new HashMap<String, Object>();
                mapSearch.put("mobile", tv_loan_main_phone.getText().toString()); // 手机号码
                mapSearch.put("yzm", et_loan_main_sms.getText().toString()); // 验证码
                mapSearch.put("sendType", "loan"); // 验证码类型
                return hnrSearch.connect("http://api.example/b2cSendCode/checkYZMVN", com.zensavan.superbossmb.url.Urls.setdatas(mapSearch, LoanMainActivity.this));
            }

            @Override
            public void showData(BaseBean result) {
                hideProgressBar();
                if (result != null) {
                    if (result.isok()) {
                        fqdkSubmitNetwork();
                    } else {
                        ShowUtil.showToast(LoanMainActivity.this, result.getMsg());
                        buttonShow(true);
                    }
                } else {
                    buttonShow(true);
                }
            }
        }, BaseBean.class);
    }

    /**
     * 计息利率查询接口
     */
    public void getDayLixi() {
        // Only the description of the first returned rate is shown; an empty list leaves the rate
        // label unchanged.
        showProgressBar();
        new OptData<GysBean>(LoanMainActivity.this).readData(new QueryData<GysBean>() {

            @Override
            public String callData() {
                Map<String, Object> mapSearch = new HashMap<String, Object>();
                mapSearch.put("custTypeId", "1"); // 客户类型
                mapSearch.put("productType", com.zensavan.superbossmb.url.Urls.weiyedaiInfoItem.getPeriodProduct()); // 产品编码
                mapSearch.put("memberId", BossApplication.loginUser.v7orgid); // 会员ID
                HttpNetRequest hnrSearch = new HttpNetRequest();
                Log.e("日利息", "http://api.example/b2cConsumerFinanceActive/queryCustomerRateInfo" + "?param=" + mapSearch.toString());
                return hnrSearch.connect("http://api.example/b2cConsumerFinanceActive/queryCustomerRateInfo", com.zensavan.superbossmb.url.Urls.setdatas(mapSearch, LoanMainActivity.this));
            }

            @Override
            public void showData(GysBean result) {
                hideProgressBar();
                if (result != null) {
                    if (result.isok()) {
                        if (result.getData().getCustomerRates() != null && result.getData().getCustomerRates().size() > 0) {
                            tv_loan_rlv.setText(result.getData().getCustomerRates().get(0).getDesc());
                        }
                    } else {
                        ShowUtil.showToast(LoanMainActivity.this, result.getMsg());
                    }
                } else {
                    ShowUtil.showToast(LoanMainActivity.this, "日利息调用接口失败");
                }
            }
        }, GysBean.class);
    }

    /**
     * 提交申请按钮是否可点击
     *
     * @param clickable
     */
    public void buttonShow(boolean clickable) {
        // Blocks or allows taps and swaps the background to match: orange when usable, gray while
        // disabled.
        tv_loan_submit.setClickable(clickable);
        if (clickable) {
            tv_loan_submit.setBackground(ContextCompat.getDrawable(this, R.drawable.shape_orange));
        } else {
            tv_loan_submit.setBackground(ContextCompat.getDrawable(this, R.drawable.shape_gray_graybg));
        }
        tv_loan_submit.setPadding(padding, padding, padding, padding);
    }

    /**
     * Posted through handler by the amount watcher; when it runs on the main thread it calls
     * fqdkShisuanNetwork, which reads the amount at that time.
     */
    class SplashHandler implements Runnable {
        public void run() {
            Log.i("+++++", "" + mill + " 在" + miao + "ms内没有输入 " + System.currentTimeMillis());
            fqdkShisuanNetwork();
        }
    }

}
