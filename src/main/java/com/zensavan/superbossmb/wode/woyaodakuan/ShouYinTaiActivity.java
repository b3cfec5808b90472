/*
 * Hosts a web checkout page in a WebView. initData configures the view, installs a client and
 * loads the URL passed in the dakuanUrl extra, or shows a toast when that extra is missing. The
 * client keeps every navigation inside this WebView and records the last navigated URL in linkurl.
 * It also sets the title bar from the page title and finishes the activity when the page requests
 * a particular bridge URL. Both the back image and the hardware back key finish the activity
 * rather than stepping back through web history.
 */
package com.zensavan.superbossmb.wode.woyaodakuan;

import android.os.Build;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.estewardslib.base.BaseActivity;
import com.example.estewardslib.util.ShowUtil;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.zensavan.superbossmb.R;

public class ShouYinTaiActivity extends BaseActivity implements View.OnClickListener {

    private WebView wv_dakuan_syt;
    private ImageView iv_shouyin_back;
    /**
     * Holds the most recent URL intercepted by shouldOverrideUrlLoading.
     */
    private String linkurl = "";
    private TextView shouyintai_tilte_text ;

    @Override
    protected void initView() {
        wv_dakuan_syt = (WebView) findViewById(R.id.wv_dakuan_syt);
        iv_shouyin_back = (ImageView) findViewById(R.id.iv_shouyin_back);
        shouyintai_tilte_text = (TextView) findViewById(R.id.shouyintai_tilte_text);
    }

    @Override
    protected void setListener() {
        iv_shouyin_back.setOnClickListener(this);
    }

    @Override
    protected void initData() {

        // LOAD_NO_CACHE makes every load go to the network instead of using cached copies, so the
        // checkout page is always fetched fresh.
        wv_dakuan_syt.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        wv_dakuan_syt.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        wv_dakuan_syt.getSettings().setSupportMultipleWindows(true);
        wv_dakuan_syt.getSettings().setJavaScriptEnabled(true);
        wv_dakuan_syt.getSettings().setSupportZoom(true);
        wv_dakuan_syt.getSettings().setBuiltInZoomControls(true);
        // A wide viewport together with overview mode makes the page fit the screen width when it
        // first loads.
        wv_dakuan_syt.getSettings().setUseWideViewPort(true);
        wv_dakuan_syt.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        wv_dakuan_syt.getSettings().setLoadWithOverviewMode(true);

        //去除缓存
        wv_dakuan_syt.getSettings().setAppCacheEnabled(false);
        //启用DOM存储
        wv_dakuan_syt.getSettings().setDomStorageEnabled(true);
        //允许加载网络图片
        wv_dakuan_syt.getSettings().setBlockNetworkImage(false);

        // setMixedContentMode exists only from API 21 on; NEVER_ALLOW blocks plain-HTTP resources
        // on a secure page.
        if (Build.VERSION.SDK_INT >= 21) {
            wv_dakuan_syt.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }

        wv_dakuan_syt.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading (WebView view, String url) {
                linkurl = url;
                VdsAgent.loadUrl(view, url);
                return true;
            }

            @Override
            public void onLoadResource (WebView view, String url) {
                super.onLoadResource(view, url);
                Log.e("ShouYinTaiActivity","url----" + url);
                if("htdjsbridgeaction://dismissView".equals(url)){
                    //退出
                    finish();
                }
            }

            @Override
            public void onPageFinished (WebView view, String url) {
                super.onPageFinished(view, url);
                // When the page has no title or an empty title, the fixed default heading is shown
                // instead.
                if(null == view.getTitle() || "".equals(view.getTitle())){
                    shouyintai_tilte_text.setText("收银台");
                }else{
                    shouyintai_tilte_text.setText(view.getTitle());
                }
            }
        });
        VdsAgent.setWebChromeClient(wv_dakuan_syt, new WebChromeClient());
        // If the dakuanUrl extra is absent, this is null, and no page is loaded; only the toast is
        // shown.
        String url = getIntent().getExtras().getString("dakuanUrl");
        if(null == url){
            ShowUtil.showToast(ShouYinTaiActivity.this, "暂时无法到收银台");
        }else{
            VdsAgent.loadUrl(wv_dakuan_syt, url);
        }
    }

    @Override
    public boolean onKeyDown (int keyCode, KeyEvent event) {
        // The back key always finishes the activity, even when the WebView has pages it could go
        // back to.
        if (keyCode == KeyEvent.KEYCODE_BACK) finish();
        return super.onKeyDown(keyCode, event);
    }

    @Override
    @Instrumented
    public void onClick (View v) {
        VdsAgent.onClick(this, v);
        switch(v.getId()){
            case R.id.iv_shouyin_back://返回上一层
                finish();
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_shou_yin_tai;
    }
}
