/*
 * Runs a form screen that activates a credit line. It pre-fills the name, the first part of the ID
 * number and the business number from the shared Urls.weiyedaiInfoItem. The user then enters the
 * last four ID digits, a bank card, a mobile number, an SMS code and a referrer, and the screen
 * lists agreement links chosen by product type. Each server call goes through OptData.readData
 * with a QueryData: callData builds a parameter map and calls HttpNetRequest.connect, and showData
 * handles the returned bean. A submit tap is checked locally first; then proveyanzhengma verifies
 * the SMS code and, only when the code is accepted, calls submit, which opens a success or failure
 * screen.
 */
package com.zensavan.superbossmb.baoxiang;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.estewardslib.base.BaseActivity;
import com.example.estewardslib.base.BaseBean;
import com.example.estewardslib.util.HttpNetRequest;
import com.example.estewardslib.util.LinearLayoutLikeListView;
import com.example.estewardslib.util.OptData;
import com.example.estewardslib.util.QueryData;
import com.example.estewardslib.util.ShowUtil;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.zensavan.superbossmb.BossApplication;
import com.zensavan.superbossmb.R;
import com.zensavan.superbossmb.WebViewActivity;
import com.zensavan.superbossmb.baoxiang.adapter.FwxyAdapter;
import com.zensavan.superbossmb.baoxiang.been.TieBean;
import com.zensavan.superbossmb.baoxiang.queshenstates.ActiveEduActivity;
import com.zensavan.superbossmb.baoxiang.queshenstates.JihuoFailedActivity;
import com.zensavan.superbossmb.bean.BankBean;
import com.zensavan.superbossmb.moneyloan.activate.bean.FwxyBean;
import com.zensavan.superbossmb.url.Urls;
import com.zensavan.superbossmb.util.Header;
import com.zensavan.superbossmb.util.MyCountTimer;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/*
* 微业贷额度激活
* */
public class EdujihuoActivity extends BaseActivity {
    private Header mHeader;
    /**
     * Built on the first call to showNormalDialog and reused after that, so its title, message and
     * button are configured only once.
     */
    AlertDialog.Builder normalDialog;
    /**
     * The listeners in setListener keep ck_zgrm checked and ck_fzgrm unchecked, so neither box can
     * be switched by the user.
     */
    private CheckBox ck_zgrm, ck_fzgrm;
    private ImageView iv_shuoming;
    private TextView tv_bottom;
    private RelativeLayout rl_shuoming;
    private CheckBox ck_agree;
    /**
     * tv_namevalue2 shows the first 14 ID characters, tv_namevalue51 is the tap target that sends
     * the SMS code, and showbankinfo fills tv_bank and tv_cardtype.
     */
    private TextView tv_namevalue1, tv_namevalue2, tv_namevalue3, tv_bank, tv_cardtype, tv_namevalue51, tv_submit;
    private EditText tv_namevalue5;//手机号
    private EditText et_namevalue2;//身份证后四位
    private EditText et_namevalue4;//银行卡
    private EditText et_namevalue6;//手机验证码
    private EditText et_namevalue7;//推荐人


    private LinearLayoutLikeListView lllv_wyd_jh;
    /**
     * Holds agreement titles and links. initData assigns it by product type, and the item click
     * handler indexes it by list position.
     */
    private List<FwxyBean> fwxyList;

    String url1 = "http://agreements.example/b2cConsumerFinance/b2cOpenAppAccountFrame";//微众个人银行账户
    String url2 = "http://agreements.example/b2cConsumerFinance/b2cChargebackreadFrame";//委托扣款
    String url3 = "http://agreements.example/b2cConsumerFinance/weidaichargebackreadFrame";
    String url4 = "http://agreements.example/b2cConsumerFinance/weidaicreditreadFrame";//个人征信授权
    String url5 = "http://agreements.example/b2cConsumerFinance/weidaiauthorizationreadFrame";//授权
    String url6 = "http://agreements.example/b2cConsumerFinance/weidaiauthorizationreadFrame";//信息使用授权书
    String url7 = "http://agreements.example/b2cConsumerFinance/weidaiauthorizationreadFrame";
    String url8 = "http://agreements.example/b2cConsumerFinance/b2cAppFinancereadFrame";


    @Override
    protected int getLayoutId() {
        return R.layout.activity_edujihuo;
    }


