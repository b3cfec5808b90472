/*
 * Drives a credit-limit activation form from profile prefill to a server verdict. initData fills
 * the name, a masked id number and the phone from the profile item and builds the fixed relation
 * and agreement lists; the listeners look up the bank, send a code, pick a relation and open
 * agreements. Submitting runs vlidateForm, then proveYanZhengMa, which on success calls submit, so
 * the code check always comes before the activation request. The profile item, the chosen relation
 * code lxrGx and the submit button's clickable state are shared across these steps.
 */
package com.zensavan.superbossmb.moneyloan.activate;

import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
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
import com.zensavan.superbossmb.WebViewActivity;
import com.zensavan.superbossmb.baoxiang.been.TieBean;
import com.zensavan.superbossmb.bean.BankBean;
import com.zensavan.superbossmb.moneyloan.activate.adapter.FwxyAdapter;
import com.zensavan.superbossmb.moneyloan.activate.adapter.YsqrgxAdapter;
import com.zensavan.superbossmb.moneyloan.activate.bean.FwxyBean;
import com.zensavan.superbossmb.moneyloan.activate.bean.YsqrgxBean;
import com.zensavan.superbossmb.util.MyCountTimer;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 自由贷额度激活：填写本人银行卡、预留手机号、紧急联系人，验证短信后提交激活申请，
 * 结果在 ActivateStatusActivity 显示（处理中 / 失败）。
 */

public class ActivateMainActivity extends BaseActivity {
    private Header header;  //header导航条
    private TextView tv_activate_name, tv_activate_idno, tv_activate_bankname, tv_activate_sendsms, tv_activate_lxr_gx, tv_activate_submit;
    private EditText et_activate_bankcard;  //银行卡号
    private EditText et_activate_phone;     //银行预留手机号
    private EditText et_activate_sms;       //短信验证码
    private EditText et_activate_lxr_name, et_activate_lxr_phone;  //紧急联系人
    private CheckBox ck_activate_agree;
    private LinearLayoutLikeListView lllv_activate_ysqrgx, lllv_activate_fwxy;
    private List<YsqrgxBean> ysqrgxList;    //与申请人关系
    private List<FwxyBean> fwxyList;        //服务协议
    /**
     * Stays null until a relation row is clicked; vlidateForm will not go on while it is null, and
     * submit sends it as contactRelation.
     */
    private String lxrGx;                   //选中的关系编码

    @Override
    protected int getLayoutId() {
        return R.layout.loan_activate_main_activity;
    }

    @Override
    protected void initView() {
        //添加activity到urls
        Urls.addActivity(this);
        header = new Header(this, this);
        header.initNaviBar("额度激活");
        tv_activate_name = findViewById(R.id.tv_activate_name);
        tv_activate_idno = findViewById(R.id.tv_activate_idno);
        et_activate_bankcard = findViewById(R.id.et_activate_bankcard);
        tv_activate_bankname = findViewById(R.id.tv_activate_bankname);
        et_activate_phone = findViewById(R.id.et_activate_phone);
        et_activate_sms = findViewById(R.id.et_activate_sms);
        tv_activate_sendsms = findViewById(R.id.tv_activate_sendsms);
        et_activate_lxr_name = findViewById(R.id.et_activate_lxr_name);
        et_activate_lxr_phone = findViewById(R.id.et_activate_lxr_phone);
        tv_activate_lxr_gx = findViewById(R.id.tv_activate_lxr_gx);
        lllv_activate_ysqrgx = findViewById(R.id.lllv_activate_ysqrgx);
        ck_activate_agree = findViewById(R.id.ck_activate_agree);
        lllv_activate_fwxy = findViewById(R.id.lllv_activate_fwxy);
        tv_activate_submit = findViewById(R.id.tv_activate_submit);
    }

