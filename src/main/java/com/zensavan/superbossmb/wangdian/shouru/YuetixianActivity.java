/*
 * Lets the user withdraw part or all of an account balance. On load, save() asks the server for
 * the available amount and shows it with two decimals. Edits to the amount field are debounced by
 * one second, rewritten to two decimals, and used to enable or disable the confirm button. The
 * memo field only refreshes the button, after a 700 ms pause. Submitting sends the amount, the
 * memo and the displayed balance; on success this screen closes and a web view opens at the
 * location the server returns.
 */
package com.zensavan.superbossmb.wangdian.shouru;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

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
import com.zensavan.superbossmb.util.HeaderLayout;
import com.zensavan.superbossmb.wangdian.shouru.bean.TxyeBean;
import com.zensavan.superbossmb.wangdian.shouru.bean.TxyeSubmitBean;

import java.util.HashMap;
import java.util.Map;

/**
 * 余额提现
 */
public class YuetixianActivity extends BaseActivity {
    private Header mHeader;
    private EditText et_tx_txje, et_tx_txsm;
    private TextView tv_tx_ktxye, tv_tx_qbtx, tv_tx_qrtx_submit;
    /**
     * Numeric copy of the available balance from the last successful account-info response; the
     * label keeps the formatted text.
     */
    private double all_txye;
    /**
     * Reused by submit() to open the web view.
     */
    Intent intent;

    @Override
    protected int getLayoutId() {
        return R.layout.wd_activity_shouru_yetx_money;
    }

    @Override
    protected void initView() {
        BossApplication.getApplication().addActivity(this);
        mHeader = new Header(this, this);
        // The right icon opens an alert screen with the withdrawal rules text; the limits in that
        // text are only shown, and no code here checks the amount against them.
        mHeader.initNaviBarForRight("余额提现", R.drawable.iconfont_infor, new HeaderLayout.onRightClickListener() {
            @Override
            public void onClick() {
                Intent intent = new Intent(YuetixianActivity.this, ShouruAlertActivity.class);
                intent.putExtra("msg", "提现申请提交后，款项在1个工作日内到账。单笔最小100元，最大5万元，每天最多提现3笔。\n");
                startActivity(intent);
            }
        });
        et_tx_txje = (EditText) findViewById(R.id.et_tx_txje);
        tv_tx_ktxye = (TextView) findViewById(R.id.tv_tx_ktxye);
        tv_tx_qbtx = (TextView) findViewById(R.id.tv_tx_qbtx);
        et_tx_txsm = (EditText) findViewById(R.id.et_tx_txsm);
        tv_tx_qrtx_submit = (TextView) findViewById(R.id.tv_tx_qrtx_submit);
    }

    /*判断是否显示按钮*/
    @TargetApi(21)
    public void isShowBtnSubmit() {
        if (!et_tx_txje.getText().toString().equals("")) {
            tv_tx_qrtx_submit.setBackground(getResources().getDrawable(R.drawable.btn_xiugai, null));
            tv_tx_qrtx_submit.setEnabled(true);
        } else {
            tv_tx_qrtx_submit.setBackground(getResources().getDrawable(R.drawable.dark_rec, null));
            tv_tx_qrtx_submit.setEnabled(false);
        }
    }

    /**
     * 转换成数字
     */
    public String setChangeNumber(String s) {
        double number = Double.parseDouble(s);
        return String.format("%.2f", number);
    }

    /**
     * The two fields use separate handlers and runnables, so clearing a pending memo task never
     * cancels a pending amount task, and the reverse.
     */
    private Handler handler = new Handler();
    private Handler handlerSM = new Handler();
    /**
     * Runs one second after the last amount edit. setText here fires afterTextChanged again and
     * reposts this runnable; the equality check ends that loop on the second pass. For example,
     * "12.5" is rewritten to "12.50", the next run sees "12.50" equal to itself, and it stops.
     */
    private Runnable delayRun = new Runnable() {
        @Override
        public void run() {
            if (!et_tx_txje.getText().toString().equals("")) {
                try {
                    double dMonetary = Double.parseDouble(setChangeNumber(et_tx_txje.getText().toString()));
                    String formatted = String.format("%.2f", dMonetary);
                    if (!formatted.equals(et_tx_txje.getText().toString())) {
                        et_tx_txje.setText(formatted);
                        // setText resets the cursor, so it is moved back to the end to keep typing
                        // natural.
                        et_tx_txje.setSelection(et_tx_txje.getText().length());
                    }
                } catch (NumberFormatException e) {
                    // 输入不是有效数字时保持原样
                }
            }
            // Runs even when the text was empty or not numeric, so clearing the field disables the
            // button.
            isShowBtnSubmit();
        }
    };
    /*提现说明延时*/
    private Runnable delayRunSM = new Runnable() {
        @Override
        public void run() {
            isShowBtnSubmit();
        }
    };

