/*
 * Shows the result screen that RepaymentMainActivity opens after a successful repayment. initData
 * reads the "status", "msg" and "content" extras, and only status "ok" sets the success icon and
 * the two texts; otherwise the layout's defaults remain.
 */
package com.zensavan.superbossmb.moneyloan.repayment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.estewardslib.base.BaseActivity;
import com.example.estewardslib.util.Header;
import com.google.zxing.Urls;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.zensavan.superbossmb.R;

public class RepaymentStatusActivity extends BaseActivity {

    private Header header;
    private ImageView iv_as_msg;
    private TextView tv_as_msg, tv_as_content, tv_activate_submit;
    
    @Override
    protected int getLayoutId() {
        return R.layout.loan_activate_status;
    }

    @Override
    protected void setListener() {
        tv_activate_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                // The same com.google.zxing.Urls that RepaymentMainActivity passed itself to via
                // addActivity; finish() then closes this screen.
                Urls.exit();
                finish();
            }
        });
    }

    @Override
    protected void initView() {

        header=new Header(this,this);
        header.initNaviBar("待还款");

        iv_as_msg = findViewById(R.id.iv_as_msg);
        tv_as_msg = findViewById(R.id.tv_as_msg);
        tv_as_content = findViewById(R.id.tv_as_content);
        tv_activate_submit = findViewById(R.id.tv_activate_submit);
    }

    @Override
    protected void initData() {

        // The intent must carry a "status" string because equals is called on it;
        // RepaymentMainActivity sends "ok", "还款成功" and an empty content.
        if(getIntent().getExtras().getString("status").equals("ok")) {
            iv_as_msg.setImageResource(R.drawable.loan_activate_success);
            tv_as_msg.setText(getIntent().getExtras().getString("msg"));
            tv_as_content.setText(getIntent().getExtras().getString("content"));
        }
    }

}
