/*
 * Shows the logged-in user's own shop storefront in a WebView, passing identity to the site
 * through cookies, and can lay a first-visit guide panel over it. initView builds the header, sets
 * up the WebView and its link routing, writes cookies, loads the page, then finds the guide views
 * and decides from the launching intent whether the guide shows. setListener wires the guide
 * clicks and relies on those views already being found in initView. Both the header's left button
 * and the system back key step back through WebView history before closing. Session cookies are
 * removed when the activity is destroyed.
 */
package com.zensavan.superbossmb.wangdian.spgl;

import android.annotation.TargetApi;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.estewardslib.base.BaseActivity;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.zensavan.superbossmb.BossApplication;
import com.zensavan.superbossmb.R;
import com.zensavan.superbossmb.util.Header;
import com.zensavan.superbossmb.util.HeaderLayout;
import com.zensavan.superbossmb.wangdian.kaidianGuide.KaiDianGuideActivity;
import com.zensavan.superbossmb.wangdian.setting.WdglSettingActivity;

import java.net.URISyntaxException;

/**
 * 预览店铺页面
 */
public class YulanDianpuActivity extends BaseActivity implements View.OnClickListener {
    private WebView wv_wd_yulan;
    /**
     * This initializer already reads loginUser.orgid when the activity is constructed; initView
     * builds the same string again before it is used.
     */
    private String url = "http://wsc.shop.example/shopping/index.html?orgid="+ BossApplication.loginUser.orgid; //预览店铺
    private Header header;

    /**
     * 第一次进入页面 提醒
     */
    private LinearLayout ll_guide_finish;
    private LinearLayout ll_guide_finish_ckkdzn, ll_guide_finish_szwdsp;
    private ImageView ll_guide_finish_wdsz;
    private TextView tv_guide_finish_dpkz;


