/*
 * Shows the SMS recharge failure page under a header titled 短信充值. Its return button only finishes
 * the activity, which sends the user back to the screen that started it. initData is left empty
 * because the page shows no fetched data.
 */
package com.zensavan.superbossmb.wangdian.duanxinchongzhi;

import android.view.View;
import android.widget.TextView;

import com.example.estewardslib.base.BaseActivity;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.zensavan.superbossmb.R;
import com.zensavan.superbossmb.util.Header;

public class DxczFail extends BaseActivity {
    private Header header;
    private TextView tv_dzcz_fail_return;
    @Override
    protected int getLayoutId() {
        return R.layout.dxcz_failed_page;
    }

    @Override
    protected void initView() {
        header = new Header(this,this);
        header.initNaviBar("短信充值");

        tv_dzcz_fail_return = (TextView) findViewById(R.id.tv_dzcz_fail_return);
    }

    @Override
    protected void setListener() {
        // Finishing is the only action this page offers.
        tv_dzcz_fail_return.setOnClickListener(new View.OnClickListener() {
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

    }
}
