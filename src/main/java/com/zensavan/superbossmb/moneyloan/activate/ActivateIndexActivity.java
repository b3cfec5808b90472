/*
 * Entry screen of the loan activation flow: it shows a titled navigation bar and sends the user to
 * ActivateMainActivity from either of two views, the top area or the submit image. initView looks
 * up the views and setListener attaches listeners to them, so setListener depends on initView
 * having run first. initData does nothing, and getLayoutId supplies the layout.
 */
package com.zensavan.superbossmb.moneyloan.activate;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.example.estewardslib.base.BaseActivity;
import com.example.estewardslib.util.Header;
import com.google.zxing.Urls;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.zensavan.superbossmb.R;

/**
 * 自由贷激活首页
 */

public class ActivateIndexActivity extends BaseActivity{
    private Header header;  //header导航条
    private LinearLayout ll_loan_activate_top;
    private ImageView iv_activate_submit;
    @Override
    protected void initView() {
        //添加activity到urls
        Urls.addActivity(this);
        header = new Header(this, this);
        header.initNaviBar("自由贷");
        ll_loan_activate_top=  findViewById(R.id.ll_loan_activate_top);
        iv_activate_submit=  findViewById(R.id.iv_activate_submit);
    }

    @Override
    protected void setListener() {
        // Both listeners start the same ActivateMainActivity with a plain intent, so tapping
        // either view has the same effect, and this screen is not finished, so it stays on the
        // back stack.
        ll_loan_activate_top.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                Intent intent=new Intent(ActivateIndexActivity.this,ActivateMainActivity.class);
                startActivity(intent);
            }
        });

        iv_activate_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                Intent intent=new Intent(ActivateIndexActivity.this,ActivateMainActivity.class);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void initData() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.loan_activate_index_activity;
    }
}
