/*
 * Shows one 生意经 article in a WebView. initView reads the "businessId" extra, sets the title and
 * builds the content URL; initData then configures the WebView and loads that URL. The url field
 * is the only state carried between the two methods. Link taps are loaded back into the same
 * WebView, so browsing stays on this screen. The layout and the WebView id are shared with
 * GuideWebActivity.
 */
package com.zensavan.superbossmb.wangdian.kaidianGuide;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Build;
import android.os.Message;
import android.util.Log;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.example.estewardslib.base.BaseActivity;
import com.example.estewardslib.util.Header;
import com.growingio.android.sdk.agent.VdsAgent;
import com.zensavan.superbossmb.R;
import com.zensavan.superbossmb.url.Urls;

public class SyjWebActivity extends BaseActivity {

    private Header header;
    private WebView wv_kaidian_guide;

    /**
     * Copied from the "businessId" extra passed by SyjActivity.
     */
    private String businessId = "";
    private String url = "";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_guide_web;
    }

    @Override
    protected void initView() {
        header = new Header(this, this);


        Intent intent = getIntent();
        // Without a businessId extra neither the title nor url is set, and initData loads url at
        // its initial value.
        if (intent != null && intent.hasExtra("businessId")) {
            businessId = intent.getStringExtra("businessId");
            header.initNaviBar("生意经");
            if ("http://main.example".contains("prep")) {
                if ("http://main.example".contains("prep")) {
                    url = Urls.url_prep + "/businessExpe/getBusinessExpeContentById?param=" + "{\"businessId\":\"" + businessId + "\"}";
                } else {
                    url = "http://backup-server.example/businessExpe/getBusinessExpeContentById?param=" + "{\"businessId\":\"" + businessId + "\"}";
                }
            } else {
                // The id goes into a JSON param with double quotes; businessId 7 gives
                // param={"businessId":"7"}.
                url = "http://main.example/businessExpe/getBusinessExpeContentById?param=" + "{\"businessId\":\"" + businessId + "\"}";
            }
        }

        wv_kaidian_guide = (WebView) findViewById(R.id.wv_kaidian_guide);
    }

    @Override
    protected void setListener() {

    }

    @SuppressLint("NewApi")
    @Override
    protected void initData() {
        //清除缓存,不让取加载本地缓存，每次都从子接去读取
        wv_kaidian_guide.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        wv_kaidian_guide.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        //支持多窗口
        wv_kaidian_guide.getSettings().setSupportMultipleWindows(true);
        wv_kaidian_guide.getSettings().setJavaScriptEnabled(true);
        wv_kaidian_guide.getSettings().setUseWideViewPort(true);
        wv_kaidian_guide.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        wv_kaidian_guide.getSettings().setLoadWithOverviewMode(true);

        //关闭应用缓存
        wv_kaidian_guide.getSettings().setAppCacheEnabled(false);

        // 支持DomStorage
        wv_kaidian_guide.getSettings().setDomStorageEnabled(true);

        // 支持网页显示图片
        wv_kaidian_guide.getSettings().setBlockNetworkImage(false);
        // setMixedContentMode exists only from API 21, hence the guard and
        // @SuppressLint("NewApi").
        if (Build.VERSION.SDK_INT >= 21) {
            // 允许https页面加载http资源
            wv_kaidian_guide.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }

        VdsAgent.setWebChromeClient(wv_kaidian_guide, new WebChromeClient() {

            @Override
            public boolean onCreateWindow(WebView view, boolean isDialog,
                                          boolean isUserGesture, Message resultMsg) {
                // The default implementation returns false, so a page asking for a new window does
                // not get one.
                return super.onCreateWindow(view, isDialog, isUserGesture, resultMsg);
            }
        });
        // Returning true after loading the URL into this view keeps link navigation inside this
        // WebView.
        wv_kaidian_guide.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                VdsAgent.loadUrl(view, url);
                return true;
            }
        });

        // Because this call comes later, this is the cache mode in effect for the load below.
        wv_kaidian_guide.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        wv_kaidian_guide.getSettings().setJavaScriptEnabled(true);//支持JavaScript

        //网页的连接不会跳到自带的浏览器中
        wv_kaidian_guide.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                VdsAgent.loadUrl(view, url);
                return true;
            }
        });
        // Logs the final URL at error level before loading it.
        Log.e("生意经url", url);
        // Uses the URL built in initView, so initView must have run first.
        VdsAgent.loadUrl(wv_kaidian_guide, url);

    }
}
