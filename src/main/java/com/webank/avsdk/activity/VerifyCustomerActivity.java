/*
 * Hosts the customer-verification web page and carries the session from that page to the video
 * step. onCreate reads the AVManager singleton, builds a getUserInfo script from the user's name
 * and ID number, loads the token URL, and injects that script whenever a page whose URL contains
 * "index" starts. validateCustomerInfo sends the card details plus AVManager's session fields to
 * the validation service. A zero result code opens VideoQueueActivity, and anything else calls
 * getResult('fail') in the page. Each call to finish is preceded by setResult, so the caller
 * always receives a result code and AVManager's shared result data.
 */
package com.webank.avsdk.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.tencent.smtt.export.external.interfaces.HttpAuthHandler;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.webank.avsdk.AVManager;
import com.webank.avsdk.R;
import com.webank.avsdk.api.IValidateInfo;
import com.webank.avsdk.verify.VerifyPromptHandler;
import com.webank.mbank.common.api.base.HtdCallback;
import com.webank.mbank.common.api.base.WbRestAdapterBuilder;
import com.webank.mbank.common.utils.Logger;
import com.webank.mbank.web.webview.WeBridgeWebView;
import com.webank.mbank.web.webview.WebViewCallback;

import retrofit.client.Response;

/**
 * 验证用户界面信息
 */
public class VerifyCustomerActivity extends Activity {
    private RelativeLayout returnLayout;
    private RelativeLayout layoutVerify;
    /**
     * Script last sent to the page to report a failed validation; it is rebuilt on each failure.
     */
    private String resultJs;
    /**
     * javascript: URL that calls getUserInfo with the escaped name and ID number; stays null until
     * loadUserInfoScript receives two non-null values.
     */
    private String indexUrl;
    /**
     * Decides what the back key does; initViews sets BACK, and only BACK is acted on in
     * goBackOrFinish.
     */
    private ReturnType returnType;
    private AVManager avManager;
    private WeBridgeWebView webView;
    /**
     * Same object as this, kept so the anonymous validation callback can start the next activity.
     */
    private Activity activity;

    /**
     * Must run after setContentView because it looks up views in that layout; the prompt handler
     * is attached here, before onCreate loads any page.
     */
    private void initViews() {
        layoutVerify = (RelativeLayout) findViewById(R.id.layout_verify_customer);
        returnLayout = (RelativeLayout) findViewById(R.id.returnRl);
        setReturnType(ReturnType.BACK);
        webView = (WeBridgeWebView) findViewById(R.id.customer_verify_wv);
        webView.setPromptHandler(new VerifyPromptHandler(this));
    }

    /**
     * With BACK, the back key steps one page back in the web history and leaves the activity with
     * the info-check result once there is no earlier page; if the web view is missing it leaves
     * the same way at once. With HIDDEN or CLOSE nothing happens, so the key press is consumed.
     */
    private void goBackOrFinish() {
        if (webView == null) {
            Logger.e(VerifyCustomerActivity.class.getSimpleName(), "error : goto back, but found web view null : " + webView);
            avManager.getResultData().putExtra("com.tencent.avsdk.AVManager:check_result", AVManager.VIDEO_CHECK_INFO_CHECK);
            setResult(avManager.getErrorCode(), avManager.getResultData());
            finish();
            return;
        }
        Logger.d(VerifyCustomerActivity.class.getSimpleName(), "goto back type is : " + returnType);
        if (returnType.equals(ReturnType.BACK)) {
            if (webView != null && webView.canGoBack()) {
                webView.goBack();
            } else {
                Logger.e(VerifyCustomerActivity.class.getSimpleName(), "error : back to back, but found web view null");
                avManager.getResultData().putExtra("com.tencent.avsdk.AVManager:check_result", AVManager.VIDEO_CHECK_INFO_CHECK);
                setResult(avManager.getErrorCode(), avManager.getResultData());
                finish();
            }
        }
    }

    /**
     * Marks the check result as VIDEO_CHECK_INFO_CHECK in AVManager's shared result intent and
     * returns AVManager's current error code as the result code, the same exit the return button
     * and the back key use.
     */
    public void finishWithResult() {
        avManager.getResultData().putExtra("com.tencent.avsdk.AVManager:check_result", AVManager.VIDEO_CHECK_INFO_CHECK);
        setResult(avManager.getErrorCode(), avManager.getResultData());
        finish();
    }

