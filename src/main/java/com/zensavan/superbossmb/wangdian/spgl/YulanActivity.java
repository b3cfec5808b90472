/*
 * Shows a commodity preview page in a WebView. initView configures the WebView and sets a chrome
 * client that copies each page title into the header. It also sets a view client that hands tel:,
 * WeChat pay and Alipay links to other apps and loads everything else in place. It then writes the
 * login cookies and loads the previewurl extra, or shows a toast and loads nothing when that extra
 * is missing.
 */
package com.zensavan.superbossmb.wangdian.spgl;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.example.estewardslib.base.BaseActivity;
import com.example.estewardslib.util.ShowUtil;
import com.growingio.android.sdk.agent.VdsAgent;
import com.zensavan.superbossmb.BossApplication;
import com.zensavan.superbossmb.R;
import com.zensavan.superbossmb.util.Header;

import java.net.URISyntaxException;

/**
 * 预览
 */
public class YulanActivity extends BaseActivity {

    private Header header;
    private WebView wv_wd_yulan;

    private String url = "http://shop.example/shopping/detail.html";


    @Override
    protected int getLayoutId() {
        return R.layout.wd_activity_yulan;
    }

    @Override
    protected void initView() {

        BossApplication.getApplication().addActivity(this);


        header=new Header(this, this);
        header.initNaviBar("预览");

        wv_wd_yulan = (WebView) findViewById(R.id.wv_wd_yulan);

        // A later call in this block replaces this cache mode with LOAD_NO_CACHE, which is the
        // mode in effect.
        wv_wd_yulan.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        wv_wd_yulan.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        wv_wd_yulan.getSettings().setSupportMultipleWindows(true);
        wv_wd_yulan.getSettings().setJavaScriptEnabled(true);
        wv_wd_yulan.getSettings().setSupportZoom(true);
        wv_wd_yulan.getSettings().setBuiltInZoomControls(true);
        wv_wd_yulan.getSettings().setUseWideViewPort(true);
        wv_wd_yulan.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        wv_wd_yulan.getSettings().setLoadWithOverviewMode(true);
        //设置是否开启应用缓存
        wv_wd_yulan.getSettings().setAppCacheEnabled(true);
        wv_wd_yulan.getSettings().setDomStorageEnabled(true);
        //设置缓存的模式
        wv_wd_yulan.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        wv_wd_yulan.getSettings().setBlockNetworkImage(false);
        // Mixed-content mode exists only from Lollipop on, so the call is guarded by SDK level,
        // and earlier versions keep their default.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            wv_wd_yulan.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        WebChromeClient webChromeClient = new WebChromeClient() {
            @Override
            public boolean onCreateWindow(WebView view, boolean isDialog,
                                          boolean isUserGesture, Message resultMsg) {
                return super.onCreateWindow(view, isDialog, isUserGesture, resultMsg);
            }
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // Replaces the initial "预览" header title with the loaded page's own title each
                // time a title arrives.
                header.initNaviBar(title);
            }
        };
        VdsAgent.setWebChromeClient(wv_wd_yulan, webChromeClient);

        wv_wd_yulan.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true for every URL means the WebView never navigates on its own. App
                // schemes go to external intents, and ordinary links are loaded explicitly in the
                // last branch.
                if (url.startsWith("tel:")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri
                            .parse(url));
                    startActivity(intent);
                } else if (url.startsWith("weixin://wap/pay?")) {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    try {
                        // A missing handler app is caught and only logged, so the preview stays
                        // open.
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                }else if (url.contains("alipays://")) {
                    try
                    {
                        // URI_INTENT_SCHEME parses the link as an intent URI. Adding BROWSABLE and
                        // clearing the component limits it to activities that accept browsable
                        // links rather than a named component. Parse errors and a missing app are
                        // only logged.
                        Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                        intent.addCategory(Intent.CATEGORY_BROWSABLE);
                        intent.setComponent(null);
                        startActivity(intent);
                    }
                    catch (URISyntaxException e)
                    {
                        e.printStackTrace();
                    }
                    catch (ActivityNotFoundException e)
                    {
                        e.printStackTrace();
                    }
                }else{
                    VdsAgent.loadUrl((View) view, url);
                }
                return true;

            }
        });

        String previewurl=this.getIntent().getExtras().getString("previewurl");

        // Without previewurl the page stays blank and only the toast explains it.
        if(previewurl==null){

            ShowUtil.showToast(this, "暂时无法预览此商品");
        }else{
            Log.i("商品预览", previewurl);
            // Cookies are written before loading, so the first request for the preview already
            // carries the login values.
            writeCookie(YulanActivity.this,url);
            VdsAgent.loadUrl((View) wv_wd_yulan, previewurl);
        }




    }

    @Override
    protected void initData() {

    }

    @Override
    protected void setListener() {

    }

    /**
     * 写入登录信息 cookie 并同步
     **/
    public void writeCookie(Context context, String url) {
        CookieSyncManager.createInstance(context);
        CookieManager cookieManager = CookieManager.getInstance();
        // Clears session cookies first, then sets the three login cookies only when a user is
        // logged in. sync() flushes them through the CookieSyncManager instance that
        // createInstance set up just above.
        cookieManager.removeSessionCookie();
        if (BossApplication.loginUser != null) {
            cookieManager.setCookie(".example", "__ORGID__=" + BossApplication.loginUser.orgid);
            cookieManager.setCookie(".example", "__TOKEN__=" + BossApplication.loginUser.token);
            cookieManager.setCookie(".example", "__USERNO__=" + BossApplication.loginUser.hzguserno);
        }
        CookieSyncManager.getInstance().sync();
    }

}
