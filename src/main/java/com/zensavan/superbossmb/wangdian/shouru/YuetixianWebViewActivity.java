/*
 * Shows the balance-withdrawal web page in a WebView. Session cookies are written first, then the
 * URL passed in the "linkUrl" extra is loaded. Each navigation is intercepted: the dismiss bridge
 * URL closes the screen, and a redirect to the fixed return address is parsed for fundStatus. That
 * status is turned into extras for YuetixianOkActivity, and every other URL is loaded in the same
 * view. Page titles replace the header text as they arrive.
 */
package com.zensavan.superbossmb.wangdian.shouru;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.estewardslib.base.BaseActivity;
import com.growingio.android.sdk.agent.VdsAgent;
import com.zensavan.superbossmb.BossApplication;
import com.zensavan.superbossmb.R;
import com.zensavan.superbossmb.util.Header;

public class YuetixianWebViewActivity extends BaseActivity {

    /**
     * Assigned in initView and loaded by writeCookie, so initView must run before initData calls
     * writeCookie.
     */
    private WebView wv_main;
    private TextView caigou_title;
    private ImageView caigou_right_btn;
    private Header header;

    @Override
    protected int getLayoutId() {
        return R.layout.wd_activity_yulan;
    }


    @Override
    protected void initView() {

        header=new Header(this,this);
        header.initNaviBar("余额提现");


        wv_main = (WebView) findViewById(R.id.wv_wd_yulan);


        // Several of these settings are replaced further down: the cache mode by LOAD_DEFAULT, and
        // both clients by the overriding instances. For each setting, only the last assignment
        // takes effect.
        wv_main.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        wv_main.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        wv_main.getSettings().setSupportMultipleWindows(true);
        wv_main.setWebViewClient(new WebViewClient());
        VdsAgent.setWebChromeClient(wv_main, new WebChromeClient());


        wv_main.getSettings().setJavaScriptEnabled(true);
        wv_main.getSettings().setSupportZoom(true);
        wv_main.getSettings().setBuiltInZoomControls(true);
        wv_main.getSettings().setUseWideViewPort(true);
        //使用默认缓存模式
        wv_main.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        //设置默认的布局
        wv_main.getSettings().setLayoutAlgorithm
                (WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        //设置自适应屏幕
        wv_main.getSettings().setLoadWithOverviewMode(true);
        //开启APPCache存储机制
        wv_main.getSettings().setAppCacheEnabled(true);
        //开启DOM缓存机制
            wv_main.getSettings().setDomStorageEnabled(true);

            wv_main.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {

                    // The URL is lowercased before comparison, so the bridge action matches in any
                    // letter case. The screen finishes, and false lets the WebView continue with
                    // its own handling.
                    if(url.toLowerCase().equals("htdjsbridgeaction://dismissview")){
                        finish();
                        return false;
                }
                String headUrl = null;
                // headUrl is the part before "?". It stays null when there is no query, so such
                // URLs never match the return address and are simply loaded.
                int indexOf = url.indexOf("?");
                if(indexOf!=-1)
                {
                    headUrl = url.substring(0, indexOf);
                }
                Intent intent2 = getIntent();
                // The return-address match is an exact comparison of the part before the query.
                if(null!=headUrl && headUrl.toString().trim().equals("http://shop.example/newAccountPay/returnUrl".trim())){
                    Intent intent = new Intent(YuetixianWebViewActivity.this, YuetixianOkActivity.class);
                    // The query is split on "&", then each pair on "=". For example,
                    // "fundStatus=FAIL&x=1" yields the pairs "fundStatus=FAIL" and "x=1", and FAIL
                    // selects the failure icon, an empty msg2 and the back label. A status outside
                    // the five listed leaves the Intent without extras.
                    String[] split = url.substring(indexOf + 1).split("&");
                    for (String string : split) {
                        if(string.split("=")[0].equals("fundStatus")){
                            // PROCESSING and SUCCESS put identical extras, so the result screen
                            // cannot tell them apart.
                            if(string.split("=")[1].equals("PROCESSING")){
                                intent.putExtra("imgstatus",true);
                                intent.putExtra("msg1","提现申请已提交");
                                intent.putExtra("msg2","审核通过后提现资金将于一个工作日内到账");
                                intent.putExtra("btn_msg","我知道了");
                            }else if(string.split("=")[1].equals("INIT")){
                                intent.putExtra("imgstatus",true);
                                intent.putExtra("msg1","提现申请 初始化");
                                intent.putExtra("msg2","提现金额将在3-5个工作日内转入您的账户");
                                intent.putExtra("btn_msg","我知道了");
                            }else if(string.split("=")[1].equals("SUCCESS")){
                                intent.putExtra("imgstatus",true);
                                intent.putExtra("msg1","提现申请已提交");
                                intent.putExtra("msg2","审核通过后提现资金将于一个工作日内到账");
                                intent.putExtra("btn_msg","我知道了");
                            }  else if(string.split("=")[1].equals("FAIL")){
                                intent.putExtra("imgstatus",false);
                                intent.putExtra("msg1","操作失败  请稍后重试");
                                intent.putExtra("msg2","");
                                intent.putExtra("btn_msg","返回");
                            }else if (string.split("=")[1].equals("CLOSE")){
                                intent.putExtra("imgstatus",false);
                                intent.putExtra("msg1","申请提现订单已经关闭");
                                intent.putExtra("msg2","");
                                intent.putExtra("btn_msg","返回");
                            }
                        }
                    }
                    // Launches the result screen and finishes this one, so back navigation does
                    // not return to the finished web flow.
                    startActivity(intent);
                    finish();
                }
                // Returning true means the app handles the navigation itself. The URL is then
                // loaded explicitly through VdsAgent into the same view, so links never leave this
                // WebView.
                VdsAgent.loadUrl(view, url);
                return true;
                }
            });
            VdsAgent.setWebChromeClient(wv_main, new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);

                // Null or empty titles are ignored, so the header keeps its previous text.
                if (title == null || "".equals(title)) {
                    return;

                }
                header.initNaviBar(title);
            }
        });
    }

    //写cookie
    public void writeCookie(Context context, String loadUrl) {

        // createInstance must come before CookieSyncManager.getInstance() further down. Session
        // cookies are removed first, so only the values set here accompany the page.
        CookieSyncManager.createInstance(context);

        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.removeSessionCookie();

        // Each cookie is a separate name=value pair set for loadUrl. The org id and token come
        // from BossApplication.loginUser, which must be non-null here. The native flag and source
        // marker are constants.
        cookieManager.setCookie(loadUrl, "orgid=" + BossApplication.loginUser.orgid);
        cookieManager.setCookie(loadUrl, "token=" + BossApplication.loginUser.token);
        cookieManager.setCookie(loadUrl, "__ISNATIVE__=" + "1");
        cookieManager.setCookie(loadUrl, "from=" + "superbossAndroidapp");

        Log.i("webview url","userno:"+BossApplication.loginUser.orgid+"orgid:"+BossApplication.loginUser.orgid);

        // Syncing before the load makes the cookies available when the first request is sent.
        CookieSyncManager.getInstance().sync();
        VdsAgent.loadUrl(wv_main, loadUrl);
    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void initData() {
        //加载提现URL
        Intent intent = getIntent();
        // The whole screen depends on the "linkUrl" extra: it is the address that receives the
        // cookies and the first page loaded.
        String stringExtra = intent.getStringExtra("linkUrl");
        Log.e("余额提现webview activity",stringExtra);
        writeCookie(this,stringExtra);
    }



}