    public void setReturnType(ReturnType returnType) {
        this.returnType = returnType;
    }

    /**
     * 加载后台获取的用户信息。
     *
     * @param userName 用户名
     * @param userId   用户id
     */
    public void loadUserInfoScript(String userName, String userId) {
        // If either value is null the script is not rebuilt, so indexUrl keeps its earlier value.
        if (userName != null && userId != null) {
            // Both values are escaped so they can sit inside the single-quoted JavaScript literals
            // of the format string below.
            String str1 = escapeJsString(userName);
            String str2 = escapeJsString(userId);
            indexUrl = String.format("javascript:getUserInfo('%s','%s')", str1, str2);
            Logger.e(VerifyCustomerActivity.class.getSimpleName(), "indexJs:" + indexUrl);
        } else {
            Logger.e("The userInfo is null!");
        }
    }

    private static String escapeJsString(String value) {
        StringBuilder sb = new StringBuilder(value.length());
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9')) {
                sb.append(c);
            } else {
                // The cast gives the UTF-16 code unit, at most 0xffff, so %04x always produces
                // exactly four digits.
                sb.append(String.format("\\u%04x", (int) c));
            }
        }
        return sb.toString();
    }

    /**
     * 校验用户信息
     */
    public void validateCustomerInfo(String regCardNo, String regCardBrName, String regCardBrNo) {
        // Only the three card fields come from the caller; the rest of the request is read from
        // the AVManager singleton, so those fields must be filled before this is called. The
        // outcome arrives in the callback below.
        IValidateInfo.RequestModel model = new IValidateInfo.RequestModel();
        model.setName(avManager.getUserName());
        model.setIdType(avManager.getIdType());
        model.setIdNo(avManager.getIdNo());
        model.setRegCardNo(regCardNo);
        model.setRegCardBrName(regCardBrName);
        model.setTxnId(avManager.getTxnId());
        model.setMerchantId(avManager.getMerchantId());
        model.setPmtCd(avManager.getPmtCd());
        model.setUserId(avManager.getUserId());
        model.setReqTime(avManager.getReqTime());
        model.setReqChannel(avManager.getChannelType());
        model.setRegCardBrNo(regCardBrNo);
        WbRestAdapterBuilder.create(IValidateInfo.class).validate(model, new HtdCallback<IValidateInfo.ResponseModel>() {
            @Override
            public void onSuccess(IValidateInfo.ResponseModel responseModel, Response response) {
                Logger.d(VerifyCustomerActivity.class.getSimpleName(), "validate userInfo success!");
                // Result code 0 opens the video queue, whose reply comes back in onActivityResult
                // under REQUEST_CODE_VIDEO; any other code takes the same path as a service
                // failure.
                if (responseModel.getResult().getResult() == 0) { //success.
                    Intent intent = new Intent(activity, VideoQueueActivity.class);
                    activity.startActivityForResult(intent, AVManager.REQUEST_CODE_VIDEO);
                } else {
                    onValidateFailed();
                }
            }

            @Override
            public void onFailure(String retCode, String errMsg, Response response) {
                Logger.d(VerifyCustomerActivity.class.getSimpleName(), "validate userInfo failed：" + retCode + " " + errMsg);
                onValidateFailed();
            }
        });
    }

    /**
     * Tells the page that validation failed by running its getResult('fail') function; the
     * activity stays open so the user can continue in the page.
     */
    public void onValidateFailed() {
        Logger.d(VerifyCustomerActivity.class.getSimpleName(), "validate Info failed!");
        resultJs = String.format("javascript:getResult('fail')");
        if (!(webView instanceof View)) {
            webView.loadUrl(resultJs);
        }else {
            VdsAgent.loadUrl(webView, resultJs);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.d(VerifyCustomerActivity.class.getSimpleName(), "onActivityResult");
        // Only the video request is handled; any other request code leaves the activity open.
        if (requestCode == AVManager.REQUEST_CODE_VIDEO) {
            // The video activity's own result code and data become this activity's result, while
            // the listener below receives AVManager's error code and shared result data instead.
            setResult(resultCode, data);
            if (avManager.getVideoResultListener() != null) {
                avManager.getVideoResultListener().onFinish(avManager.getErrorCode(), avManager.getResultData());
                try {
                    // A positive delay makes the thread sleep that many milliseconds after the
                    // listener is notified and before finish; zero or a negative value skips the
                    // wait.
                    if (avManager.getResultNotifyDelay() > 0) {
                        Thread.sleep(avManager.getResultNotifyDelay());
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        goBackOrFinish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verify_customer);
        Logger.d(VerifyCustomerActivity.class.getSimpleName(), "onCreate");
        activity = this;
        avManager = AVManager.getInstance();
        initViews();
        // The return button leaves directly, unlike the back key, which first steps back through
        // the web history.
        returnLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                avManager.getResultData().putExtra("com.tencent.avsdk.AVManager:check_result", AVManager.VIDEO_CHECK_INFO_CHECK);
                setResult(avManager.getErrorCode(), avManager.getResultData());
                finish();
            }
        });

        // Built before the first page load so indexUrl is ready when onPageStarted first sees an
        // index page; the ID number is passed as the second value.
        loadUserInfoScript(avManager.getUserName(), avManager.getIdNo());
        webView.setFocusable(true);
        // JavaScript must be enabled for the javascript: URLs this activity loads into the page.
        webView.getSettings().setJavaScriptEnabled(true);
        String tokenUrl = avManager.getTokenUrl();
        if (!(webView instanceof View)) {
            webView.loadUrl(tokenUrl);
        }else {
            VdsAgent.loadUrl(webView, tokenUrl);
        }
        webView.setPageStatusListener(new WebViewCallback() {

            @Override
            public void onPageStarted(String s) {
                // 进入首页后注入用户信息脚本
                if (s.contains("index")) {
                    // This runs on every start of a page whose URL contains "index", so the user
                    // info is injected again on each such load, including when the user goes back
                    // to that page.
                    if (!(webView instanceof View)) {
                        webView.loadUrl(indexUrl);
                    }else {
                        VdsAgent.loadUrl(webView, indexUrl);
                    }
                }
            }

            @Override
            public void onPageFinished(String s) {
            }

            @Override
            public void onProgress(int i) {
            }

            @Override
            public void onReceivedHttpAuthRequest(HttpAuthHandler handler, String host, String realm) {
                Logger.d("host:" + host + " realm: " + realm);
                // Credentials are given only when the challenging host matches, ignoring case, the
                // host of the token URL; any other host, or a missing token URL, cancels the
                // request.
                String expectedUrl = avManager.getTokenUrl();
                String expectedHost = expectedUrl == null ? null : Uri.parse(expectedUrl).getHost();
                if (host != null && host.equalsIgnoreCase(expectedHost)) {
                    handler.proceed("YOUR_HTTP_AUTH_USER", "YOUR_HTTP_AUTH_PASSWORD");
                } else {
                    handler.cancel();
                }
            }

            @Override
            public void onReceivedError(int errorCode,String description,String failUrl) {
                Logger.d("ErrorCode:" +errorCode + " ;description:" + description + " ;failUrl: " );
            }

            @Override
            public void onReceivedSslError(SslError error) {
                Logger.d("Ssl Error :"  + error.toString());
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Loading about:blank replaces the current page, so its scripts stop when the activity is
        // torn down.
        if (webView != null) {
            if (!(webView instanceof View)) {
                webView.loadUrl("about:blank");
            }else {
                VdsAgent.loadUrl(webView, "about:blank");
            }
        }
        Logger.d(VerifyCustomerActivity.class.getSimpleName(), " onDestroy");
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pause and resume are forwarded so the web view suspends and restarts its own work
        // together with the activity.
        if (webView != null) {
            webView.onPause();
        }
        Logger.d(VerifyCustomerActivity.class.getSimpleName(), "onPause");
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (webView != null) {
            webView.onResume();
        }
        Logger.d(VerifyCustomerActivity.class.getSimpleName(), "onResume");
    }

    /**
     * Only BACK changes back-key behaviour; HIDDEN and CLOSE make goBackOrFinish do nothing.
     */
    public enum ReturnType {
        BACK, HIDDEN, CLOSE
    }
}
