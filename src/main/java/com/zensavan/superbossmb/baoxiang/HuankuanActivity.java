/*
 * Lets the user repay one loan. initView reads the LoanDetail passed under the "loanDetail" intent
 * extra, fills the order, date, amount and bank-number views from it, and starts getbankkard,
 * which lists the user's bank cards and preselects the first. Tapping tv_huankuan requires a
 * selected card and a non-empty password, stores the card number in bankno, and calls sethuankuan.
 * sethuankuan disables the button, submits order number, card and password, and on success opens
 * HuankuanShengheActivity and finishes. customerCards, bankno and loanDetail are the state shared
 * between these steps.
 */
package com.zensavan.superbossmb.baoxiang;

import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.example.estewardslib.base.BaseActivity;
import com.example.estewardslib.util.HttpNetRequest;
import com.example.estewardslib.util.OptData;
import com.example.estewardslib.util.QueryData;
import com.example.estewardslib.util.ShowUtil;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.zensavan.superbossmb.BossApplication;
import com.zensavan.superbossmb.R;
import com.zensavan.superbossmb.adapter.BankAdapter;
import com.zensavan.superbossmb.baoxiang.been.LoanDetail;
import com.zensavan.superbossmb.baoxiang.been.TieBean;
import com.zensavan.superbossmb.baoxiang.queshenstates.HuankuanShengheActivity;
import com.zensavan.superbossmb.bean.BankBean;
import com.zensavan.superbossmb.bean.BankInfo;
import com.zensavan.superbossmb.moneyloan.util.LoanUtil;
import com.zensavan.superbossmb.url.Urls;
import com.zensavan.superbossmb.util.Header;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Description:还款
 */
public class HuankuanActivity extends BaseActivity {

