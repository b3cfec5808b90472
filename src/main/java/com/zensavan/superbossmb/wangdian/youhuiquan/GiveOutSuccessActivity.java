/*
 * Confirmation screen opened after coupons are issued. It shows the SMS hint label only when the
 * launching intent carries sendMessage set to true. Tapping the view-coupons label sets the static
 * WATCH_YHQ flag and closes the screen.
 */
package com.zensavan.superbossmb.wangdian.youhuiquan;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.example.estewardslib.base.BaseActivity;
import com.example.estewardslib.util.Header;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.zensavan.superbossmb.R;

public class GiveOutSuccessActivity extends BaseActivity implements View.OnClickListener {

    private TextView tv_watch_yhq;
    private TextView tv_message_tishi;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_give_out_success;
    }

    @Override
    protected void initView() {
        new Header(this, this).initNaviBar("发放优惠券");
        tv_watch_yhq = (TextView) findViewById(R.id.tv_watch_yhq);

        tv_message_tishi = (TextView) findViewById(R.id.tv_message_tishi);

        Intent intent = getIntent();
        // When the extra is absent, the hint keeps whatever visibility the layout gives it; both
        // true and false are applied explicitly.
        if (intent!=null&&intent.hasExtra("sendMessage")){
            if (intent.getBooleanExtra("sendMessage",false)){
                tv_message_tishi.setVisibility(View.VISIBLE);
            }else {
                tv_message_tishi.setVisibility(View.GONE);
            }
        }

    }

    @Override
    protected void initData() {
    }

    @Override
    protected void setListener() {
        tv_watch_yhq.setOnClickListener(this);
    }

    /**
     * Process-wide static flag, set to true when the user asks to see coupons. Nothing in this
     * class sets it back to false.
     */
    public static  boolean WATCH_YHQ=false;

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.tv_watch_yhq:
                // The flag is set before finish(), so it already holds true when the screen
                // underneath resumes.
                WATCH_YHQ=true;
                finish();
                break;

        }
    }

}
