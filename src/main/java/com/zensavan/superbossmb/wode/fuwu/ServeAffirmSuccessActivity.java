/*
 * Shows a "服务确认" page with a navigation bar and a single button that closes it; it is opened by
 * ServeAffirmActivity after a successful submission.
 */
package com.zensavan.superbossmb.wode.fuwu;

import android.view.View;
import android.widget.TextView;

import com.example.estewardslib.base.BaseActivity;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.zensavan.superbossmb.R;
import com.zensavan.superbossmb.util.Header;

/**
 * 服务确认成功页面
 *
 */
public class ServeAffirmSuccessActivity extends BaseActivity implements View.OnClickListener {

    private Header header;
    private TextView tv_submit_btn;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_serve_affirm_success;
    }

    @Override
    protected void initView() {

        header = new Header(this, this);
        header.initNaviBar("服务确认");
        tv_submit_btn = ((TextView) findViewById(R.id.tv_submit_btn));
    }

    @Override
    protected void setListener() {
    }

    @Override
    protected void initData() {
        // The click listener is attached here because setListener is left empty.
        tv_submit_btn.setOnClickListener(this);
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        // Only tv_submit_btn is handled, and clicks on any other id are ignored.
        switch (view.getId()) {
            //关闭当前页面
            case R.id.tv_submit_btn:
                // Finishing here returns to the screen beneath, because the confirmation form
                // already finished itself.
                finish();
                break;
        }

    }
}
