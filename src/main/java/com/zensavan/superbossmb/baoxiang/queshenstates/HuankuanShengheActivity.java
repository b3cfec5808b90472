/*
 * Shows a repayment screen, with a header and one confirm button. The activity handles its own
 * clicks. A tap on tv_huankuan_confirm only finishes the activity and returns to the previous
 * screen, without sending or saving anything. setListener relies on initView having looked up
 * tv_huankuan_confirm first.
 */
package com.zensavan.superbossmb.baoxiang.queshenstates;

import android.view.View;
import android.widget.TextView;

import com.example.estewardslib.base.BaseActivity;
import com.example.estewardslib.util.Header;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.zensavan.superbossmb.R;

public class HuankuanShengheActivity extends BaseActivity implements View.OnClickListener {
    private TextView tv_huankuan_confirm;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_huankuan_shenghe;
    }

    @Override
    protected void initView() {
        Header header = new Header(this, this);
        header.initNaviBar("我要还款");

        tv_huankuan_confirm = (TextView) findViewById(R.id.tv_huankuan_confirm);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void setListener() {
        tv_huankuan_confirm.setOnClickListener(this);
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.tv_huankuan_confirm:
                finish();
                break;
        }
    }
}
