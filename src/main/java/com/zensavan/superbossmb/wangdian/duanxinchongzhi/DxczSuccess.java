/*
 * Shows the SMS recharge success page under a 短信充值 header. initData reads the smsNum extra from
 * the starting intent and renders it highlighted inside a sentence. The confirm button only
 * finishes the activity.
 */
package com.zensavan.superbossmb.wangdian.duanxinchongzhi;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.example.estewardslib.base.BaseActivity;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.zensavan.superbossmb.R;
import com.zensavan.superbossmb.util.Header;

public class DxczSuccess extends BaseActivity {

    private TextView tv_dxcz_ok_smscount;
    private TextView tv_dxcz_ok_submit;

    private Header header;
    @Override
    protected int getLayoutId() {
        return R.layout.dxcz_success_page;
    }

    @Override
    protected void initView() {
        header = new Header(this,this);
        header.initNaviBar("短信充值");

        tv_dxcz_ok_smscount = (TextView) findViewById(R.id.tv_dxcz_ok_smscount);
        tv_dxcz_ok_submit = (TextView) findViewById(R.id.tv_dxcz_ok_submit);
    }

    @Override
    protected void setListener() {
        tv_dxcz_ok_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                finish();
            }
        });
    }

    @Override
    protected void initData() {
        // getExtras must not be null, so the starting intent needs extras; if the smsNum key is
        // missing, getInt reads it as 0.
        Bundle bundle = getIntent().getExtras();
        int smsNum = bundle.getInt("smsNum");

        // The count is wrapped in a font tag coloured from R.color.orange and parsed by
        // Html.fromHtml. For example, smsNum 500 renders as 已经成功充值短信500条 with 500 highlighted.
        tv_dxcz_ok_smscount.setText(Html.fromHtml("已经成功充值短信<font color='" + ContextCompat.getColor(this,R.color.orange) + "'>" + smsNum + "</font>条"));
    }
}