    /**
     * Binds the views and fills the read-only identity fields. The listeners and the requests
     * below all read these fields, so they must be bound before any of them runs.
     */
    @Override
    protected void initView() {
        mHeader = new Header(this, this);
        mHeader.initNaviBar("额度激活");

        ck_zgrm = findViewById(R.id.ck_zgrm);
        ck_fzgrm = findViewById(R.id.ck_fzgrm);
        iv_shuoming = findViewById(R.id.iv_shuoming);
        tv_bottom = findViewById(R.id.tv_bottom);
        rl_shuoming = findViewById(R.id.rl_shuoming);
        ck_agree = findViewById(R.id.ck_agree);

        tv_namevalue1 = findViewById(R.id.tv_namevalue1);
        tv_namevalue2 = findViewById(R.id.tv_namevalue2);
        tv_namevalue3 = findViewById(R.id.tv_namevalue3);
        tv_bank = findViewById(R.id.tv_bank);
        tv_cardtype = findViewById(R.id.tv_cardtype);
        tv_namevalue51 = findViewById(R.id.tv_namevalue51);
        tv_namevalue5 = findViewById(R.id.tv_namevalue5);
        tv_submit = findViewById(R.id.tv_submit);
        et_namevalue2 = findViewById(R.id.et_namevalue2);
        et_namevalue6 = findViewById(R.id.et_namevalue6);
        et_namevalue7 = findViewById(R.id.et_namevalue7);
        et_namevalue4 = findViewById(R.id.et_namevalue4);

        // When no shared info item has been set, the identity fields stay blank.
        if (Urls.weiyedaiInfoItem != null) {

            tv_namevalue1.setText(Urls.weiyedaiInfoItem.getLegalName());
            // Only the first 14 characters of the ID number are shown. The user types the other
            // four into et_namevalue2, and submit joins the two parts: 14 shown plus 4 typed gives
            // an 18-character idNo.
            tv_namevalue2.setText(Urls.weiyedaiInfoItem.getIdNo().substring(0, 14));
            Log.e("微业贷 身份证", "loaded");
            tv_namevalue3.setText(Urls.weiyedaiInfoItem.getBusinessNo());

        }
        //********微业贷服务协议**************
        lllv_wyd_jh = findViewById(R.id.lllv_wyd_jh);

    }

