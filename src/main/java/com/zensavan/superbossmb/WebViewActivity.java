/*
 * Hosts a WebView that opens the link passed in the launching intent, or a fixed member page when
 * the activity is started with a data URI, after writing the logged-in user's cookies for the
 * app's own domain. initView finds the views and configures the WebView, a chrome client that
 * updates the title and opens file choosers, and a view client that handles navigations itself.
 * initData depends on views found in initView, so it must run after it; it picks the URL and hands
 * it to writeCookie, which sets cookies before it starts the load. File chooser callbacks wait in
 * fields until onActivityResult delivers the chosen file, and onPause checks those same fields
 * before it reloads the page.
 */
package com.zensavan.superbossmb;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.example.estewardslib.base.BaseActivity;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.zensavan.superbossmb.url.Urls;
import com.zensavan.superbossmb.util.QrcodeLogic;
import com.zensavan.superbossmb.wangdian.duanxinchongzhi.DxczWait;
import com.zensavan.superbossmb.wangdian.share.YmShareActivity;
import com.zensavan.superbossmb.wode.WodeFuwuActivity;
import com.zensavan.superbossmb.xueyuan.JzVideoActivity;

/**
 * webview基础
 */

public class WebViewActivity extends BaseActivity {

    private TextView tv_head_title;
    private ImageView iv_return_back, iv_share_right;
    private WebView wv_main;
    /**
     * Holds the URL most recently passed to shouldOverrideUrlLoading; the payment-return branch
     * tests this field instead of its url parameter, and both hold the same value at that point.
     */
    private String loadingurl = "";
    private String urlMain = "";
    private String cs_url = "http://tboss.retail.example";
    private        String zs_url            = "http://boss.retail.example";
    private String isshare;
    /**
     * Reset to true in initData; the SMS recharge branch clears it after it starts DxczWait, so a
     * repeated callback URL starts no second wait screen.
     */
    private boolean dxczIsSuccess = true;//短信充值标识 防止多跳页面问题
    private static final String COOKIE_DOMAIN = "retail.example";

    @Override
    protected void initView() {
        // Urls.isTest chooses between the test and production base address.
        if (Urls.isTest) {
            urlMain = cs_url;
        } else {
            urlMain = zs_url;
        }
        iv_return_back = (ImageView) findViewById(R.id.iv_return_back);
        tv_head_title = (TextView) findViewById(R.id.tv_head_title);
        iv_share_right = (ImageView) findViewById(R.id.iv_share_right);
        wv_main = (WebView) findViewById(R.id.wv_main);

        //设置缓存模式
        wv_main.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);

        wv_main.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        wv_main.getSettings().setSupportMultipleWindows(true);
        wv_main.getSettings().setJavaScriptEnabled(true);
        wv_main.getSettings().setSupportZoom(true);
        wv_main.getSettings().setBuiltInZoomControls(true);

        //设置此属性，可任意比例缩放
        wv_main.getSettings().setUseWideViewPort(true);
        // This later call replaces the LOAD_CACHE_ELSE_NETWORK mode set above, so pages load with
        // the default cache policy.
        wv_main.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        wv_main.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        wv_main.getSettings().setLoadWithOverviewMode(true);
        //启用应用缓存
        wv_main.getSettings().setAppCacheEnabled(true);
        //启用DOM存储
        wv_main.getSettings().setDomStorageEnabled(true);

        WebChromeClient wvcc = new WebChromeClient() {

            @Override
            public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
                return super.onCreateWindow(view, isDialog, isUserGesture, resultMsg);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
            }

