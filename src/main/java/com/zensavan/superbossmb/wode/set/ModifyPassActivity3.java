/*
 * Final screen of the reset flow, shown after ModifyPassActivity2's request succeeds. It sets its
 * heading from the "status" extra, and both the finish button and the back control simply close
 * it.
 */
package com.zensavan.superbossmb.wode.set;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.estewardslib.base.BaseActivity;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.zensavan.superbossmb.BossApplication;
import com.zensavan.superbossmb.R;

public class ModifyPassActivity3 extends BaseActivity implements View.OnClickListener {

    private RelativeLayout return_back;
    private Button btn_over;
    private TextView pass_success;

    @Override
    protected void initView() {
        BossApplication.getApplication().addActivity(this);
        return_back = (RelativeLayout) findViewById(R.id.return_back);
        btn_over = (Button) findViewById(R.id.btn_over);
        pass_success = (TextView) findViewById(R.id.pass_success);
    }

    @Override
    protected void setListener() {
        btn_over.setOnClickListener(this);
        return_back.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // The null check runs first, so a missing extra leaves the layout's default text. Only "1"
        // replaces it, and ModifyPassActivity2 always sends "1".
        if (getIntent().getStringExtra("status") != null && getIntent().getStringExtra("status").equals("1")) {
            pass_success.setText("修改密码");
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_forget_pass3;
    }


    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // Both controls do the same thing. The earlier reset screens have already finished
        // themselves, so closing this one returns to whatever screen came before the flow.
        switch (v.getId()) {
            case R.id.btn_over:
                finish();
                break;
            case R.id.return_back:
                finish();
                break;
        }

    }

}
