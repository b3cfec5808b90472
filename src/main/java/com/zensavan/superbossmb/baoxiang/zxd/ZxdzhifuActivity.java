/*
 * Shows a pending privilege order, passed in as a serialized PrivilegeOpenIngDTO, and lets the
 * user pay or cancel it. initData fills the price, remaining time, creation time and order number
 * from that DTO. The pay button either opens the order's redirect URL in WebViewActivity or shows
 * a dialog saying enterprise users must pay on the web version. The cancel button calls
 * getzxdyquxiao, which posts memberId and the order number and finishes the screen on a "0000"
 * response. Both handlers read privilegeOpenIngDTO, so they depend on initData having set it from
 * the intent.
 */
package com.zensavan.superbossmb.baoxiang.zxd;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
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
import com.zensavan.superbossmb.WebViewActivity;
import com.zensavan.superbossmb.baoxiang.zxd.bean.ZxdvipinfoBean;
import com.zensavan.superbossmb.bean.PrivilegeOpenIngDTO;
import com.zensavan.superbossmb.url.Urls;
import com.zensavan.superbossmb.util.Header;

import java.util.HashMap;
import java.util.Map;

public class ZxdzhifuActivity extends BaseActivity {

    private Header header;
    private TextView tv_zhifudingdan;
    /**
     * Set only in initData, and only when the "privilegeOpenIngDTO" extra is present; otherwise it
     * stays null.
     */
    private PrivilegeOpenIngDTO privilegeOpenIngDTO;
    private TextView tv_quxiaodingdan;
    private TextView tv_price, tv_closetime, tv_creattime, tv_dingdan;

    @Override
    protected void initView() {
        header = new Header(ZxdzhifuActivity.this,this);
        header.initNaviBar("订单详情");

        tv_price = (TextView) findViewById(R.id.tv_price);
        tv_closetime = (TextView) findViewById(R.id.tv_closetime);
        tv_creattime = (TextView) findViewById(R.id.tv_creattime);
        tv_dingdan = (TextView) findViewById(R.id.tv_dingdan);
        tv_zhifudingdan = (TextView) findViewById(R.id.tv_zhifudingdan);
        tv_quxiaodingdan = (TextView) findViewById(R.id.tv_quxiaodingdan);

    }

    @Override
    protected void initData() {
        // When the extra is absent, every text view keeps the text from its layout.
        if (getIntent().getSerializableExtra("privilegeOpenIngDTO") != null) {
            privilegeOpenIngDTO = (PrivilegeOpenIngDTO) getIntent().getSerializableExtra("privilegeOpenIngDTO");

            // The amount string loses its last two characters and gains ".00元", so "12345" becomes
            // "123.00元". Strings shorter than three characters are not shown, and the price view
            // keeps its layout text.
            if (privilegeOpenIngDTO.getChargeAmount() != null &&privilegeOpenIngDTO.getChargeAmount().length()>=3) {
                tv_price.setText(privilegeOpenIngDTO.getChargeAmount().substring(0,privilegeOpenIngDTO.getChargeAmount().length()-2) + ".00元");
            }
            if (privilegeOpenIngDTO.getCloseTime() != null) {
                // closeTime is shown as-is after the remaining-time label; no formatting or
                // countdown happens here.
                tv_closetime.setText("剩余处理时间:" + privilegeOpenIngDTO.getCloseTime());
            }
            if (privilegeOpenIngDTO.getCreateTime() != null) {
                tv_creattime.setText(privilegeOpenIngDTO.getCreateTime());
            }
            if (privilegeOpenIngDTO.getOpenOrderNo() != null) {
                tv_dingdan.setText(privilegeOpenIngDTO.getOpenOrderNo());
            }
        }
    }

    @Override
    protected void setListener() {
        tv_zhifudingdan.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                // A null redirect flag is treated as no redirect.
                if (privilegeOpenIngDTO.getRedirectUrl()!=null && "y".equals(privilegeOpenIngDTO.getCanRedirect())) {
                    // Reached only when a redirect URL exists and canRedirect equals "y" exactly.
                    // Any other value, including "Y", shows the dialog instead.
                    Intent intent = new Intent(ZxdzhifuActivity.this, WebViewActivity.class);
                    if (privilegeOpenIngDTO.getRedirectUrl() != null) {
                        intent.putExtra("linkUrl", privilegeOpenIngDTO.getRedirectUrl());

                    }
                    startActivity(intent);
                    // Finishing here means pressing back from the web page does not return to this
                    // order screen.
                    finish();
                }else {
                    showNormalDialog();
                }
            }
        });
        tv_quxiaodingdan.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                getzxdyquxiao();
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_zxdzhifu;
    }

    /**
     * Confirming the dialog both dismisses it and finishes this activity, so the user leaves the
     * order screen on either pay path.
     */
    private void showNormalDialog() {
        final AlertDialog.Builder normalDialog = new AlertDialog.Builder(ZxdzhifuActivity.this);
        normalDialog.setTitle("提示");
        normalDialog.setMessage("企业用户需要在金融网页版付款");
        normalDialog.setPositiveButton("确定",
                new DialogInterface.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(DialogInterface dialog, int which) {
                        VdsAgent.onClick(this, dialog, which);
                        dialog.dismiss();
                        finish();
                    }
                });
        // 显示
        if (!(normalDialog instanceof AlertDialog.Builder)) {
            normalDialog.show();
        } else {
            VdsAgent.showAlertDialogBuilder(normalDialog);
        }
    }

    /**
     * Cancels the order named by privilegeOpenIngDTO's openOrderNo for the logged-in member. On
     * outer isok and inner "0000" it toasts success and finishes. Another inner code toasts
     * responseMsg, and an outer failure toasts getMsg. A null bean or null data only hides the
     * progress bar.
     */
    public void getzxdyquxiao() {

        showProgressBar();
        new OptData<ZxdvipinfoBean>(this).readData(new QueryData<ZxdvipinfoBean>() {
            @Override
            public String callData() {
                Map<String, Object> map = new HashMap<>();
                map.put("memberId", BossApplication.loginUser.v7orgid);
                map.put("orderNo",privilegeOpenIngDTO.getOpenOrderNo());

                String result = new HttpNetRequest().connects("https://superboss.example/b2cUserVoucher/cancelPrivilegeOrder", Urls.setdatas(map, ZxdzhifuActivity.this));
                return result;
            }

            @Override
            public void showData(ZxdvipinfoBean zxdvipinfoBean) {
                hideProgressBar();
                if (zxdvipinfoBean != null && zxdvipinfoBean.isok()) {
                    if (zxdvipinfoBean.getData() != null && zxdvipinfoBean.getData().getResponseCode() != null) {
                        if (zxdvipinfoBean.getData().getResponseCode().equals("0000")) {
                            ShowUtil.showToast(ZxdzhifuActivity.this,"取消成功!");


                                finish();



                        } else {
                            ShowUtil.showToast(ZxdzhifuActivity.this, zxdvipinfoBean.getData().getResponseMsg());
                        }
                    }
                } else if (zxdvipinfoBean != null) {
                    ShowUtil.showToast(ZxdzhifuActivity.this, zxdvipinfoBean.getMsg());
                }

            }
        }, ZxdvipinfoBean.class);
    }
}