    @Override
    protected void setListener() {
        ck_zgrm.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            @Instrumented
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // As in every instrumented handler here, the event goes to VdsAgent first, before
                // the handler does its own work.
                VdsAgent.onCheckedChanged(this, compoundButton, b);
                // Setting the box back to checked on every change means any attempt to uncheck it
                // is undone at once; the second call sees no state change, so it does not loop.
                compoundButton.setChecked(true);
            }
        });


        tv_bottom.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Hides the explanation panel that the iv_shuoming tap makes visible.
                rl_shuoming.setVisibility(View.GONE);
            }
        });
        iv_shuoming.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                rl_shuoming.setVisibility(View.VISIBLE);
            }
        });
        ck_fzgrm.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Every tap leaves this box unchecked and opens the notice that the product is
                // offered only to Chinese tax residents, so this option can never be chosen.
                ck_fzgrm.setChecked(false);
                showNormalDialog(); //点击 弹 dialog
            }
        });

        tv_namevalue51.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Only the length is checked, so any 11 characters pass. A shorter or longer entry
                // shows a toast and sends no request.
                if (tv_namevalue5.getText().toString().length() != 11) {
                    ShowUtil.showToast(EdujihuoActivity.this, "请确认手机号码");
                    return;
                }
                getduanxin();


            }
        });

        tv_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);

                // The checks run in this order and stop at the first failure with a toast: exactly
                // 4 ID digits, at least 15 card characters, an 11-character phone number, a
                // checked agreement box, and a non-empty code.
                if (et_namevalue2.getText().toString().length() != 4) {
                    ShowUtil.showToast(EdujihuoActivity.this, "请完善身份证信息");
                    return;
                }

                if (et_namevalue4.getText().toString().length() < 15) {
                    ShowUtil.showToast(EdujihuoActivity.this, "请确认银行卡位数");
                    return;
                }
                if (tv_namevalue5.getText().toString().length() != 11) {
                    ShowUtil.showToast(EdujihuoActivity.this, "请确认手机号码");
                    return;
                }


                if (!ck_agree.isChecked()) {
                    ShowUtil.showToast(EdujihuoActivity.this, "请阅读并同意我们的声明");
                    return;
                }
                if (et_namevalue6.getText().toString().equals("")) {
                    ShowUtil.showToast(EdujihuoActivity.this, "请输入验证码！");

                    return;
                }

                // Only the code check starts here. It calls submit itself once the server accepts
                // the code.
                proveyanzhengma();//验证短信验证码
            }
        });

        et_namevalue4.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The lookup fires whenever the text becomes exactly 15 characters. Typing a 16th
                // or 19th digit does not query again, but deleting back down to 15 does.
                if (et_namevalue4.getText().toString().length() == 15) {
                    showbankinfo();
                }
            }
        });

        //服务协议
        lllv_wyd_jh.setOnItemClickListener(new LinearLayoutLikeListView.OnItemClickListener() {
            @Override
            public void onClick(View v, int position) {

                Intent intent = new Intent(EdujihuoActivity.this, WebViewActivity.class);
                // The position indexes fwxyList, the same list the adapter gets in initData, so
                // each row opens its own link in the web view.
                intent.putExtra("linkUrl", fwxyList.get(position).url);
                startActivity(intent);


            }
        });


    }

    /**
     * Picks the agreement list by product type: "0" gives eight entries and "1" gives seven, with
     * different links for the shared titles. Nothing is set up when the shared info item is
     * absent.
     */
    @Override
    protected void initData() {
        //服务协议
        if (Urls.weiyedaiInfoItem == null) {
            return;
        }
        if (Urls.weiyedaiInfoItem.getProductType().equals("0")) {
            fwxyList = Arrays.asList(
                    new FwxyBean("《委托扣款协议》", "http://agreements.example/b2cConsumerFinance/b2cAppChargebackreadFrame")
                    , new FwxyBean("《信息使用授权书》", "http://agreements.example/b2cConsumerFinance/b2cAppBorrowingreadFrame")
                    , new FwxyBean("《个人征信授权书》", "http://agreements.example/b2cConsumerFinance/b2cAppreditreadFrame")
                    , new FwxyBean("《借款额度合同》", "http://agreements.example/b2cConsumerFinance/b2cAppauthorizationreadFrame")
                    , new FwxyBean("《微众银行个人银行账户协议》", "http://agreements.example/b2cConsumerFinance/b2cOpenAppAccountFrame")
                    , new FwxyBean("《微众银行服务协议》", "http://agreements.example/b2cConsumerFinance/b2cAppServiceFrame")
                    , new FwxyBean("《微众银行隐私政策》", "http://agreements.example/b2cConsumerFinance/b2cAppPrivacyFrame")
                    , new FwxyBean("《担保合同》", "http://agreements.example/b2cConsumerFinance/b2cAppFinancereadFrame")
            );

        } else if (Urls.weiyedaiInfoItem.getProductType().equals("1")) {
            fwxyList = Arrays.asList(
                    new FwxyBean("《委托扣款协议》", "http://agreements.example/b2cConsumerFinance/b2cChargebackreadFrame")
                    , new FwxyBean("《信息使用授权书》", "http://agreements.example/b2cConsumerFinance/weidaiauthorizationreadFrame")
                    , new FwxyBean("《个人征信授权书》", "http://agreements.example/b2cConsumerFinance/weidaicreditreadFrame")
                    , new FwxyBean("《委托贷款借款合同》", "http://agreements.example/b2cConsumerFinance/weidaichargebackreadFrame")
                    , new FwxyBean("《微众银行个人银行账户协议》", "http://agreements.example/b2cConsumerFinance/b2cOpenAppAccountFrame")
                    , new FwxyBean("《微众银行服务协议》", "http://agreements.example/b2cConsumerFinance/b2cAppServiceFrame")
                    , new FwxyBean("《微众银行隐私政策》", "http://agreements.example/b2cConsumerFinance/b2cAppPrivacyFrame")


            );
        }
        FwxyAdapter fwxyAdapter = new FwxyAdapter(EdujihuoActivity.this, fwxyList);
        lllv_wyd_jh.setAdapter(fwxyAdapter);
    }

    /**
     * 获取短信
     */
    public void getduanxin() {
        // Asks for an SMS code for the typed number with sendType set to activate. The progress
        // bar shown here is hidden in showData on every outcome. readData receives BaseBean.class,
        // and showData gets the result as a BaseBean.
        showProgressBar();
        new OptData<BaseBean>(this).readData(new QueryData<BaseBean>() {
            @Override
            public String callData() {
                String reslutString = null;
                HttpNetRequest request = new HttpNetRequest();

                Map<String, Object> params = new HashMap<String, Object>();
                params.put("mobile", tv_namevalue5.getText().toString());
                params.put("sendType", "activate");//激活发送验证码

                reslutString = request.connect("http://api.example/b2cSendCode/sendYZMVN", Urls.setdatas(params, EdujihuoActivity.this));

                return reslutString;
            }

            @Override
            public void showData(BaseBean object) {
                hideProgressBar();
                // A null result only hides the progress bar and shows no message.
                if (object != null) {
                    if (object.isok()) {

                        ShowUtil.showToast(EdujihuoActivity.this, "短信发送成功");
                        // After a successful send, a MyCountTimer starts on the send-code view
                        // with 60000 ms in total and 1000 ms steps.
                        new MyCountTimer(60000, 1000, tv_namevalue51).start();


                    } else {
                        ShowUtil.showToast(EdujihuoActivity.this, object.getMsg());
                    }
                }
            }
        }, BaseBean.class);
    }


    /**
     * 验证短信验证码  激活
     */
    public void proveyanzhengma() {
        // Disables submit before the request, so a second tap cannot start another check. Every
        // failure path below re-enables it; success leaves it disabled and hands over to submit.
        buttonShow(false);
        showProgressBar();
        new OptData<BaseBean>(this).readData(new QueryData<BaseBean>() {
            @Override
            public String callData() {
                String reslutString = null;
                HttpNetRequest request = new HttpNetRequest();

                Map<String, Object> params = new HashMap<String, Object>();
                // The mobile number is read from the field again at this point, and sendType
                // matches the value getduanxin sent.
                params.put("mobile", tv_namevalue5.getText().toString());
                params.put("yzm", et_namevalue6.getText().toString());
                params.put("sendType", "activate");
                params.put("productType", Urls.weiyedaiInfoItem.getProductType());
                params.put("channelType", "Android");
                Log.e("微业贷 激活验证码验证", "http://api.example/b2cSendCode/checkYZMVN");
                reslutString = request.connect("http://api.example/b2cSendCode/checkYZMVN", Urls.setdatas(params, EdujihuoActivity.this));

                return reslutString;
            }

            @Override
            public void showData(BaseBean object) {
                hideProgressBar();
                if (object != null) {
                    if (object.isok()) {
                        // Success does not re-enable the button here; submit's showData does that
                        // once the activation request finishes.
                        submit();
                    } else {
                        buttonShow(true);
                        ShowUtil.showToast(EdujihuoActivity.this, object.getMsg());
                    }
                } else {
                    buttonShow(true);
                }
            }
        }, BaseBean.class);
    }


    /**
     * Sends the activation request and is called only from proveyanzhengma after the code is
     * accepted. The full ID is rebuilt from the shown prefix plus the typed digits. checkTime is
     * the current time in milliseconds, and the tax status is always sent as "1".
     */
    public void submit() {
        showProgressBar();
        new OptData<TieBean>(this).readData(new QueryData<TieBean>() {
            @Override
            public String callData() {
                String reslutString = null;
                HttpNetRequest request = new HttpNetRequest();

                Map<String, Object> params = new HashMap<String, Object>();
                params.put("memberId", BossApplication.loginUser.v7orgid);//机构id
                params.put("idNo", tv_namevalue2.getText().toString() + et_namevalue2.getText().toString());//身份证号
                params.put("bankCard", et_namevalue4.getText().toString());//银行卡号
                params.put("recommendNo", et_namevalue7.getText().toString());//推荐人ID
                params.put("checkTime", System.currentTimeMillis());
                params.put("bankMobileNo", tv_namevalue5.getText().toString());//手机号
                params.put("productType", Urls.weiyedaiInfoItem.getProductType());
                params.put("taxStat", "1");
                Log.e("微业贷提交 -->", "http://api.example/b2cConsumerFinanceActive/customerActivate");

                reslutString = request.connect("http://api.example/b2cConsumerFinanceActive/customerActivate", Urls.setdatas(params, EdujihuoActivity.this));

                return reslutString;
            }

            @Override
            public void showData(TieBean object) {
                hideProgressBar();
                // The button is re-enabled on every outcome, including a null response or missing
                // data.
                buttonShow(true);
                if (object != null) {
                    if (object.isok()) {
                        // An ok response without data ends without any message and leaves the user
                        // on this screen.
                        if (object.getData() == null) {
                            return;
                        }
                        // Only a responseCode of "0000" counts as activated: this screen finishes
                        // and the success screen opens. Any other code opens the failure screen
                        // with responseMsg as the "msg" extra, and this screen stays open
                        // underneath.
                        if (object.getData().getResponseCode().equals("0000")) {
                            EdujihuoActivity.this.finish();
                            Intent intent = new Intent(EdujihuoActivity.this, ActiveEduActivity.class);
                            startActivity(intent);

                        } else {
                            //激活失败
                            Intent intent = new Intent(EdujihuoActivity.this, JihuoFailedActivity.class);
                            intent.putExtra("msg", object.getData().getResponseMsg());
                            startActivity(intent);

                        }
                    } else {
                        ShowUtil.showToast(EdujihuoActivity.this, object.getMsg());
                    }
                } else {
                    ShowUtil.showToast(EdujihuoActivity.this, "提交微业贷信息返回失败");
                }
            }
        }, TieBean.class);
    }

    /**
     * 获取银行卡信息
     */
    public void showbankinfo() {
        // Looks up the bank for the typed card number and shows its name and card type. It is
        // triggered by the card field watcher at 15 characters. An ok result with no data leaves
        // both views as they were.
        showProgressBar();
        new OptData<BankBean>(this).readData(new QueryData<BankBean>() {
            @Override
            public String callData() {
                String reslutString = null;
                HttpNetRequest request = new HttpNetRequest();

                Map<String, Object> params = new HashMap<String, Object>();
                // The card number is read when the request is built, not when the watcher fired.
                params.put("bankCardNo", et_namevalue4.getText().toString());


                reslutString = request.connect("http://api.example/b2cConsumerFinanceActive/queryBankCardInfo", Urls.setdatas(params, EdujihuoActivity.this));

                return reslutString;
            }

            @Override
            public void showData(BankBean object) {

                hideProgressBar();
                if (object != null) {
                    if (object.isok()) {
                        if (object.getData() != null) {
                            tv_bank.setText(object.getData().getBankName());
                            tv_cardtype.setText(object.getData().getBankType());
                        }


                    } else {
                        // A failed lookup shows the server message and keeps the earlier bank
                        // text, if there was any.
                        ShowUtil.showToast(EdujihuoActivity.this, object.getMsg());
                    }
                }
            }
        }, BankBean.class);
    }


    /**
     * Sets clickability and background together so the look always matches the state: orange when
     * enabled, gray when disabled.
     */
    public void buttonShow(boolean isShow) {
        tv_submit.setClickable(isShow);
        if (isShow) {
            tv_submit.setBackground(ContextCompat.getDrawable(EdujihuoActivity.this, R.drawable.shape_orange));
        } else {
            tv_submit.setBackground(ContextCompat.getDrawable(EdujihuoActivity.this, R.drawable.shape_gray_graybg));
        }
    }

    /**
     * Builds the notice dialog on the first call and shows it through
     * VdsAgent.showAlertDialogBuilder; later calls show the same stored builder again.
     */
    private void showNormalDialog() {
        if (normalDialog == null) {
            normalDialog = new AlertDialog.Builder(EdujihuoActivity.this);
            normalDialog.setTitle("提示");
            normalDialog.setMessage("本产品暂仅对中国税收居民提供");
            normalDialog.setPositiveButton("返回", new DialogInterface.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(DialogInterface dialog, int which) {
                    VdsAgent.onClick(this, dialog, which);
                    // The single button only dismisses the dialog; the checkbox was already
                    // unchecked by the listener that opened it.
                    dialog.dismiss();
                }
            });
            // 显示
            VdsAgent.showAlertDialogBuilder(normalDialog);
        } else {
            VdsAgent.showAlertDialogBuilder(normalDialog);
        }
    }

}
