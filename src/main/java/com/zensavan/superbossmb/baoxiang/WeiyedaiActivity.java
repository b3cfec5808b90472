/*
 * Static information screen with a single submit button. initView sets the navigation title and
 * finds the button, and setListener makes a tap open EdujihuoActivity and close this screen.
 */
package com.zensavan.superbossmb.baoxiang;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.example.estewardslib.base.BaseActivity;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.zensavan.superbossmb.R;
import com.zensavan.superbossmb.util.Header;

public class WeiyedaiActivity extends BaseActivity {

    private Header mHeader;
    private TextView tv_submit;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_weiyedai;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        mHeader = new Header(this, this);
        mHeader.initNaviBar("供应链金融-微业贷");
        tv_submit  = (TextView) findViewById(R.id.tv_submit);
    }

    @Override
    protected void setListener() {
        // setListener uses tv_submit, so initView must already have filled it in.
        tv_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                Intent intent = new Intent(WeiyedaiActivity.this, EdujihuoActivity.class);
                startActivity(intent);
                // Finishing here takes this screen off the back stack, so pressing back in
                // EdujihuoActivity does not return to it.
                finish();
            }
        });
    }
}
