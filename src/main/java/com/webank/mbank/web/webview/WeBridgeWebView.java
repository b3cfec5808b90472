/*
 * Installs its own WebViewClient and WebChromeClient from every constructor through init, so
 * replacing either client from outside removes the bridge. Both handlers are read when an event
 * arrives, so they can be set or changed after construction, and either may be null. The prompt
 * handler decides on navigations and prompt messages. The page status listener gets load start,
 * finish, progress, errors, HTTP auth requests and SSL errors. The last two are wrapped in the
 * interfaces that WebViewCallback takes.
 */
package com.webank.mbank.web.webview;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.http.SslCertificate;
import android.util.AttributeSet;
import android.webkit.JsPromptResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.tencent.smtt.export.external.interfaces.HttpAuthHandler;
import com.tencent.smtt.export.external.interfaces.SslError;

/**
 * WebView that bridges its page to the app: urls and JavaScript prompt messages go to the prompt
 * handler first, and page status events go to the page status listener.
 */
public class WeBridgeWebView extends WebView {
    /**
     * While null, no url or prompt is taken over, and the WebView loads and prompts as usual.
     */
    private UrlOverrideHandler promptHandler;
    private WebViewCallback pageStatusListener;

    public WeBridgeWebView(Context context) {
        super(context);
        init();
    }

    public WeBridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public WeBridgeWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public void setPromptHandler(UrlOverrideHandler promptHandler) {
        this.promptHandler = promptHandler;
    }

    public void setPageStatusListener(WebViewCallback pageStatusListener) {
        this.pageStatusListener = pageStatusListener;
    }

    private void init() {
        setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // True keeps the WebView from loading the url; false, also when no handler is set,
                // lets it load.
                return promptHandler != null && promptHandler.shouldOverrideUrl(url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // The listener is told after the default handling has run.
                if (pageStatusListener != null) {
                    pageStatusListener.onPageStarted(url);
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (pageStatusListener != null) {
                    pageStatusListener.onPageFinished(url);
                }
            }

            // Only the four-argument form is overridden, so the listener gets just the code, the
            // description and the failing url.
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                if (pageStatusListener != null) {
                    pageStatusListener.onReceivedError(errorCode, description, failingUrl);
                }
            }

            @Override
            public void onReceivedHttpAuthRequest(WebView view, final android.webkit.HttpAuthHandler handler,
                                                  String host, String realm) {
                // With no listener, the default handling runs, and that cancels the request.
                if (pageStatusListener == null) {
                    super.onReceivedHttpAuthRequest(view, handler, host, realm);
                    return;
                }
                // Each wrapper method passes straight to the platform handler, so the page waits
                // until the listener calls proceed or cancel.
                pageStatusListener.onReceivedHttpAuthRequest(new HttpAuthHandler() {
                    @Override
                    public void proceed(String username, String password) {
                        handler.proceed(username, password);
                    }

                    @Override
                    public void cancel() {
                        handler.cancel();
                    }

                    @Override
                    public boolean useHttpAuthUsernamePassword() {
                        return handler.useHttpAuthUsernamePassword();
                    }
                }, host, realm);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, final android.net.http.SslError error) {
                if (pageStatusListener != null) {
                    // The wrapper forwards every call to the platform error, so the listener sees
                    // the same certificate, url and codes; it is told about the error but does not
                    // decide the outcome below.
                    pageStatusListener.onReceivedSslError(new SslError() {
                        @Override
                        public SslCertificate getCertificate() {
                            return error.getCertificate();
                        }

                        @Override
                        public boolean addError(int err) {
                            return error.addError(err);
                        }

                        @Override
                        public boolean hasError(int err) {
                            return error.hasError(err);
                        }

                        @Override
                        public int getPrimaryError() {
                            return error.getPrimaryError();
                        }

                        @Override
                        public String getUrl() {
                            return error.getUrl();
                        }

                        @Override
                        public String toString() {
                            return error.toString();
                        }
                    });
                }
                // An untrusted certificate is never accepted.
                handler.cancel();
            }
        });
        setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                if (pageStatusListener != null) {
                    // newProgress runs from 0 to 100 as the WebView reports it.
                    pageStatusListener.onProgress(newProgress);
                }
            }

            @Override
            public boolean onJsPrompt(WebView view, String url, String message, String defaultValue,
                                      JsPromptResult result) {
                // A message the handler takes is answered at once with an empty answer and true,
                // so no prompt dialog is shown to the user.
                if (promptHandler != null && promptHandler.shouldOverrideUrl(message)) {
                    result.confirm("");
                    return true;
                }
                // Messages the handler does not take get the default prompt handling.
                return super.onJsPrompt(view, url, message, defaultValue, result);
            }
        });
    }
}
