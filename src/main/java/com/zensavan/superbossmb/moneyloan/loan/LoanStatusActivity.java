/*
 * Shows a single loan status screen. initView binds the header and the three views, initData fills
 * them from the launching intent's extras ("imgType", "msg", "content"), and the button's listener
 * closes the screen. The view fields are set in initView and read in initData and setListener, so
 * initView must run before the other two.
 */
package com.zensavan.superbossmb.moneyloan.loan;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.estewardslib.base.BaseActivity;
import com.example.estewardslib.util.Header;
import com.google.zxing.Urls;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.zensavan.superbossmb.R;

public class LoanStatusActivity extends BaseActivity {
    private Header header;
    private ImageView iv_as_msg;
    private TextView tv_as_msg;
    private TextView tv_as_content;
    private TextView tv_activate_submit;

    @Override
    protected void initView() {
        header = new Header(this, this);
        header.initNaviBar("我要借款");
        iv_as_msg = (ImageView) findViewById(R.id.iv_as_msg);
        tv_as_msg = (TextView) findViewById(R.id.tv_as_msg);
        tv_as_content = (TextView) findViewById(R.id.tv_as_content);
        tv_activate_submit = (TextView) findViewById(R.id.tv_activate_submit);
    }

    @Override
    protected void setListener() {
        tv_activate_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Calls Urls.exit(), then finishes this activity so the screen that started it
                // shows again.
                Urls.exit();
                LoanStatusActivity.this.finish();
            }
        });
    }

    @Override
    protected void initData() {
        // The image is swapped only when imgType equals "submit". A missing bundle, a missing key
        // or any other value keeps the image from the layout.
        if (getIntent().getExtras() != null && getIntent().getExtras().getString("imgType") != null && getIntent().getExtras().getString("imgType").equals("submit")) {
            iv_as_msg.setImageResource(R.drawable.loan_activate_sqz);
        }
        tv_as_msg.setText(getIntent().getExtras().getString("msg"));
        // Content is written only when the key is present, so the layout's own text stays when it
        // is absent.
        if (getIntent().getExtras().getString("content") != null) {
            tv_as_content.setText(getIntent().getExtras().getString("content"));
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.loan_activate_status;
    }
}
