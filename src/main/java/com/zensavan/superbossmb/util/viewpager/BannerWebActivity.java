/*
 * Shows a banner link in a WebView with pull-to-refresh and hands special URLs back to native
 * code. initView configures the view, loads the link (adding the login orgid and token for mall
 * hosts), writes the login cookies, loads the link again, and installs two clients. Both clients
 * apply the same routing: tel: links go to the dialer, the dismissview bridge URL closes the
 * screen, and any URL containing opttypecode is reduced to a short code and passed to QrcodeLogic.
 * Refreshing reruns initView, while loading more just ends the footer animation.
 */
package com.zensavan.superbossmb.util.viewpager;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ab.view.pullview.AbPullToRefreshView;
import com.example.estewardslib.base.BaseActivity;
import com.zensavan.superbossmb.BossApplication;
import com.zensavan.superbossmb.R;
import com.zensavan.superbossmb.url.Urls;
import com.zensavan.superbossmb.util.Header;
import com.zensavan.superbossmb.util.QrcodeLogic;

/**
 * 公共支持webview,
 **/
public class BannerWebActivity extends BaseActivity implements AbPullToRefreshView.OnFooterLoadListener, AbPullToRefreshView.OnHeaderRefreshListener {
    private WebView wv_banner;
    private Header mHeader;
    private AbPullToRefreshView ptrv;
    /**
     * Holds the URL last seen by onReceivedTitle, which decides the routing from it.
     */
    private String getIntentUrl;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_banner_web;
    }

    @Override
    protected void initView() {
        BossApplication.getApplication().addActivity(BannerWebActivity.this);
        mHeader = new Header(BannerWebActivity.this, BannerWebActivity.this);
        ptrv = (AbPullToRefreshView) findViewById(R.id.ptrv);
        wv_banner = (WebView) findViewById(R.id.wv_banner);
        // getExtras() needs the starting intent to carry extras; ViewPageUtil always supplies
        // linkUrl.
        String linkUrl = getIntent().getExtras().getString("linkUrl");
        Log.e("首页webview url --->", linkUrl);
        // The LOAD_DEFAULT setting further down replaces this mode, and that later one stays in
        // effect.
        wv_banner.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        wv_banner.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        wv_banner.getSettings().setSupportMultipleWindows(true);
        // // 支持JavaScript
        wv_banner.getSettings().setJavaScriptEnabled(true);
        // // 设置支持缩放
        wv_banner.getSettings().setSupportZoom(true);
        // // 设置出现缩放工具
        wv_banner.getSettings().setBuiltInZoomControls(true);
        // 自适应屏幕
        wv_banner.getSettings().setUseWideViewPort(true);
        wv_banner.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        //设置适应Html5 //重点是这个设置
        wv_banner.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        wv_banner.getSettings().setLoadWithOverviewMode(true);
        wv_banner.getSettings().setAppCacheEnabled(true);
        wv_banner.getSettings().setDomStorageEnabled(true);


        if (linkUrl != null && !("").equals(linkUrl)) {
            //写入cookie
            if (isMallHost(linkUrl)) {
                // Login orgid and token are appended with a leading &, so the link is expected to
                // carry a query string already; other hosts get the link unchanged.
                wv_banner.loadUrl(linkUrl + "&orgid=" + BossApplication.loginUser.orgid + "&token=" + BossApplication.loginUser.token);
            } else {
                wv_banner.loadUrl(linkUrl);
            }
            // writeCookie sets the cookies and then loads the plain link again, so the final
            // request for the page goes out with the cookies in place.
            writeCookie(BannerWebActivity.this, linkUrl);
        }
        wv_banner.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                Log.e("title", String.valueOf(view.getTitle()));
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // Repeats the routing on the page's current URL each time a title arrives, in
                // addition to the check in shouldOverrideUrlLoading.
                getIntentUrl = view.getUrl();
                if (getIntentUrl.startsWith("tel:")) {
                    // 电话
                    Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(getIntentUrl));
                    startActivity(intent);
                } else if (getIntentUrl.toLowerCase().equals("htdjsbridgeaction://dismissview")) {
                    finish();
                } else if (getIntentUrl.toLowerCase().contains("opttypecode")) {
                    String optTypeCode = optTypeCode(getIntentUrl);
                    // context is not declared here, so it comes from BaseActivity; QrcodeLogic
                    // stores it in a static field.
                    QrcodeLogic qrcodeLogic = new QrcodeLogic(context, optTypeCode);
                    qrcodeLogic.logicMethod(optTypeCode);
                }
            }
        });

        wv_banner.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Log.i("首页banner url", url);
                if (url.startsWith("tel:")) {
                    Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
                    startActivity(intent);
                } else if (url.toLowerCase().equals("htdjsbridgeaction://dismissview")) {
                    finish();
                } else if (url.toLowerCase().contains("opttypecode")) {
                    String optTypeCode = optTypeCode(url);
                    QrcodeLogic qrcodeLogic = new QrcodeLogic(context, optTypeCode);
                    qrcodeLogic.logicMethod(optTypeCode);
                } else {
                    // Only ordinary URLs reach the default handling; the three routed cases return
                    // true so the WebView does not load them.
                    return super.shouldOverrideUrlLoading(view, url);
                }
                return true;
            }

            public void onPageFinished(WebView view, String url) {
                // Keeps the header title in step with the loaded page's title.
                mHeader.initNaviBar(view.getTitle());
            }

            @Override
            public void onReceivedError(WebView view, int errorCode,
                                        String description, String failingUrl) {
            }
        });
    }


    @Override
    protected void initData() {

    }

    @Override
    protected void setListener() {
        ptrv.setOnFooterLoadListener(this);
        ptrv.setOnHeaderRefreshListener(this);
    }

    // The code is taken as at most the first two characters of the optTypeCode value, as
    // WebViewActivity does.
    private static String optTypeCode(String url) {
        // Example: for a.html?optTypeCode=193&x=1 the lowercase search finds the key, the
        // substring of the original URL is 193&x=1, split keeps 193, and the length rule gives 19;
        // a missing key yields an empty string.
        int codeIndex = url.toLowerCase().indexOf("opttypecode=");
        String code = codeIndex < 0 ? "" : url.substring(codeIndex + "opttypecode=".length()).split("&")[0];
        return code.length() > 2 ? code.substring(0, 2) : code;
    }

    private static boolean isMallHost(String url) {
        // The URL is trimmed before parsing; a URL with no host, such as a relative path, returns
        // false.
        String host = Uri.parse(url.trim()).getHost();
        if (host == null) {
            return false;
        }
        host = host.toLowerCase();
        // Example: m.mall.example passes by suffix and mall.example by equality, while
        // xmall.example fails both because the suffix check includes the leading dot.
        return host.equals("mall.example") || host.endsWith(".mall.example");
    }

    public void writeCookie(Context context, String url) {
        CookieSyncManager.createInstance(context);
        CookieManager cookieManager = CookieManager.getInstance();

        // Session cookies are cleared first, so only the values written below remain for this
        // session.
        cookieManager.removeSessionCookie();//移除

        // The test build scopes the cookies to the hl_front path; otherwise they apply to the
        // whole .mall.example domain.
        if (Urls.isTest) {
            // 同步写入到内存当中
            cookieManager.setCookie(".mall.example/hl_front", "orgid=" + BossApplication.loginUser.orgid);
            cookieManager.setCookie(".mall.example/hl_front", "token=" + BossApplication.loginUser.token);
            cookieManager.setCookie(".mall.example/hl_front", "__BOSSID__=" + BossApplication.loginUser.orgid);
            cookieManager.setCookie(".mall.example/hl_front", "__ISNATIVE__=1"); //是否是原生客户端
            cookieManager.setCookie(".mall.example/hl_front", "from=superbossAndroidapp");//不同app
            cookieManager.setCookie(".mall.example/hl_front", "__MEMBERCODE__=" + BossApplication.loginUser.operatorid);
        } else {
            // 同步写入到内存当中
            cookieManager.setCookie(".mall.example", "orgid=" + BossApplication.loginUser.orgid);
            cookieManager.setCookie(".mall.example", "token=" + BossApplication.loginUser.token);
            cookieManager.setCookie(".mall.example", "__BOSSID__=" + BossApplication.loginUser.orgid);
            cookieManager.setCookie(".mall.example", "__ISNATIVE__=1"); //是否是原生客户端
            cookieManager.setCookie(".mall.example", "from=superbossAndroidapp");//不同app
            cookieManager.setCookie(".mall.example", "__MEMBERCODE__=" + BossApplication.loginUser.operatorid);
        }
        Log.i("webview url", url + "userno:" + BossApplication.loginUser.orgid + "orgid:" + BossApplication.loginUser.orgid + "operatorid" + BossApplication.loginUser.operatorid);
        // sync persists the cookies before the load below, so that request carries them.
        CookieSyncManager.getInstance().sync();//同步到硬盘

        wv_banner.loadUrl(url);
    }

    @Override
    public void onFooterLoad(AbPullToRefreshView view) {
        // There is no paging, so the footer load finishes at once.
        ptrv.onFooterLoadFinish();
    }

    @Override
    public void onHeaderRefresh(AbPullToRefreshView view) {
        // Rebuilds the whole screen: the activity is registered with BossApplication again, a new
        // Header is made, and the link is reloaded with freshly written cookies.
        initView();
        ptrv.onHeaderRefreshFinish();
    }
}
