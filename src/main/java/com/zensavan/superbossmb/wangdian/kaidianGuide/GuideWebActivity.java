/*
 * Shows one guide page in a WebView: initView picks a title and a URL from the launching Intent,
 * and initData configures the WebView and loads that URL. An Intent carrying a "noticeId" extra
 * gets a Q&A content URL built around that id. Any other Intent gets the fixed tutorial image,
 * including one that carries only a "type" extra. The url field is the only state passed between
 * the two methods, so the load in initData depends on initView having run first.
 */
package com.zensavan.superbossmb.wangdian.kaidianGuide;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Build;
import android.os.Message;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.example.estewardslib.base.BaseActivity;
import com.example.estewardslib.util.Header;
import com.growingio.android.sdk.agent.VdsAgent;
import com.zensavan.superbossmb.R;
import com.zensavan.superbossmb.url.Urls;

public class GuideWebActivity extends BaseActivity {

    private Header header;
    private WebView wv_kaidian_guide;

    /**
     * Copied from the "noticeId" extra; it keeps its initial value when the Intent has no such
     * extra.
     */
    private String noticeId = "";
    private String url = "";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_guide_web;
    }

    @Override
    protected void initView() {
        header = new Header(this, this);


        Intent intent = getIntent();
        if (intent != null && intent.hasExtra("noticeId")) {
            noticeId = intent.getStringExtra("noticeId");
            header.initNaviBar("百问百答");
            // Urls.isTest chooses between the test-branch URLs below and the main host.
            if (Urls.isTest)
            {
                if ("http://main.example".contains("prep")){
                    url = Urls.url_prep+"/askAndAnswer/getNoticeContentById?param="+"{'noticeId':'"+noticeId+"'}";
                }else{
                    url = "http://prep-server.example/askAndAnswer/getNoticeContentById?param="+"{'noticeId':'"+noticeId+"'}";
                }
            }else{
                // The id is inserted unchanged into a JSON-like param with single quotes; for
                // noticeId 42 the query becomes param={'noticeId':'42'}.
                url = "http://main.example/askAndAnswer/getNoticeContentById?param="+"{'noticeId':'"+noticeId+"'}";
            }
        } else {
            header.initNaviBar("新手教程");
            // Without a noticeId the page is a single image. This is what the 新手教程 tile of
            // KaiDianGuideActivity opens, because that tile sends only a "type" extra.
            url = "http://images.example/b2cspjpg/1499156123759ZpdR4B4d.png";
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
        // setMixedContentMode exists only from API 21, which is why the call is guarded and the
        // method carries @SuppressLint("NewApi").
        if (Build.VERSION.SDK_INT>=21){
            // 允许https页面加载http资源
            wv_kaidian_guide.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }

        VdsAgent.setWebChromeClient(wv_kaidian_guide, new WebChromeClient(){

            // The default implementation returns false, so a request from the page to open a new
            // window does not create one.
            @Override
            public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
                return super.onCreateWindow(view, isDialog, isUserGesture, resultMsg);
            }
        });
        // Returning true after loading the URL into the same view keeps link navigation inside
        // this WebView instead of handing it to another app.
        wv_kaidian_guide.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                VdsAgent.loadUrl(view, url);
                return true;
            }
        });

        // Because this call comes later, this is the cache mode in effect when the page loads
        // below.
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
        // Loads the URL chosen in initView; VdsAgent.loadUrl takes the WebView and the URL instead
        // of loadUrl being called on the view directly.
        VdsAgent.loadUrl(wv_kaidian_guide, url);

    }
}
