/*
 * Shows the set-password screen: its layout, a header with the screen title, and one link,
 * tv_xiugai, that opens ResetPasswordActivity. setListener attaches the listener to tv_xiugai, so
 * it relies on initView having found that view first, or it fails with a NullPointerException.
 */
package com.zensavan.superbossmb.baoxiang.passwrd;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.example.estewardslib.base.BaseActivity;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.zensavan.superbossmb.R;
import com.zensavan.superbossmb.util.Header;

/**
 * @classname:PasswordstateActivity
 * @description:设置密码模块
 */
public class PasswordstateActivity extends BaseActivity {

    private Header header;
    private TextView tv_xiugai;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_passwordstate;
    }

    @Override
    protected void initView() {

        tv_xiugai = (TextView) findViewById(R.id.tv_xiugai);
        header = new Header(this, this);
        header.initNaviBar("设置密码");

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void setListener() {
        tv_xiugai.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                Intent intent=new Intent(PasswordstateActivity.this,ResetPasswordActivity.class);
                startActivity(intent);
                // Finishing this activity takes it off the back stack, so pressing Back on the
                // reset screen does not return here.
                finish();
            }
        });
    }
}
