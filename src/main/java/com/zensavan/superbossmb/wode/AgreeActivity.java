/*
 * Screen that shows a bundled HTML page from the app's assets in a WebView and sets its navigation
 * bar title from that page's title. initView registers the activity with BossApplication, builds
 * the Header, configures the WebView and starts the load. initData and setListener do nothing.
 */
package com.zensavan.superbossmb.wode;

import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.example.estewardslib.base.BaseActivity;
import com.zensavan.superbossmb.BossApplication;
import com.zensavan.superbossmb.R;
import com.zensavan.superbossmb.util.Header;

public class AgreeActivity extends BaseActivity
{
    private WebView agree_webview;
    private Header header;

    @Override
    protected int getLayoutId()
    {
        return R.layout.my_activity_agree;
    }

    @Override
    protected void initView()
    {
        BossApplication.getApplication().addActivity(this);
        header = new Header(this, this);
        agree_webview = (WebView) findViewById(R.id.agree_webview);
        // This cache mode is overridden further down by LOAD_DEFAULT, which is the mode in effect
        // when the page loads.
        agree_webview.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        agree_webview.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        agree_webview.getSettings().setSupportMultipleWindows(true);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // another app.
        agree_webview.setWebViewClient(new WebViewClient());
        agree_webview.getSettings().setJavaScriptEnabled(true);
        // 设置可以支持缩放
        agree_webview.getSettings().setSupportZoom(true);
        // 设置出现缩放工具
        agree_webview.getSettings().setBuiltInZoomControls(true);
        //扩大比例的缩放
        agree_webview.getSettings().setUseWideViewPort(true);
        //自适应屏幕
        agree_webview.getSettings().setLoadWithOverviewMode(true);
        agree_webview.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        agree_webview.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        //支持HTML5
        agree_webview.getSettings().setAppCacheEnabled(true);
        agree_webview.getSettings().setDomStorageEnabled(true);
        agree_webview.loadUrl("file:///android_asset/htd.html");
        agree_webview.setWebChromeClient(new WebChromeClient()
        {
            @Override
            public void onProgressChanged(WebView view, int newProgress)
            {
                super.onProgressChanged(view, newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title)
            {
                super.onReceivedTitle(view, title);
                // Each title the page reports replaces the navigation bar text, so the header
                // shows the HTML document's title instead of a fixed string.
                header.initNaviBar(title);
            }
        });
    }

    @Override
    protected void initData()
    {

    }

    @Override
    protected void setListener()
    {

    }
}
