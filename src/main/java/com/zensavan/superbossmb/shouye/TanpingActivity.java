/*
 * Shows a pop-up layer over the home screen. Tapping its head area opens a web page for the link
 * in topWindow and then hides the layer, while tapping the bottom image only hides it. The base
 * class drives setup through initView, setListener, initData and getLayoutId. The listeners use
 * the views that initView looks up.
 */
package com.zensavan.superbossmb.shouye;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.example.estewardslib.base.BaseActivity;
import com.zensavan.superbossmb.R;
import com.zensavan.superbossmb.WebViewActivity;
import com.zensavan.superbossmb.bean.ShowTopWindow;
import com.loopj.android.http.AsyncHttpClient;

public class TanpingActivity extends BaseActivity {

    private LinearLayout ll_main_topwindow, ll_main_topwindow_head;
    private ImageView iv_main_topwindow_bottom, iv_main_topwindow_head;
    private AsyncHttpClient client = new AsyncHttpClient();
    private ShowTopWindow topWindow;


    @Override
    protected void initView() {
        ll_main_topwindow = (LinearLayout) findViewById(R.id.ll_main_topwindow);
        ll_main_topwindow_head = (LinearLayout) findViewById(R.id.ll_main_topwindow_head);
        iv_main_topwindow_bottom = (ImageView) findViewById(R.id.iv_main_topwindow_bottom);
        iv_main_topwindow_head = (ImageView) findViewById(R.id.iv_main_topwindow_head);
    }

    @Override
    protected void setListener() {
        ll_main_topwindow_head.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each step of the chain is checked because topWindow, its result or the link may
                // be null. In any of those cases no page opens, but the layer is still hidden
                // below.
                if (topWindow != null && topWindow.result != null && topWindow.result.linkUrl != null) {
                    // A link equal to the literal "NIAN" opens no page.
                    if(!topWindow.result.linkUrl.equals("NIAN")){
                        // The link reaches WebViewActivity under the "linkUrl" extra.
                        Intent intent = new Intent(TanpingActivity.this, WebViewActivity.class);
                        intent.putExtra("linkUrl", topWindow.result.linkUrl);
                        startActivity(intent);
                    }
                }
                ll_main_topwindow.setVisibility(View.GONE);
            }
        });
        iv_main_topwindow_bottom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ll_main_topwindow.setVisibility(View.GONE);
            }
        });
    }

    @Override
    protected void initData() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.shouye_tanpin_activity;
    }

}