    /**
     * Each handler reads the field text at the moment it runs, not when the listener is attached.
     */
    @Override
    protected void setListener() {
        //输入满15位银行卡号时查询所属银行
        et_activate_bankcard.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Fires whenever the text is exactly 15 characters, whether reached by typing or
                // by deleting; at 16 to 19 digits no new lookup is made, so the bank shown is the
                // one found for the 15-character text.
                if (s.toString().length() == 15) {
                    queryBankInfo();
                }
            }
        });

        tv_activate_sendsms.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Uses the untrimmed text, so a number with a stray space is refused here, while
                // vlidateForm trims before counting.
                if (et_activate_phone.getText().toString().length() != 11) {
                    ShowUtil.showToast(ActivateMainActivity.this, "请确认手机号码");
                    return;
                }
                sendDuanxin();
            }
        });

        //与申请人关系：点击展开选项，选中后收起
        tv_activate_lxr_gx.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Toggles between VISIBLE and GONE; any other state, such as INVISIBLE, counts as
                // not visible and becomes VISIBLE.
                lllv_activate_ysqrgx.setVisibility(lllv_activate_ysqrgx.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
            }
        });
        lllv_activate_ysqrgx.setOnItemClickListener(new LinearLayoutLikeListView.OnItemClickListener() {
            @Override
            public void onClick(View v, int position) {
                // position indexes ysqrgxList directly, so the adapter must show that list in the
                // same order; the name is displayed and the value, a code from "1" to "6", is what
                // submit sends.
                tv_activate_lxr_gx.setText(ysqrgxList.get(position).name);
                lxrGx = ysqrgxList.get(position).value;
                lllv_activate_ysqrgx.setVisibility(View.GONE);
            }
        });

        //服务协议
        lllv_activate_fwxy.setOnItemClickListener(new LinearLayoutLikeListView.OnItemClickListener() {
            @Override
            public void onClick(View v, int position) {
                Intent intent = new Intent(ActivateMainActivity.this, WebViewActivity.class);
                // WebViewActivity receives the agreement page under the key linkUrl; fwxyList is
                // fixed in initData, so every position matches a FwxyBean.
                intent.putExtra("linkUrl", fwxyList.get(position).url);
                startActivity(intent);
            }
        });

        tv_activate_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // An invalid form stops here with one toast and leaves the button as it is.
                if (vlidateForm()) {
                    proveYanZhengMa();
                }
            }
        });
    }

    /**
     * Needs initView to have run, since it writes into the found views; if the profile item is
     * null the name, id and phone stay as the layout has them and the user types the phone.
     */
    @Override
    protected void initData() {
        // The full package name is spelled out because the simple name Urls in this class refers
        // to the imported com.google.zxing.Urls.
        if (com.zensavan.superbossmb.url.Urls.weiyedaiInfoItem != null) {
            tv_activate_name.setText(com.zensavan.superbossmb.url.Urls.weiyedaiInfoItem.getLegalName());
            String idNo = com.zensavan.superbossmb.url.Urls.weiyedaiInfoItem.getIdNo();
            //身份证号只显示前后各4位
            if (idNo != null && idNo.length() > 8) {
                // Keeps four characters at each end and puts ten asterisks between them whatever
                // the length: an 18-character id shows 4 + 10 + 4 characters, and a 12-character
                // one also shows 18 though only 4 are hidden.
                tv_activate_idno.setText(idNo.substring(0, 4) + "**********" + idNo.substring(idNo.length() - 4));
            } else {
                // Eight characters or fewer are shown whole, and a null id is passed straight to
                // setText.
                tv_activate_idno.setText(idNo);
            }
            et_activate_phone.setText(com.zensavan.superbossmb.url.Urls.weiyedaiInfoItem.getMobile());
        }

        // Arrays.asList gives a fixed-size list; its order is the order shown and clicked.
        ysqrgxList = Arrays.asList(
                new YsqrgxBean("配偶", "1")
                , new YsqrgxBean("父母", "2")
                , new YsqrgxBean("子女", "3")
                , new YsqrgxBean("兄弟姐妹", "4")
                , new YsqrgxBean("朋友", "5")
                , new YsqrgxBean("同事", "6")
        );
        lllv_activate_ysqrgx.setAdapter(new YsqrgxAdapter(this, ysqrgxList));

        // Seven agreements, each a title and the page WebViewActivity opens for it.
        fwxyList = Arrays.asList(
                new FwxyBean("《委托扣款协议》", "http://agreements.example/b2cConsumerFinance/b2cAppChargebackreadFrame")
                , new FwxyBean("《信息使用授权书》", "http://agreements.example/b2cConsumerFinance/b2cAppBorrowingreadFrame")
                , new FwxyBean("《个人征信授权书》", "http://agreements.example/b2cConsumerFinance/b2cAppreditreadFrame")
                , new FwxyBean("《借款额度合同》", "http://agreements.example/b2cConsumerFinance/b2cAppauthorizationreadFrame")
                , new FwxyBean("《微众银行个人银行账户协议》", "http://agreements.example/b2cConsumerFinance/b2cOpenAppAccountFrame")
                , new FwxyBean("《微众银行服务协议》", "http://agreements.example/b2cConsumerFinance/b2cAppServiceFrame")
                , new FwxyBean("《微众银行隐私政策》", "http://agreements.example/b2cConsumerFinance/b2cAppPrivacyFrame")
        );
        lllv_activate_fwxy.setAdapter(new FwxyAdapter(this, fwxyList));
    }

    /**
     * 验证表单
     */
    public boolean vlidateForm() {
        if (et_activate_bankcard.getText().toString().trim().length() < 15) {
            ShowUtil.showToast(this, "请确认银行卡位数");
            return false;
        } else if (et_activate_phone.getText().toString().trim().length() != 11) {
            ShowUtil.showToast(this, "请确认手机号码");
            return false;
        } else if (et_activate_sms.getText().toString().trim().equals("")) {
            ShowUtil.showToast(this, "请输入验证码");
            return false;
        } else if (et_activate_lxr_name.getText().toString().trim().equals("")) {
            ShowUtil.showToast(this, "请输入紧急联系人姓名");
            return false;
        } else if (et_activate_lxr_phone.getText().toString().trim().length() != 11) {
            ShowUtil.showToast(this, "请确认紧急联系人手机号码");
            return false;
        } else if (lxrGx == null) {
            ShowUtil.showToast(this, "请选择与申请人关系");
            return false;
        } else if (!ck_activate_agree.isChecked()) {
            ShowUtil.showToast(this, "请阅读并同意服务协议");
            return false;
        }
        return true;
    }

    /**
     * 查询银行卡所属银行
     */
    public void queryBankInfo() {
        showProgressBar();
        new OptData<BankBean>(this).readData(new QueryData<BankBean>() {
            @Override
            public String callData() {
                HttpNetRequest request = new HttpNetRequest();
                Map<String, Object> params = new HashMap<String, Object>();
                params.put("bankCardNo", et_activate_bankcard.getText().toString());
                return request.connect("http://api.example/b2cConsumerFinanceActive/queryBankCardInfo",
                        com.zensavan.superbossmb.url.Urls.setdatas(params, ActivateMainActivity.this));
            }

            @Override
            public void showData(BankBean object) {
                hideProgressBar();
                if (object != null) {
                    if (object.isok()) {
                        if (object.getData() != null) {
                            tv_activate_bankname.setText(object.getData().getBankName() + " " + object.getData().getBankType());
                        }
                    } else {
                        ShowUtil.showToast(ActivateMainActivity.this, object.getMsg());
                    }
                }
            }
        }, BankBean.class);
    }

    /**
     * 发送短信验证码
     */
    public void sendDuanxin() {
        showProgressBar();
        new OptData<BaseBean>(this).readData(new QueryData<BaseBean>() {
            @Override
            public String callData() {
                HttpNetRequest request = new HttpNetRequest();
                Map<String, Object> params = new HashMap<String, Object>();
                params.put("mobile", et_activate_phone.getText().toString()); // 手机号码
                params.put("sendType", "activate"); //激活发送验证码
                return request.connect("http://api.example/b2cSendCode/sendYZMVN",
                        com.zensavan.superbossmb.url.Urls.setdatas(params, ActivateMainActivity.this));
            }

            @Override
            public void showData(BaseBean object) {
                hideProgressBar();
                if (object != null) {
                    if (object.isok()) {
                        ShowUtil.showToast(ActivateMainActivity.this, "短信发送成功");
                        // The timer starts only after a successful send, so a failed send leaves
                        // the send view as it was.
                        new MyCountTimer(60000, 1000, tv_activate_sendsms).start();
                    } else {
                        ShowUtil.showToast(ActivateMainActivity.this, object.getMsg());
                    }
                }
            }
        }, BaseBean.class);
    }

    /**
     * 验证短信验证码，通过后提交激活
     */
    public void proveYanZhengMa() {
        buttonShow(false);
        showProgressBar();
        new OptData<BaseBean>(this).readData(new QueryData<BaseBean>() {
            @Override
            public String callData() {
                HttpNetRequest request = new HttpNetRequest();
                Map<String, Object> params = new HashMap<String, Object>();
                params.put("mobile", et_activate_phone.getText().toString());
                params.put("yzm", et_activate_sms.getText().toString());
                params.put("sendType", "activate");
                params.put("productType", com.zensavan.superbossmb.url.Urls.weiyedaiInfoItem.getPeriodProduct());
                params.put("channelType", "Android");
                return request.connect("http://api.example/b2cSendCode/checkYZMVN",
                        com.zensavan.superbossmb.url.Urls.setdatas(params, ActivateMainActivity.this));
            }

            @Override
            public void showData(BaseBean object) {
                hideProgressBar();
                if (object != null) {
                    if (object.isok()) {
                        submit();
                    } else {
                        buttonShow(true);
                        ShowUtil.showToast(ActivateMainActivity.this, object.getMsg());
                    }
                } else {
                    buttonShow(true);
                }
            }
        }, BaseBean.class);
    }

    /**
     * 提交自由贷激活申请
     */
    public void submit() {
        showProgressBar();
        new OptData<TieBean>(this).readData(new QueryData<TieBean>() {
            @Override
            public String callData() {
                HttpNetRequest request = new HttpNetRequest();
                Map<String, Object> params = new HashMap<String, Object>();
                params.put("memberId", BossApplication.loginUser.v7orgid);  //客户编号
                params.put("idNo", com.zensavan.superbossmb.url.Urls.weiyedaiInfoItem.getIdNo());  //身份证号
                params.put("bankCard", et_activate_bankcard.getText().toString());  //银行卡号
                params.put("bankMobileNo", et_activate_phone.getText().toString());  //银行预留手机号
                params.put("contactName", et_activate_lxr_name.getText().toString());  //紧急联系人
                params.put("contactMobile", et_activate_lxr_phone.getText().toString());  //紧急联系人手机号
                params.put("contactRelation", lxrGx);  //与申请人关系
                // A Long of epoch milliseconds taken when the request is built.
                params.put("checkTime", System.currentTimeMillis());
                params.put("productType", com.zensavan.superbossmb.url.Urls.weiyedaiInfoItem.getPeriodProduct());  //产品类型
                params.put("channelType", "Android");
                Log.e("现金贷-激活提交", "http://api.example/b2cConsumerFinanceActive/customerActivate");
                return request.connect("http://api.example/b2cConsumerFinanceActive/customerActivate",
                        com.zensavan.superbossmb.url.Urls.setdatas(params, ActivateMainActivity.this));
            }

            @Override
            public void showData(TieBean object) {
                hideProgressBar();
                buttonShow(true);
                if (object != null) {
                    if (object.isok()) {
                        if (object.getData() == null) {
                            return;
                        }
                        //激活中：jiHuoZhong，失败：error
                        Intent intent = new Intent(ActivateMainActivity.this, ActivateStatusActivity.class);
                        // Code "0000" opens the status screen as in progress; any other code, say
                        // "9999", opens it as error with the server's message under msg.
                        if (object.getData().getResponseCode().equals("0000")) {
                            intent.putExtra("jihuostatus", "jiHuoZhong");
                        } else {
                            intent.putExtra("jihuostatus", "error");
                            intent.putExtra("msg", object.getData().getResponseMsg());
                        }
                        startActivity(intent);
                    } else {
                        ShowUtil.showToast(ActivateMainActivity.this, object.getMsg());
                    }
                } else {
                    // A null reply gets a toast here, unlike the earlier steps, which stay silent
                    // in that case.
                    ShowUtil.showToast(ActivateMainActivity.this, "提交自由贷激活信息返回失败");
                }
            }
        }, TieBean.class);
    }

    /**
     * 提交按钮是否可点击
     */
    public void buttonShow(boolean clickable) {
        tv_activate_submit.setClickable(clickable);
        if (clickable) {
            tv_activate_submit.setBackground(ContextCompat.getDrawable(this, R.drawable.shape_orange));
        } else {
            tv_activate_submit.setBackground(ContextCompat.getDrawable(this, R.drawable.shape_gray_graybg));
        }
    }
}
