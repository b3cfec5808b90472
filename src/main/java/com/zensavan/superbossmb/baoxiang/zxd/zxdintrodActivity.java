/*
 * Shows an offer described by intent extras and lets the logged-in member place an order for it.
 * initView starts a request whose response stores an account number in payno, and the ll_xieyi row
 * later adds payno to a web page it opens in WebViewActivity. The order button works only while
 * the xieyi flag is true. It sends memberId, accountNo and the typed referral number. A "0000"
 * response either opens the returned redirect URL and closes the screen, or shows a dialog that
 * closes it on confirm.
 */
package com.zensavan.superbossmb.baoxiang.zxd;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.estewardslib.base.BaseActivity;
import com.example.estewardslib.util.HttpNetRequest;
import com.example.estewardslib.util.OptData;
import com.example.estewardslib.util.QueryData;
import com.example.estewardslib.util.ShowUtil;
import com.zensavan.superbossmb.BossApplication;
import com.zensavan.superbossmb.R;
import com.zensavan.superbossmb.WebViewActivity;
import com.zensavan.superbossmb.baoxiang.been.PaynoBean;
import com.zensavan.superbossmb.baoxiang.zxd.bean.ZxdvipinfoBean;
import com.zensavan.superbossmb.url.Urls;

import java.util.HashMap;
import java.util.Map;

public class zxdintrodActivity extends BaseActivity {


    private ImageView iv_zbkt;
    private TextView tv_quanname;
    private TextView tv_shoufei;
    private TextView tv_youxiaoqi;
    private TextView tv_lj;
    private EditText et_rgh;
    private ImageView iv_zdq;
    private ImageView iv_ljkt;
    private LinearLayout ll_xieyi;
    private CheckBox iv_xieyi;
    private TextView tv_yearRate;

    private String voucherName = "";
    private String duetime = "";
    private String chargeStandard = "";
    private String yearRate;