    private Header header;
    private TextView tv_dingdanbianhao,tv_daikuanren,tv_phone,tv_yhje,tv_huankuan;
    private LinearLayout ll_showpassview;
    private EditText et_password;
    private RadioButton rb_yinhangkahao;
    private ListView lv_banks;
    private BankAdapter<BankInfo> bankAdapter;
    /**
     * The same card list that customerCards refers to, handed to the bank adapter.
     */
    private ArrayList<BankInfo> bankInfos;
    /**
     * Card number chosen in the click handler and read by sethuankuan's callData; it stays null
     * until a tap finds a selected card.
     */
    private String bankno;
    /**
     * Loan passed in by the caller; the views are filled from it only when it is non-null.
     */
    private LoanDetail loanDetail;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_huankuan;
    }

    @Override
    protected void initView() {
        header = new Header(this, this);
        header.initNaviBar("我要还款");
        loanDetail = (LoanDetail) getIntent().getSerializableExtra("loanDetail");
        tv_dingdanbianhao = (TextView) findViewById(R.id.tv_dingdanbianhao);
        tv_daikuanren = (TextView) findViewById(R.id.tv_daikuanren);
        tv_phone = (TextView) findViewById(R.id.tv_phone);
        tv_huankuan = (TextView) findViewById(R.id.tv_huankuan);
        ll_showpassview = (LinearLayout) findViewById(R.id.ll_showpassview);
        tv_yhje = (TextView) findViewById(R.id.tv_yhje);
        et_password = (EditText) findViewById(R.id.et_password);
        rb_yinhangkahao = (RadioButton) findViewById(R.id.rb_yinhangkahao);
        if (loanDetail != null) {
            tv_dingdanbianhao.setText(loanDetail.getOrderNo());
            tv_daikuanren.setText("贷款日期:"+loanDetail.getLoanTime());
            tv_phone.setText("还款日期:"+loanDetail.getRepaymentTime());
            // The repayment amount is formatted through LoanUtil.getMoneyFenToString before
            // display.
            tv_yhje.setText(LoanUtil.getMoneyFenToString(loanDetail.getRepaymentAmount()) + "");
            rb_yinhangkahao.setText(loanDetail.getRepaymentBankNo());
        }
        lv_banks = (ListView) findViewById(R.id.lv_banks);
        // Cards are requested during setup so the list can be filled before the user taps the
        // button.
        getbankkard();
    }

    @Override
    protected void setListener() {
        tv_huankuan.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                // customerCards remains null until getbankkard returns at least one card, so an
                // earlier tap, or one after an empty or failed load, shows "数据出错".
                if (customerCards != null && customerCards.size() > 0) {
                    // Counts the selected cards. If several are selected, bankno ends as the last
                    // one; for example, with cards 0 and 2 selected it takes card 2's number.
                    int ii = 0;
                    for (int i = 0; i < customerCards.size(); i++) {
                        if (customerCards.get(i).isselect()) {
                            ii++;
                            bankno = customerCards.get(i).getBankCard();
                        }
                    }
                    if (ii == 0) {
                        ShowUtil.showToast(HuankuanActivity.this, "请选择银行卡");
                    } else {
                        // Only an empty password is rejected; any other text, including spaces,
                        // goes through to sethuankuan.
                        if (et_password.getText().toString().equals("")) {
                            ShowUtil.showToast(HuankuanActivity.this, "请输入贷款密码");
                        } else {
                            sethuankuan();
                        }
                    }
                } else {
                    ShowUtil.showToast(HuankuanActivity.this, "数据出错");
                }
            }
        });
    }

    /**
     * Set only by a successful getbankkard that returns cards; read by the repayment button's
     * click handler.
     */
    private ArrayList<BankInfo> customerCards;
    public void getbankkard() {
        showProgressBar();
        new OptData<BankBean>(HuankuanActivity.this).readData(new QueryData<BankBean>() {
            @Override
            public String callData() {
                Map<String, Object> params = new HashMap<String, Object>();
                // The member id is the logged-in user's v7orgid, the same value the repayment
                // request sends.
                params.put("memberId", BossApplication.loginUser.v7orgid);
                HttpNetRequest mHttpNetRequest = new HttpNetRequest();
                return mHttpNetRequest.connect("https://api.example/customerBankCard/queryCustomerBankCardInfo", Urls.setdatas(params, HuankuanActivity.this));
            }

            @Override
            public void showData(BankBean result) {
                hideProgressBar();
                if (result != null) {
                    if (result.isok()) {
                        if (result.getData().getCustomerCards() != null && result.getData().getCustomerCards().size() > 0) {
                            customerCards=result.getData().getCustomerCards();
                            // Marks the first card as selected, so a tap without touching the list
                            // still finds exactly one selected card.
                            result.getData().getCustomerCards().get(0).setIsselect(true);
                            bankInfos = result.getData().getCustomerCards();
                            bankAdapter = new BankAdapter<BankInfo>(HuankuanActivity.this, bankInfos);
                            lv_banks.setAdapter(bankAdapter);
                            bankAdapter.clearData();
                            bankAdapter.setData(result.getData().getCustomerCards());
                        }
                    } else {
                        // A not-ok result shows the server message. A null result shows nothing
                        // and leaves customerCards null.
                        ShowUtil.showToast(HuankuanActivity.this, result.getMsg());
                    }
                }
            }
        }, BankBean.class);
    }

    /**
     * Needs bankno from the click handler and loanDetail from the intent; both are read when
     * callData builds the request.
     */
    public  void sethuankuan() {
        showProgressBar();
        // The button is disabled before the request is sent, so further taps are ignored until
        // showData re-enables it.
        buttonShow(false);
        new OptData<TieBean>(HuankuanActivity.this).readData(new QueryData<TieBean>() {
            @Override
            public String callData() {
                Map<String, Object> params = new HashMap<String, Object>();
                params.put("memberId", BossApplication.loginUser.v7orgid);
                params.put("orderNo", loanDetail.getOrderNo());
                params.put("bankNo", bankno);
                // The password is read from the field when the request is built, not when the
                // button is tapped.
                params.put("password", et_password.getText().toString());
                HttpNetRequest mHttpNetRequest = new HttpNetRequest();
                return mHttpNetRequest.connect("https://api.example/repayment/repayment", Urls.setdatas(params, HuankuanActivity.this));
            }

            @Override
            public void showData(TieBean result) {
                hideProgressBar();
                // Re-enabled on every response, including a null one, so the user can try again.
                buttonShow(true);
                if (result != null) {
                    if (result.isok()) {
                        // On success the status screen opens and this one finishes, so Back does
                        // not return to the filled form.
                        startActivity(new Intent(HuankuanActivity.this, HuankuanShengheActivity.class));
                        finish();
                    } else {
                        ShowUtil.showToast(HuankuanActivity.this, result.getMsg());
                    }
                }
            }
        }, TieBean.class);
    }

    //提交期间禁用按钮，完成后再恢复
    public void buttonShow(boolean ishow){
        // setClickable controls whether taps reach the handler. The orange or gray background
        // makes the enabled or disabled state visible.
        tv_huankuan.setClickable(ishow);
        if(ishow){
            tv_huankuan.setBackground(ContextCompat.getDrawable(this,R.drawable.shape_orange));
        }else {
            tv_huankuan.setBackground(ContextCompat.getDrawable(this,R.drawable.shape_gray_graybg));
        }
    }

    @Override
    protected void initData() {

    }
}
