/*
 * Shows a confirmation screen titled "修改密码" after a password change. Its one action is the
 * tv_change_confirm button, and tapping that button closes this activity so the user returns to
 * the screen beneath it.
 */
package com.zensavan.superbossmb.baoxiang.queshenstates;

import android.view.View;
import android.widget.TextView;

import com.example.estewardslib.base.BaseActivity;
import com.example.estewardslib.util.Header;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.zensavan.superbossmb.R;

public class PassWordChangeSuccessActivity extends BaseActivity implements View.OnClickListener {

    private TextView tv_change_confirm;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_pass_word_change_success;
    }

    @Override
    protected void initView() {

        Header header = new Header(PassWordChangeSuccessActivity.this,this);
        header.initNaviBar("修改密码");

        tv_change_confirm = (TextView) findViewById(R.id.tv_change_confirm);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void setListener() {
        tv_change_confirm.setOnClickListener(this);
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        // VdsAgent.onClick passes the tap to the GrowingIO analytics SDK before the view id is
        // checked. Only tv_change_confirm is handled, and any other id falls through without
        // effect.
        VdsAgent.onClick(this, v);
        switch (v.getId()){
            case R.id.tv_change_confirm:
                PassWordChangeSuccessActivity.this.finish();
                break;
        }

    }
}