    @Override
    protected void initData() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.wd_activity_yulan;
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    protected void initView() {
        BossApplication.getApplication().addActivity(this);
        header = new Header(this, this);
        // The left button behaves exactly like onBackPressed: it goes back one page in the WebView
        // while history exists, and only then closes the activity.
        header.initNaviBar("汇掌柜", new HeaderLayout.onLeftClickListener() {
            @Override
            public void onClick() {
                if (wv_wd_yulan.canGoBack()) {
                    wv_wd_yulan.goBack();
                } else {
                    finish();
                }
            }
        });
        // Rebuilt here so the orgid is read at the moment the view is set up.
        url = "http://wsc.shop.example/shopping/index.html?orgid=" + BossApplication.loginUser.orgid; //预览店铺

        wv_wd_yulan = (WebView) findViewById(R.id.wv_wd_yulan);
        // With no caching, each visit fetches the storefront again from the network.
        wv_wd_yulan.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);//不缓存
        wv_wd_yulan.getSettings().setJavaScriptEnabled(true);//支持js
        wv_wd_yulan.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url.startsWith("tel:")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(intent);
                } else if (url.startsWith("weixin://wap/pay?")) {// 微信支付
                    // 一般微信的url为：weixin://wap/pay?
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    // If no installed app handles the payment link, the exception is only logged
                    // and the page stays where it is.
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                } else if (url.contains("alipays://")) {
                    try {
                        Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                        // The BROWSABLE category and the cleared component keep the resolved
                        // intent limited to apps that accept browsable links, not one fixed
                        // component named in the URL.
                        intent.addCategory(Intent.CATEGORY_BROWSABLE);
                        intent.setComponent(null);
                        startActivity(intent);
                    } catch (URISyntaxException e) {
                        e.printStackTrace();
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                } else {
                    // Ordinary pages load in this same WebView through the analytics wrapper, so
                    // the back handling above can return to them.
                    VdsAgent.loadUrl(view,url);
                }
                return true;
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            }

        });
        // Cookies must be written before the first load so that the first request already carries
        // them.
        writeCookie(this,url);
        VdsAgent.loadUrl(wv_wd_yulan,url);

        ll_guide_finish = (LinearLayout) findViewById(R.id.ll_guide_finish);
        ll_guide_finish_ckkdzn = (LinearLayout) findViewById(R.id.ll_guide_finish_ckkdzn);
        ll_guide_finish_szwdsp = (LinearLayout) findViewById(R.id.ll_guide_finish_szwdsp);
        ll_guide_finish_wdsz = (ImageView) findViewById(R.id.ll_guide_finish_wdsz);
        tv_guide_finish_dpkz = (TextView) findViewById(R.id.tv_guide_finish_dpkz);
        //第一次进入页面 提醒
        initFirstGuide();
    }


    /**
     * cookies保存需要授权的登录信息
     */
    public void writeCookie(Context context, String url) {

        // CookieSyncManager has to be created before getInstance().sync() at the end of this
        // method can be called.
        CookieSyncManager.createInstance(context);
        CookieManager cookieManager = CookieManager.getInstance();
        // Existing session cookies are removed first so values from an earlier login are not mixed
        // with the new ones.
        cookieManager.removeSessionCookie();
        Uri uri = Uri.parse(url);
        String host = uri.getHost();
        if (BossApplication.loginUser != null) {
            // The leading dot makes each cookie apply to every subdomain of that domain, not just
            // one host.
            cookieManager.setCookie(".shop.example", "__ORGID__="+BossApplication.loginUser.orgid);
            cookieManager.setCookie(".shop.example", "__TOKEN__="+BossApplication.loginUser.token);
            cookieManager.setCookie(".shop.example", "__USERNO__="+BossApplication.loginUser.hzguserno);
        }
        /**
         * 同步cookies
         */
        CookieSyncManager.getInstance().sync();
    }

    /**
     * 第一次进入页面 提醒
     */
    private void initFirstGuide() {
        Intent intent = getIntent();
        // Example: isGuide = "yes" shows the panel; isGuide = "no" leaves the layout's default
        // visibility; no extra at all hides it.
        if (intent != null && intent.hasExtra("isGuide")) {
            String gdist = intent.getStringExtra("isGuide");
            if ("yes".equals(gdist)) {
                ll_guide_finish.setVisibility(View.VISIBLE);
            }
        } else {
            ll_guide_finish.setVisibility(View.GONE);
        }
    }

    @Override
    protected void setListener() {
        ll_guide_finish.setOnClickListener(this);
        ll_guide_finish_ckkdzn.setOnClickListener(this);
        ll_guide_finish_szwdsp.setOnClickListener(this);
        ll_guide_finish_wdsz.setOnClickListener(this);
        tv_guide_finish_dpkz.setOnClickListener(this);
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // ll_guide_finish is registered in setListener but has no case here, so tapping it only
        // reaches the analytics call.
        switch (v.getId()) {
            case R.id.tv_guide_finish_dpkz:
                ll_guide_finish.setVisibility(View.GONE);
                break;
            case R.id.ll_guide_finish_ckkdzn:
                startActivity(new Intent(this, KaiDianGuideActivity.class));
                // Each guide shortcut finishes this preview so it does not stay on the back stack
                // beneath the new screen.
                finish();
                break;
            case R.id.ll_guide_finish_szwdsp:
                startActivity(new Intent(this, SpglIndexActivity.class));
                finish();
                break;
            case R.id.ll_guide_finish_wdsz:
                startActivity(new Intent(this, WdglSettingActivity.class));
                finish();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        if (wv_wd_yulan.canGoBack()) {
            wv_wd_yulan.goBack();
        } else {
            finish();
        }
    }

    public void clearCookie() {
        // Same sequence as writeCookie, but it only removes session cookies and leaves cookie
        // acceptance switched on.
        CookieSyncManager.createInstance(context);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        cookieManager.removeSessionCookie();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing runs after super.onDestroy, so session cookies written for this preview are
        // removed every time the page is closed.
        clearCookie();
    }
}
