/*
 * Shows a web-based question page next to small remote and local video areas. onCreateView finds
 * the views and configures the WebView. setQuestionInfo stores a javascript: URL that
 * onLoadJsResult later loads, so they must be called in that order. Page loads go through
 * VdsAgent; the WebView is paused and resumed with the fragment and blanked in onDestroyView.
 * getVideoRects turns the small video views' nested positions into rects in the coordinates of the
 * question layout's parent. The host activity must implement QuestionListener, whose onGoBack is
 * called by the back button and by onQuestionResult.
 */
package com.webank.avsdk.ui;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.webank.avsdk.R;
import com.webank.avsdk.jsbridge.SystemWebChromeClient;
import com.webank.mbank.common.utils.Logger;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link VideoQuestionFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
@Instrumented
public class VideoQuestionFragment extends Fragment {
    private String logTag = "VideoQuestionFragment";

    private WebView webView;
    private View questionLayout;
    private View smallVideoLayout;
    private View remoteLayout;
    private View localLayout;
    private View smallRemoteView;
    private View smallLocalView;
    /**
     * Set only by setQuestionInfo, and stays null until that method runs with a non-null id.
     */
    private String scriptUrl;
    private QuestionListener listener;
    public Boolean questionsReady = false;

    /**
     * Implemented by the host activity; onAttach casts the activity to this type.
     */
    public interface QuestionListener {
        void onGoBack();
    }

    public static VideoQuestionFragment newInstance() {
        VideoQuestionFragment fragment = new VideoQuestionFragment();
        return fragment;
    }

    /**
     * Adds up each parent's left/top offset down the chain questionLayout, smallVideoLayout,
     * remoteLayout or localLayout, then the small view, because getLeft and getTop are relative to
     * the direct parent. Example: question layout at left 0, small video at 20, remote layout at
     * 10 and small remote view at 5 give remoteRect.left = 35. Only the left/top of the outer
     * rects matter; each small view keeps its own width and height.
     */
    public void getVideoRects(Rect remoteRect, Rect localRect) {
        Rect outerRect = new Rect(questionLayout.getLeft(), questionLayout.getTop(), questionLayout.getRight(), questionLayout.getBottom());
        outerRect.offset(smallVideoLayout.getLeft(), smallVideoLayout.getTop());
        Rect remoteRectO = new Rect(outerRect);

        remoteRectO.offset(remoteLayout.getLeft(), remoteLayout.getTop());
        if (remoteRect != null) {
            remoteRect.set(smallRemoteView.getLeft(), smallRemoteView.getTop(), smallRemoteView.getRight(), smallRemoteView.getBottom());
            remoteRect.offset(remoteRectO.left, remoteRectO.top);
        }

        // Reset to the shared origin before adding the local layout's offset, so the remote
        // layout's offset is not also applied to the local rect.
        remoteRectO.set(outerRect);
        remoteRectO.offset(localLayout.getLeft(), localLayout.getTop());
        if (localRect != null) {
            localRect.set(smallLocalView.getLeft(), smallLocalView.getTop(), smallLocalView.getRight(), smallLocalView.getBottom());
            localRect.offset(remoteRectO.left, remoteRectO.top);
        }
    }