            // Older WebView file chooser hook with a single-Uri callback, limited to images; the
            // callback is stored so onActivityResult can answer it under FILECHOOSER_RESULTCODE.
            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
                mUploadMessage = uploadMsg;
                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                i.addCategory(Intent.CATEGORY_OPENABLE);
                i.setType("image/*");
                WebViewActivity.this.startActivityForResult(Intent.createChooser(i, "File Chooser"), FILECHOOSER_RESULTCODE);

            }

            public void openFileChooser(ValueCallback<Uri> uploadMsg) {
                mUploadMessage = uploadMsg;
                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                i.addCategory(Intent.CATEGORY_OPENABLE);
                i.setType("image/*");
                WebViewActivity.this.startActivityForResult(Intent.createChooser(i, "File Chooser"), FILECHOOSER_RESULTCODE);

            }

            // Same flow as the image-only hooks above, but this variant accepts any MIME type.
            public void openFileChooser(ValueCallback uploadMsg, String acceptType) {
                mUploadMessage = uploadMsg;
                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                i.addCategory(Intent.CATEGORY_OPENABLE);
                i.setType("*/*");
                WebViewActivity.this.startActivityForResult(
                        Intent.createChooser(i, "File Browser"),
                        FILECHOOSER_RESULTCODE);

            }

            //For Android above 5
            @Override
            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            public boolean onShowFileChooser(WebView mWebView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                // A callback still pending from an earlier chooser gets null first, which ends
                // that request so the page stops waiting on it.
                if (uploadMessage != null) {
                    uploadMessage.onReceiveValue(null);
                    uploadMessage = null;
                }
                uploadMessage = filePathCallback;
                Intent intent = fileChooserParams.createIntent();
                try {
                    startActivityForResult(intent, REQUEST_SELECT_FILE);
                } catch (ActivityNotFoundException e) {
                    // With no app to handle the intent, the callback is dropped and false is
                    // returned, so the WebView does not wait for a result.
                    uploadMessage = null;
                    return false;
                }
                return true;
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // Shows the page's own title in the header; onPageFinished sets it again from
                // view.getTitle() once loading ends.
                tv_head_title.setText(title);

            }
        };

        WebView webView = wv_main;
        // For any non-null view this instanceof test holds, so the client is registered through
        // VdsAgent.
        if (!(webView instanceof WebView)) {
            webView.setWebChromeClient(wvcc);
        } else {
            VdsAgent.setWebChromeClient(webView, wvcc);
        }

        wv_main.setWebViewClient(new WebViewClient() {
            @SuppressLint({"NewApi", "LongLogTag"})
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                // This class does not override the String overload, so the call reaches
                // WebViewClient's default, which returns null and lets the WebView fetch the
                // resource itself.
                return shouldInterceptRequest(view, request.getUrl().toString());
            }


            // Checks the URL against each case in order and stops at the first match; a handled
            // URL returns true so the WebView does not load it, and anything unmatched goes to
            // super, which returns false so the WebView loads it normally.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
				Log.e("webview Url",url);

                loadingurl = url;

                if (url.startsWith("tel:")) {
                    Intent dialIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(dialIntent);
                } else if (url.contains(".mp4")) {
                    Intent intent = new Intent(WebViewActivity.this, JzVideoActivity.class);//视频Activity
                    intent.putExtra("title", "视频播放");
                    intent.putExtra("mp4url", url);
                    startActivity(intent);

                } else if (url.contains(".mp3") || url.contains(".wav")) { //mp3 和wav 归为一类
                    Intent intent = new Intent(WebViewActivity.this, JzVideoActivity.class);//视频Activity
                    intent.putExtra("title", "音频播放");
                    intent.putExtra("mp4url", url);
                    startActivity(intent);
                } else if (url.toLowerCase().equals("htdjsbridgeaction://dismissview".toLowerCase())) {
                    finish();
                }
                //关键事件分析 扫一扫 圈 存页面跳转
                else if (url.toLowerCase().contains("optTypeCode".toLowerCase())) {
                    // The code is taken as at most the first two characters of the optTypeCode
                    // value. It is empty if the parameter has no value.
                    int codeIndex = url.toLowerCase().indexOf("opttypecode=");
                    String code = codeIndex < 0 ? "" : url.substring(codeIndex + "opttypecode=".length()).split("&")[0];
                    String strTwo = code.length() > 2 ? code.substring(0, 2) : code;
                    QrcodeLogic qrcodeLogic = new QrcodeLogic(WebViewActivity.this, strTwo);
                    qrcodeLogic.logicMethod(strTwo);
                } else if (url.contains("/alipay/success_SmsReturnUrl")) {//支付宝支付 回调   短信充值成功界面
                    // The query is split into key=value pairs; if the URL has no '?', indexOf
                    // returns -1 and the whole URL is split. tradeNo stays null if merchOrderNo is
                    // absent, and the last merchOrderNo wins if it appears more than once.
                    String[] strArr = url.substring(url.indexOf('?') + 1).split("&");
                    String tradeNo=null;
                   for(String str:strArr){
                      String[] StringTwo= str.split("=");
                       if(StringTwo[0].equals("merchOrderNo")){
                           tradeNo=StringTwo[1];
                       }
                   }

                   if(dxczIsSuccess){
                       Intent dxczIntent=new Intent(WebViewActivity.this, DxczWait.class);
                       dxczIntent.putExtra("tradeNo",tradeNo);
                       // smsNum is 0 if the launching intent has no extras.
                       dxczIntent.putExtra("smsNum",getIntent().getIntExtra("smsNum", 0));
                       startActivity(dxczIntent);
                       // The activity finishes here, and the flag below also blocks any later
                       // callback that arrives before it closes.
                       finish();
                       dxczIsSuccess=false;
                   }
                } else if (loadingurl.contains("retail.example/vipDeals/payReturn")) {
                    // Result code 30000 is sent to the caller, then the service screen opens with
                    // type and fromtype both set to 1.
                    setResult(30000);
                    Intent intent = new Intent(WebViewActivity.this, WodeFuwuActivity.class);
                    intent.putExtra("type", 1);
                    intent.putExtra("fromtype", 1);
                    startActivity(intent);

                    // Finishing is delayed by one second on a background thread and then posted to
                    // the UI thread, because finish must run on the main thread; if the sleep is
                    // interrupted, this thread does not finish the activity.
                    Thread thread = new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                //子线程中切换到主线程
                                Thread.sleep(1000);
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        finish();

                                    }
                                });
                            } catch (InterruptedException e) {
                            }

                        }
                    });
                    thread.start();
                } else if (url.toLowerCase().contains("boss.retail.example/b2csupplyfinance/init".toLowerCase())) {
                    finish();
                } else {
                    return super.shouldOverrideUrlLoading(view, url);
                }
                return true;
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                super.onReceivedSslError(view, handler, error);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Refreshes the header from the finished page, which covers pages whose title
                // arrived before onReceivedTitle could set it.
                tv_head_title.setText(view.getTitle());
            }
        });

    }

    @Override
    protected void setListener() {
        iv_return_back.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // The header back arrow steps back through WebView history first and only closes
                // the activity once no history is left.
                if (wv_main.canGoBack()) {
                    wv_main.goBack();
                } else {
                    finish();
                }
            }
        });

        iv_share_right.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                // Sharing needs a linkUrl extra; without one, tapping the icon does nothing.
                if (getIntent().getStringExtra("linkUrl") != null	) {
                    Intent intent = new Intent(WebViewActivity.this, YmShareActivity.class);
                    // When isshare was set in initData, the share screen gets the "xueyuan" type
                    // along with text, title and image from the extras; otherwise it gets the link
                    // with a fixed description.
                    if (isshare != null) {
                        Bundle bundle;
                        if (getIntent().getExtras() != null) {
                            intent.putExtra("type", "xueyuan");
                            bundle = getIntent().getExtras();
                            intent.putExtra("text", bundle.getString("text"));
                            intent.putExtra("title", bundle.getString("title"));
                            intent.putExtra("xueyuanImg", bundle.getString("img"));
                        }
                        intent.putExtra("banner_url", getIntent().getStringExtra("linkUrl"));
                    } else {
                        intent.putExtra("banner_url", getIntent().getStringExtra("linkUrl"));
                        intent.putExtra("banner_text", "为零售行业量身定制的一款软件及服务产品");

                    }
                    startActivity(intent);
                }
            }

        });
    }

    @Override
    protected void initData() {
     String linkUrl=getIntent().getStringExtra("linkUrl");
        if (getIntent().getExtras() != null) {
            isshare = getIntent().getStringExtra("isshare");
            // "10" shows the share icon and "11" hides it; any other value leaves the icon as the
            // layout set it.
            if (isshare != null && isshare.equals("10")) {
                iv_share_right.setVisibility(View.VISIBLE);
            } else if (isshare != null && isshare.equals("11")) {
                iv_share_right.setVisibility(View.GONE);
            }
        }
        // Re-arms the SMS recharge guard each time data is loaded.
        dxczIsSuccess=true;
        // A data URI marks a deep link: with no logged-in user the login screen opens with type
        // "WebViewActivity" and this activity closes before anything loads; otherwise the fixed
        // member page replaces linkUrl.
        Uri uri = getIntent().getData();
        if (uri != null) {
           if(BossApplication.loginUser==null){
               Intent intent=new Intent(this,LoginActivity.class);
               intent.putExtra("type","WebViewActivity");
               startActivity(intent);
               finish();
               return;
           }else{
               uri.getQueryParameter("optTypeCode");
               uri.getQueryParameter("productid");
               linkUrl = "https://m.retail.example/bossapp_front/vip/index.html";
           }
        }
        Log.e("webview activity",linkUrl);
        // The share icon is also shown when headType is true or the URL is the member page, even
        // if isshare hid it above.
        if (getIntent().getBooleanExtra("headType", false) || linkUrl.contains("/vip/index.html")) {
            iv_share_right.setVisibility(View.VISIBLE);
        }
        writeCookie(this,linkUrl);
    }

    /**
     * Clears session cookies, writes login cookies only for the app's own hosts, syncs, and then
     * loads the URL, so the first request already carries the cookies.
     */
    public void writeCookie(Context context, String url) {
        String host = Uri.parse(url).getHost();
        CookieSyncManager.createInstance(context);
        final CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.removeSessionCookie();//移除
        // Cookies are written only with a logged-in user and a host that passes isAppHost; other
        // hosts load without them.
        if (BossApplication.loginUser != null && isAppHost(host)) {
            cookieManager.setCookie(host, "__ORGID__=" + BossApplication.loginUser.orgid);
            cookieManager.setCookie(host, "token=" + BossApplication.loginUser.token);
            cookieManager.setCookie(host, "__ISNATIVE__=1");//是否是自家app
            cookieManager.setCookie(host, "__MEMBERCODE__=" + BossApplication.loginUser.operatorid);//操作员编码
            cookieManager.setCookie(host, "from=superbossAndroidapp");
            cookieManager.setCookie(host, "__BOSSID__=" + BossApplication.loginUser.orgid);

            Log.i("webview url", host + "userno:" + BossApplication.loginUser.orgid + "orgid:"
                    + BossApplication.loginUser.orgid);
        }
        // Syncs before the load, so the cookies written above are in the store before the WebView
        // requests the page.
        CookieSyncManager.getInstance().sync();
        Log.i("weburl", url);
        WebView webView = wv_main;
        // For any non-null view this test is false, so the load goes through VdsAgent.loadUrl.
        if (!(webView instanceof View)) {
            webView.loadUrl(url);
        } else {
            VdsAgent.loadUrl((View) webView, url);
        }

    }

    /**
     * The host is lowercased so the match ignores case: "m.retail.example" and "retail.example"
     * pass, while "otherretail.example" fails because the suffix must begin with a dot; a null
     * host from an unparsable URL returns false.
     */
    private boolean isAppHost(String host) {
        if (host == null) {
            return false;
        }
        String h = host.toLowerCase();
        return h.equals(COOKIE_DOMAIN) || h.endsWith("." + COOKIE_DOMAIN);
    }

    // webview 文件上传
    public static final int FILECHOOSER_RESULTCODE = 1;
    /**
     * Request code for the Lollipop onShowFileChooser path, whose callback takes a Uri array;
     * FILECHOOSER_RESULTCODE serves the older single-Uri hooks.
     */
    public static final int REQUEST_SELECT_FILE = 100;
    /**
     * Each callback is non-null only while a chooser it started is open; onActivityResult answers
     * it and sets it back to null.
     */
    public ValueCallback<Uri> mUploadMessage;
    public ValueCallback<Uri[]> uploadMessage;
    public ProgressBar mWebLoadingProgressBar;


    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // A null intent or a result other than RESULT_OK sends null, which tells the page the pick
        // was cancelled; either way the callback is cleared so a new chooser can open and onPause
        // reloads again.
        if (requestCode == FILECHOOSER_RESULTCODE) {
            if (null == mUploadMessage)
                return;
            Uri result = intent == null || resultCode != RESULT_OK ? null
                    : intent.getData();
            mUploadMessage.onReceiveValue(result);
            mUploadMessage = null;

        } else if (requestCode == REQUEST_SELECT_FILE) {
            if (uploadMessage == null) {
                return;
            }
            // parseResult turns the result code and intent into the Uri array, or null when
            // nothing was picked.
            uploadMessage.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, intent));
            uploadMessage = null;

        }
    }

    @Override
    public void onBackPressed() {
        if (wv_main.canGoBack()) {
            wv_main.goBack();
        } else {
            // Result code 55000 tells the caller the user left with the system back key once no
            // WebView history was left.
            setResult(55000);
            finish();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The page reloads every time the activity pauses, but not while a file chooser it opened
        // is up: the chosen file goes back to that page.
        if (mUploadMessage == null && uploadMessage == null) {
            wv_main.reload();
        }
    }
    @Override
    protected int getLayoutId() {
        return R.layout.activity_webview;
    }
}