    /**
     * Starts true, so ordering is allowed before the checkbox is ever touched. Each click on
     * iv_xieyi flips it.
     */
    private boolean xieyi = true;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_zxdintrod;
    }

    @Override
    protected void initView() {
        iv_xieyi = (CheckBox) findViewById(R.id.iv_xieyi);
        iv_zbkt = (ImageView) findViewById(R.id.iv_zbkt);
        tv_shoufei = (TextView) findViewById(R.id.tv_shoufei);
        tv_youxiaoqi = (TextView) findViewById(R.id.tv_youxiaoqi);
        tv_lj = (TextView) findViewById(R.id.tv_lj);
        ll_xieyi = (LinearLayout) findViewById(R.id.ll_xieyi);
        tv_quanname = (TextView) findViewById(R.id.tv_quanname);
        et_rgh = (EditText) findViewById(R.id.et_rgh);
        iv_zdq = (ImageView) findViewById(R.id.iv_zdq);
        iv_ljkt = (ImageView) findViewById(R.id.iv_ljkt);
        tv_yearRate = (TextView) findViewById(R.id.tv_yearRate);
        // Runs as soon as the views are bound, so payno can be filled before ll_xieyi is tapped.
        // Until showData stores a value, payno is null.
        getpayno();
    }

    @Override
    protected void setListener() {
        iv_zbkt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        iv_ljkt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The order request is sent only while the flag is true. Otherwise a toast is
                // shown and nothing is sent.
                if (xieyi) {
                    getzxdyhqinfo();
                } else {
                    ShowUtil.showToast(zxdintrodActivity.this, "请先阅读并同意我们的协议");
                }
            }
        });
        iv_xieyi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (xieyi) {
                    xieyi = false;
                } else {
                    xieyi = true;
                }
            }
        });
        ll_xieyi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Urls.isTest chooses between the two hosts. Both links carry the member's v7orgid
                // and whatever payno holds at click time.
                if (Urls.isTest) {
                    Intent it = new Intent(zxdintrodActivity.this, WebViewActivity.class);
                    it.putExtra("linkUrl", "http://test.finance.example/call/contractOnline?memberId=" + BossApplication.loginUser.v7orgid + "&payNo=" + payno);
                    startActivity(it);
                } else {
                    Intent it = new Intent(zxdintrodActivity.this, WebViewActivity.class);
                    it.putExtra("linkUrl", "http://finance.example/call/contractOnline?memberId=" + BossApplication.loginUser.v7orgid + "&payNo=" + payno);
                    startActivity(it);
                }


            }
        });
    }

    @Override
    protected void initData() {
        // A missing or empty voucherName hides both the name label and tv_lj. The other extras are
        // written only when present, and absent ones keep the layout's text.
        if (getIntent().getStringExtra("voucherName")!=null&&
                !getIntent().getStringExtra("voucherName").equals("")) {
            voucherName=getIntent().getStringExtra("voucherName");
            tv_quanname.setText(voucherName);
        } else {
            tv_quanname.setVisibility(View.GONE);
            tv_lj.setVisibility(View.GONE);
        }
        if (getIntent().getStringExtra("duetime")!=null) {
            duetime=getIntent().getStringExtra("duetime");
            tv_youxiaoqi.setText("服务期限至:" + duetime);
        }
        if (getIntent().getStringExtra("chargeStandard")!=null) {
            //收费标准
            chargeStandard=getIntent().getStringExtra("chargeStandard");
            tv_shoufei.setText("收费标准:" + chargeStandard);
        }

        // Unlike the other extras, yearRate is shown exactly as received, with no label in front.
        if(getIntent().getStringExtra("yearRate")!=null){
            yearRate = getIntent().getStringExtra("yearRate");
            tv_yearRate.setText(yearRate);
        }

    }


    /**
     *创建特权订单，成功后跳转付款页面*/
    public void getzxdyhqinfo() {
        // Every branch of showData hides this progress bar again before doing anything else.
        showProgressBar();
        new OptData<ZxdvipinfoBean>(this).readData(new QueryData<ZxdvipinfoBean>() {
            @Override
            public String callData() {
                Map<String, Object> params = new HashMap<String, Object>();
                params.put("memberId", BossApplication.loginUser.v7orgid);
                params.put("accountNo", Urls.accountNo);
                // The referral number is sent exactly as typed, which may be an empty string.
                params.put("referralNo", et_rgh.getText().toString());
                return new HttpNetRequest().connects("http://api.example/b2cUserVoucher/createPrivilegeOrder", Urls.setdatas(params, zxdintrodActivity.this));
            }


            @Override
            public void showData(ZxdvipinfoBean result) {

                hideProgressBar();
                // A null result shows nothing. When isok is false, a toast shows getMsg. When data
                // or its code is null, nothing further happens. Any code other than "0000" shows a
                // toast with responseMsg.
                if (result != null && result.isok()) {
                    if (result.getData() != null && result.getData().getResponseCode() != null) {
                        if (result.getData().getResponseCode().equals("0000")) {

                            // The app redirects only when a URL is present and canRedirect is "y".
                            // Every other successful response falls through to the dialog.
                            if (result.getData().getRedirectUrl() != null &&
                                    "y".equals(result.getData().getCanRedirect())) {

                                Intent webviewin = new Intent(zxdintrodActivity.this, WebViewActivity.class);
                                if (result.getData().getRedirectUrl() != null) {
                                    webviewin.putExtra("linkUrl", result.getData().getRedirectUrl());
                                }
                                startActivity(webviewin);
                                // Finishing after the start means pressing back from the web page
                                // skips this screen.
                                finish();
                            } else {
                                showNormalDialog();
                            }
                        } else {
                            ShowUtil.showToast(zxdintrodActivity.this, result.getData().getResponseMsg());
                        }
                    }
                } else if (result != null) {
                    ShowUtil.showToast(zxdintrodActivity.this, result.getMsg());
                }
            }
        }, ZxdvipinfoBean.class);


    }


    /**
     * Used when the order succeeds but no redirect is possible. Its single button dismisses the
     * dialog and also finishes the activity.
     */
    private void showNormalDialog() {
        final AlertDialog.Builder normalDialog =
                new AlertDialog.Builder(zxdintrodActivity.this);
        normalDialog.setTitle("提示");
        normalDialog.setMessage("企业用户需要在金融网页版付款");
        normalDialog.setPositiveButton("确定",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        finish();
                    }
                });
        normalDialog.show();
    }

    /**
     * Written only by a successful getpayno response. A failed or null response leaves it
     * unchanged.
     */
    private String payno;
    public void getpayno(){
        new OptData<PaynoBean>(this).readData(new QueryData<PaynoBean>() {
            @Override
            public String callData() {
                HttpNetRequest httpNetRequest=new HttpNetRequest();
                Map<String, Object> params = new HashMap<String, Object>();
                // This request is keyed by orgid, while the order and link requests use v7orgid.
                params.put("orgid", BossApplication.loginUser.orgid);
                return httpNetRequest.connects("http://api.example/b2cUserVoucher/getAccountNo", Urls.setdatas(params, zxdintrodActivity.this));
            }


            @Override
            public void showData(PaynoBean result) {
                if (result != null && result.isok()) {
                    // The stored value is read later when the ll_xieyi row builds its link.
                    payno=result.getData();
                }
            }
        }, PaynoBean.class);
    }

}