    @Override
    protected void setListener() {
        et_tx_txje.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Debounce: any pending run is dropped and a new one is scheduled, so only a pause
                // of one full second after typing triggers formatting.
                if (delayRun != null) {
                    handler.removeCallbacks(delayRun);
                }
                handler.postDelayed(delayRun, 1000);
            }
        });
        tv_tx_qbtx.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // The copied text is already two-decimal from save(). This setText also schedules
                // delayRun through the watcher, but the button is enabled right away rather than a
                // second later.
                et_tx_txje.setText(tv_tx_ktxye.getText().toString().trim());
                et_tx_txje.setSelection(et_tx_txje.getText().length());
                isShowBtnSubmit();
            }
        });
        /*确认提现*/
        tv_tx_qrtx_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // The button can still be enabled for up to a second after the field is cleared,
                // before delayRun disables it, so emptiness is checked again here.
                if (et_tx_txje.getText().toString().equals("")){
                    ShowUtil.showToast(YuetixianActivity.this,"请输入提现金额");
                }else {
                    submit();
                }
            }
        });
        et_tx_txsm.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The memo debounce only refreshes the button state; the memo is read directly
                // when submitting.
                if (delayRun != null) {
                    handlerSM.removeCallbacks(delayRunSM);
                }
                handlerSM.postDelayed(delayRunSM, 700);
            }
        });
    }

    @Override
    protected void initData() {
        getdata();
    }

    /**
     * Fetches the account info for the logged-in orgid. A null result shows a toast that the store
     * is not bound in the payment system. A response that is not ok is passed to Urls.resetLogin.
     */
    public void save() {
        showProgressBar();
        new OptData<TxyeBean>(this).readData(new QueryData<TxyeBean>() {
            @Override
            public void showData(TxyeBean singleData) {
                hideProgressBar();
                if (singleData != null) {
                    if (singleData.isok()) {
                        all_txye = singleData.data.availableMoney;
                        tv_tx_ktxye.setText(String.format("%.2f", singleData.data.availableMoney));
                    } else {
                        Urls.resetLogin(YuetixianActivity.this, singleData);
                    }
                } else {
                    Toast toast = Toast.makeText(YuetixianActivity.this, "会员店未在支付系统中绑定账号", Toast.LENGTH_SHORT);
                    VdsAgent.showToast(toast);
                }
            }

            @Override
            public String callData() {
                Map<String, Object> map = new HashMap<>();// 登录信息参数
                map.put("orgid", BossApplication.loginUser.orgid);
                HttpNetRequest httpNetRequest = new HttpNetRequest();
                Log.e("网店收入-提现", "http://api.example/newAccountPay/getAccountInfo?param={orgid=" + BossApplication.loginUser.orgid + "}");
                return httpNetRequest.connects("http://api.example/newAccountPay/getAccountInfo", Urls.setdatas(map, YuetixianActivity.this));
            }
        }, TxyeBean.class);
    }

    public void getdata() {
        save();
    }

    /**
     * The field values are read inside callData, so they reflect the screen at request time. The
     * available balance is sent as the displayed text, not as all_txye.
     */
    public void submit() {
        showProgressBar();
        new OptData<TxyeSubmitBean>(this).readData(new QueryData<TxyeSubmitBean>() {
            @Override
            public void showData(TxyeSubmitBean singleData) {
                hideProgressBar();
                if (singleData != null) {
                    if (singleData.isok()) {
                        // This screen is finished before the web view starts, so it is not left in
                        // the back stack behind the web view.
                        finish();
                        intent = new Intent(YuetixianActivity.this, YuetixianWebViewActivity.class);
                        intent.putExtra("linkUrl", singleData.data.location);
                        startActivity(intent);
                    } else {
                        ShowUtil.showToast(YuetixianActivity.this, singleData.getMsg());
                    }
                } else {
                    ShowUtil.showToast(YuetixianActivity.this, "提现失败");
                }
            }

            @Override
            public String callData() {
                Map<String, Object> map = new HashMap<>();// 登录信息参数
                map.put("orgid", BossApplication.loginUser.orgid);
                // The amount goes out exactly as typed and trimmed, so if delayRun has not yet run
                // it may not be two-decimal.
                map.put("account_", et_tx_txje.getText().toString().trim());
                map.put("tradeMemo", et_tx_txsm.getText().toString().trim());
                map.put("availableMoney", tv_tx_ktxye.getText().toString().trim());
                HttpNetRequest httpNetRequest = new HttpNetRequest();
                Log.e("余额提现-提交", "http://api.example/newAccountPay/withdrawRedirect?params={" + map + "}");
                return httpNetRequest.connects("http://api.example/newAccountPay/withdrawRedirect", Urls.setdatas(map, YuetixianActivity.this));
            }
        }, TxyeSubmitBean.class);
    }

}
