/*
 * Shows the result of a balance withdrawal. An icon, one or two message lines and the button label
 * all come from the extras of the launching Intent. YuetixianWebViewActivity fills those extras
 * from the withdrawal status. initData writes into views that initView looks up, so initView must
 * have run before initData. Both the header action and the bottom button close this screen, and
 * only the bottom button goes on to the income screen.
 */
package com.zensavan.superbossmb.wangdian.shouru;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.estewardslib.base.BaseActivity;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.zensavan.superbossmb.BossApplication;
import com.zensavan.superbossmb.R;
import com.zensavan.superbossmb.util.Header;
import com.zensavan.superbossmb.util.HeaderLayout;

public class YuetixianOkActivity extends BaseActivity {
    Intent intent ;
    private TextView tv_iknow;
    private TextView tv_txok_msg2;
    private TextView tv_txok_msg1;
    private ImageView iv_txok_img;
    private Header mHeader;
    @Override
    protected int getLayoutId() {
        return R.layout.wd_activity_shouru_yetx_ok;
    }

    @Override
    protected void initView() {
        // Registers this screen with the activity collection kept by BossApplication.
        BossApplication.getApplication().addActivity(this);
        mHeader=new Header(this,this);
        // The right-hand header action only finishes this screen, which differs from the bottom
        // button below.
        mHeader.initNaviBarForRight("网店收入","完成",new HeaderLayout.onRightClickListener()
        {
            @Override
            public void onClick() {
                finish();
            }
        });
        iv_txok_img = (ImageView) findViewById(R.id.iv_txok_img) ;
        tv_txok_msg1 = (TextView) findViewById(R.id.tv_txok_msg1) ;
        tv_txok_msg2 = (TextView) findViewById(R.id.tv_txok_msg2) ;
        tv_iknow = (TextView) findViewById(R.id.tv_iknow) ;
    }

    @Override
    protected void setListener() {

        tv_iknow.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                // Opens ShouruActivity and finishes this screen, so pressing back from the income
                // screen does not return to the result.
                Intent intent = new Intent(YuetixianOkActivity.this, ShouruActivity.class);
                startActivity(intent);
                finish();
            }
        });
    }

    @Override
    protected void initData() {
        intent = getIntent();
        // Attaches an empty Bundle when the Intent has no extras. Later getExtras calls then
        // return a bundle instead of null. With no extras, imgstatus reads false, so the failure
        // icon is shown and every text keeps its layout default.
        if (intent.getExtras() == null) {
            intent.putExtras(new Bundle());
        }
        if(intent.getExtras().getBoolean("imgstatus")){
            iv_txok_img.setImageDrawable(getResources().getDrawable(R.drawable.icon_txcg));
        }else{
            iv_txok_img.setImageDrawable(getResources().getDrawable(R.drawable.icon_txsb));
        }
        // A missing or empty msg1 leaves the text from the layout in place.
        if(intent.getExtras().getString("msg1")!=null && !intent.getExtras().getString("msg1").equals("")){
            tv_txok_msg1.setText(intent.getExtras().getString("msg1"));
        }
        // A missing or empty msg2 hides the second line with GONE, so it leaves no blank gap. The
        // failure and closed cases pass an empty string here.
        if((intent.getExtras().getString("msg2")!=null && !intent.getExtras().getString("msg2").equals(""))){
            tv_txok_msg2.setVisibility(View.VISIBLE);
            tv_txok_msg2.setText(intent.getExtras().getString("msg2"));
        }else{
            tv_txok_msg2.setVisibility(View.GONE);
        }
        // Overrides the button label only when btn_msg is non-empty.
        if((intent.getExtras().getString("btn_msg")!=null && !intent.getExtras().getString("btn_msg").equals(""))){
            tv_iknow.setText(intent.getExtras().getString("btn_msg"));
        }
    }
}
