/*
 * Shows a dialog-style income notice with a close button: the window behind it is dimmed and an
 * optional "msg" extra replaces the message text. Closing only finishes this activity.
 */
package com.zensavan.superbossmb.wangdian.shouru;

import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.TextView;

import com.example.estewardslib.base.BaseActivity;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.zensavan.superbossmb.BossApplication;
import com.zensavan.superbossmb.R;

/**
 * 收入弹框
 */
public class ShouruAlertActivity extends BaseActivity implements View.OnClickListener{
    /**
     * 关闭
     */
    private ImageButton close;
    /**
     * 描述信息
     */
    private TextView tv_tx_message;
    @Override
    protected int getLayoutId() {
        return R.layout.wangdian_shouru_alert;
    }

    @Override
    protected void initView() {
        BossApplication.getApplication().addActivity(this);
        close = (ImageButton)findViewById(R.id.shouru_alert_close);

        getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // alpha 1 keeps the alert itself fully opaque, while dimAmount 0.5 darkens whatever is
        // behind it by half.
        lp.alpha = 1F; // 透明度
        lp.dimAmount = 0.5f; // 黑暗度
        getWindow().setAttributes(lp);

        tv_tx_message = (TextView)findViewById(R.id.tv_tx_message);
        // The message is set only when the launching intent carries extras; otherwise the layout's
        // default text stays.
        if(getIntent().getExtras() != null) {
            tv_tx_message.setText(getIntent().getExtras().getString("msg"));
        }
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void setListener() {
        close.setOnClickListener(this);
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        if(view.getId() == R.id.shouru_alert_close){
            this.finish();
        }
    }
}
