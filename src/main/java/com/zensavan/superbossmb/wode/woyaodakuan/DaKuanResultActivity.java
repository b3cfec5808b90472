/*
 * Shows the payment-result screen with a titled header and one button. Clicking the button shows a
 * short "返回" toast and does nothing else, and initData loads no data.
 */
package com.zensavan.superbossmb.wode.woyaodakuan;

import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.example.estewardslib.base.BaseActivity;
import com.example.estewardslib.util.Header;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.zensavan.superbossmb.R;

/**
 * 打款结果界面
 *
 */
public class DaKuanResultActivity extends BaseActivity implements View.OnClickListener {

    /**
     * The button is looked up in initView and gets its listener in setListener; onClick tells it
     * apart by view id.
     */
    TextView tv_go_back;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_da_kuan_result;
    }

    @Override
    protected void initView() {
        Header head = new Header(this,this);
        head.initNaviBar("打款结果");
        tv_go_back = (TextView) findViewById(R.id.tv_go_back);
    }

    @Override
    protected void setListener() {
        tv_go_back.setOnClickListener(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()){
            case R.id.tv_go_back:
                Toast toast = Toast.makeText(this, "返回", Toast.LENGTH_SHORT);
                if (!(toast instanceof Toast)){
                    toast.show();
                }else {
                    VdsAgent.showToast(toast);
                }
                break;
        }
    }
}