    /**
     * Must run after inflation and while attached, because the storage paths and
     * SystemWebChromeClient both use getActivity().
     */
    protected void initWebView(View view) {
        webView = (WebView)view.findViewById(R.id.question_web_view);
        webView.setBackgroundColor(Color.TRANSPARENT);

        if (Build.VERSION.SDK_INT >= 16) {
            webView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
        }

        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                Logger.d("onPageFinished");
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                Logger.d("onPageStarted");
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                return super.shouldInterceptRequest(view, url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Logger.d(url);

                if (url.startsWith("tel:")) {
                    Intent intent = new Intent(Intent.ACTION_DIAL,Uri.parse(url));
                    startActivity(intent);
                    return true;
                } else if (url.startsWith("https://")) {
                    return true;
                } else {
                    return false;
                }
            }
        });

        WebView mWebView = webView;

        WebChromeClient chromeClient = new SystemWebChromeClient(getActivity(), this);
        // For any non-null webView the instanceof test is false, so the chrome client is installed
        // through VdsAgent.
        if (!(mWebView instanceof WebView)) {
            mWebView.setWebChromeClient(chromeClient);
        } else {
            VdsAgent.setWebChromeClient(mWebView, chromeClient);
        }

        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setAllowFileAccess(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        settings.setUseWideViewPort(true);
        settings.setSupportMultipleWindows(false);
        settings.setLoadWithOverviewMode(true);
        settings.setAppCacheEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setGeolocationEnabled(true);
        settings.setAppCacheMaxSize(Long.MAX_VALUE);
        // The app cache, database and geolocation stores each get their own app-private directory
        // from getDir; mode 0 is MODE_PRIVATE.
        settings.setAppCachePath(getActivity().getDir("appcache", 0).getPath());
        settings.setDatabasePath(getActivity().getDir("databases", 0).getPath());
        settings.setGeolocationDatabasePath(getActivity().getDir("geolocation", 0).getPath());
        settings.setPluginState(WebSettings.PluginState.ON_DEMAND);
        settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        // File access stays on, but from API 16 scripts in file: pages may not read other file:
        // URLs or content from any other origin.
        if (Build.VERSION.SDK_INT >= 16) {
            settings.setAllowUniversalAccessFromFileURLs(false);
            settings.setAllowFileAccessFromFileURLs(false);
        }

        // Remove searchBox
        if (Build.VERSION.SDK_INT >= 11) {
            webView.removeJavascriptInterface("searchBoxJavaBridge_");
        }

        // Remover longtouch operation.
        webView.setOnLongClickListener
                (
                        new View.OnLongClickListener() {
                            @Override
                            public boolean onLongClick(View v) {
                                // Returning true consumes the long press, so the WebView's own
                                // long-press handling, such as text selection, does not start.
                                return true;
                            }
                        }
                );
    }

    /**
     * The instanceof test fails only for null, so any non-null webView loads through VdsAgent.
     * Call this only after onCreateView has set webView.
     */
    public void loadUrl(String url) {
        WebView mWebView = webView;

        if (!(mWebView instanceof View)) {
            mWebView.loadUrl(url);
        } else {
            VdsAgent.loadUrl((View)mWebView, url);
        }
    }

    /**
     * Tells the listener to go back before anything else, even when there is no target fragment. A
     * null array is logged as an error and counted as length zero; non-null arrays are only
     * measured.
     */
    public void onQuestionResult(String[] question, String[] answer, String[] startTime, String[] endTime) {
        if (listener != null) {
            listener.onGoBack();
        }
        // 如果没有目标fragment，则无需执行任何操作。
        if (getTargetFragment() == null) {
            return;
        }

        Logger.i(logTag, "============receive h5 result ==============");

        int questionLen = 0;
        int answerLen = 0;
        int startTimeLen = 0;
        int endTimeLen = 0;

        if (question != null) {
            questionLen = question.length;
        } else {
            Logger.e(logTag, "onQuestionResult: questions are null!");
        }

        if (answer != null) {
            answerLen = answer.length;
        } else {
            Logger.e(logTag, "onQuestionResult: answers are null!");
        }

        if (startTime != null) {
            startTimeLen = startTime.length;
        } else {
            Logger.e(logTag, "onQuestionResult: startTimes are null!");
        }

        if (endTime != null) {
            endTimeLen = endTime.length;
        } else {
            Logger.e(logTag, "onQuestionResult: endTimes are null!");
        }
    }

    /**
     * Loads the script URL built by setQuestionInfo, which calls getQuestionType in the current
     * page. setQuestionInfo must already have run with a non-null id.
     */
    public void onLoadJsResult() {
        Logger.d(logTag, "onLoadJsResul");
        loadUrl(scriptUrl);
    }

    /**
     * Backslashes are escaped before quotes so that the backslashes added for quotes are not
     * doubled. Example: an id of a'b becomes getQuestionType('a\'b'). A null id leaves scriptUrl
     * unchanged.
     */
    public void setQuestionInfo(String reservationId) {
        if (reservationId != null) {
            // Escape the value so it cannot break out of the JS string literal.
            String escapedId = reservationId.replace("\\", "\\\\").replace("'", "\\'");
            scriptUrl = String.format("javascript:getQuestionType('%s')", escapedId);
            Logger.e(logTag, scriptUrl);
        } else {
            Logger.e("The QuestionInfo is null!");
        }

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // A failed cast is rethrown with the activity's string in the message.
            listener = (QuestionListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement OnFragmentInteractionListener");
        }
        Logger.d(logTag, "onAttach");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.d(logTag, "onCreate");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_video_question, container, false);
        view.findViewById(R.id.go_back).setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // After onDetach clears the listener, the back button does nothing.
                if (listener != null) {
                    listener.onGoBack();
                }
            }
        });

        questionLayout = view.findViewById(R.id.layout_video_question);
        smallVideoLayout = view.findViewById(R.id.layout_small_video);
        remoteLayout = view.findViewById(R.id.layout_remote);
        localLayout = view.findViewById(R.id.layout_local);
        smallRemoteView = view.findViewById(R.id.small_remote);
        smallLocalView = view.findViewById(R.id.small_local);
        initWebView(view);

        Logger.d(logTag, "onCreateView");

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.d(logTag, " onDestroy");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Loading about:blank replaces the page once the view is gone; like other loads, it goes
        // through VdsAgent.
        if (webView != null) {
            WebView mWebView = webView;
            if (!(mWebView instanceof View)) {
                mWebView.loadUrl("about:blank");
            }else{
                VdsAgent.loadUrl((View)mWebView, "about:blank");
            }
        }
        Logger.d(logTag, " onDestroyView");
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so that later back-button presses and onQuestionResult calls skip the listener.
        listener = null;
        Logger.d(logTag, " onDetach");
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        VdsAgent.onFragmentHiddenChanged(this,hidden);
        super.onHiddenChanged(hidden);
        if (hidden) {
            Logger.d(logTag, "============ onHiddenChanged true =============");
        } else {
            Logger.d(logTag, "============ onHiddenChanged false =============");
            Rect localRect = new Rect();
            Rect remoteRect = new Rect();
            // When the fragment is shown again, the rects are recomputed from the current layout.
            getVideoRects(remoteRect, localRect);
        }
    }

    @Override
    public void onPause() {
        VdsAgent.onFragmentPause(this);
        super.onPause();
        if (webView != null) {
            // WebView.onPause pauses what it safely can, such as animations and geolocation;
            // onResume below undoes it.
            webView.onPause();
        }
        Logger.d(logTag, "onPause");
    }

    @Override
    public void onResume() {
        VdsAgent.onFragmentResume(this);
        super.onResume();
        if (webView != null) {
            webView.onResume();
        }
        Logger.d(logTag, "onResume");
    }

    @Override
    public void onStart() {
        super.onStart();
        Logger.d(logTag, "onStart");
    }

    @Override
    public void onStop() {
        super.onStop();
        Logger.d(logTag, "onStop");
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        VdsAgent.setFragmentUserVisibleHint(this, isVisibleToUser);
    }
}
