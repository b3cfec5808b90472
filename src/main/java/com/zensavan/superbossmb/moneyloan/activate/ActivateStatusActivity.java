/*
 * Result screen for an activation request that is still processing or has failed. initView
 * registers the activity with Urls and finds the views, and initData picks the icon and texts from
 * the intent's "jihuostatus" extra. The bottom button finishes this screen and then calls
 * Urls.exit(), on the same Urls that the shown activation screens add themselves to in initView.
 */
package com.zensavan.superbossmb.moneyloan.activate;

import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.estewardslib.base.BaseActivity;
import com.example.estewardslib.util.Header;
import com.google.zxing.Urls;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.zensavan.superbossmb.R;

/**
 *激活状态页面（处理中 / 失败）
 */

public class ActivateStatusActivity extends BaseActivity{
    private Header header;//header导航条
    private ImageView iv_as_msg;
    private TextView tv_as_msg;
    private TextView tv_as_content,tv_activate_submit;
    private String jihuostatus;  //激活状态
    @Override
    protected void initView() {
        //添加activity到urls
        Urls.addActivity(this);
        header = new Header(this, this);
        header.initNaviBar("额度激活");
        iv_as_msg=  findViewById(R.id.iv_as_msg);
        tv_as_msg=  findViewById(R.id.tv_as_msg);
        tv_as_content=  findViewById(R.id.tv_as_content);
        tv_activate_submit=  findViewById(R.id.tv_activate_submit);
    }

    @Override
    protected void setListener() {
        tv_activate_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                ActivateStatusActivity.this.finish();
                Urls.exit();
            }
        });
    }

    @Override
    protected void initData() {
        // The starting intent must carry extras with a non-null "jihuostatus": getExtras()
        // returning null, or a switch on a null String, throws NullPointerException.
        jihuostatus=getIntent().getExtras().getString("jihuostatus");
        //激活中：jiHuoZhong，失败：error
        switch (jihuostatus){
            case "jiHuoZhong":
                iv_as_msg.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.loan_activate_sqz));
                tv_as_msg.setText("激活申请正在处理中...");
                tv_as_content.setText("请耐心等待申请结果，稍后查询");
                break;
            case "error":
                iv_as_msg.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.loan_activate_bfhyq));
                // For failures the headline is the caller-supplied "msg" extra rather than fixed
                // text, and it is set to null when that extra is missing.
                tv_as_msg.setText(getIntent().getExtras().getString("msg"));
                tv_as_content.setText("如有问题，请拨打400-123-4567");
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.loan_activate_status;
    }
}
