/*
 * Index page of this module. The return icon closes the page. Tapping the whole row container, not
 * just its label, opens YlglListActivity as a plain startActivity with no result expected.
 * initData bolds the row label, so initView must have assigned the label first.
 */
package com.zensavan.superbossmb.wode.wuliu;

import android.content.Intent;
import android.text.TextPaint;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.estewardslib.base.BaseActivity;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.zensavan.superbossmb.R;

public class WuLiuIndexActivity extends BaseActivity {
    private ImageView iv_wuliu_index_top_return;
    private TextView tv_wuliu_index_ylgl;
    private LinearLayout ll_wuliu_index_ylgl;


    @Override
    protected void initView() {
        iv_wuliu_index_top_return = (ImageView) findViewById(R.id.iv_wuliu_index_top_return);
        tv_wuliu_index_ylgl = (TextView) findViewById(R.id.tv_wuliu_index_ylgl);
        ll_wuliu_index_ylgl = (LinearLayout) findViewById(R.id.ll_wuliu_index_ylgl);
    }

    @Override
    protected void setListener() {
        iv_wuliu_index_top_return.setOnClickListener(new View.OnClickListener() {

            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                finish();
            }
        });

        // The listener is on the LinearLayout, so a tap anywhere on the row opens the list.
        ll_wuliu_index_ylgl.setOnClickListener(new View.OnClickListener() {

            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                Intent intent = new Intent(WuLiuIndexActivity.this, YlglListActivity.class);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void initData() {
        // Fake bold draws a synthetic heavier stroke through the TextView's own paint, so no bold
        // typeface is needed.
        TextPaint tp = tv_wuliu_index_ylgl.getPaint();
        tp.setFakeBoldText(true);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.wd_wuliu_activity_index;
    }
}
