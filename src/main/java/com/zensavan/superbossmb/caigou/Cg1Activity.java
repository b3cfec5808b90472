/*
 * Hosts a purchasing web front end in a WebView and switches among three native title bars so the
 * header matches the page on screen. The "url" and "layoutType" intent extras act as shared state.
 * initData loads "url" through setWebView, which first reads "layoutType" in setLayoutHead, and
 * the WebView client rewrites "url" on navigation so later checks see the current page. urlFangfa
 * sends each requested URL either to a native screen or into the WebView with the matching header,
 * and urlFlushHeadAndNoFlushUrl repeats that header choice when a page title arrives, without
 * loading anything. A popup menu and a status dropdown reload fixed addresses, and
 * onActivityResult hands picked or captured images back to the page's file chooser.
 */
package com.zensavan.superbossmb.caigou;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.estewardslib.base.BaseActivity;
import com.zensavan.superbossmb.BossApplication;
import com.zensavan.superbossmb.LoginActivity;
import com.zensavan.superbossmb.PhoneSubscriptsType;
import com.zensavan.superbossmb.R;
import com.zensavan.superbossmb.caigou.adapter.CgRightPopwindowAdapter;
import com.zensavan.superbossmb.caigou.bean.CgPopWindowBean;
import com.zensavan.superbossmb.caigou.bean.CgTypeBean;
import com.zensavan.superbossmb.url.Urls;
import com.zensavan.superbossmb.wode.util.ViewParams;
import com.zensavan.superbossmb.wode.woyaodakuan.DaKuanActivity;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 采购
 */

public class Cg1Activity extends BaseActivity {
    /**
     * The cg1, cg2 and cg3 widgets are toggled together with the detail1, gys2 and status3
     * headers; for example, only tv_cg3_headname is given text on the status3 path.
     */
    private ImageView iv_cg1_return, iv_cg1_popwindow, iv_cg2_return, iv_cg2_popwindow, iv_cg2_search, iv_cg3_return, iv_cg3_popwindow;
    private LinearLayout ll_layout_gys2, ll_menu;
    private RelativeLayout rl_layout_detail1, rl_layout_status3;
    private ListView lv_yysr_kdr;
    /**
     * Popup menu items, rebuilt by each initData call; the field stays null until the first
     * initData, which is why showRightSelectPop checks it before filling the list.
     */
    private List<CgPopWindowBean> kdrList;
    private CgRightPopwindowAdapter yysrKdrAdapter;
    private WebView webview;
    private LinearLayout ll_cg_top_status;
    private PopupWindow popupWindow;
    WebView webView;
    private TextView tv_cg1_headname, tv_cg2_headname, tv_cg3_headname;

    private TextView tv_quanbu, tv_jinxing, tv_wancheng, tv_guanbi, tv_quxiao;//弹出菜单
    private SwipeRefreshLayout swipe_container_cg1;
    private static final String TAG = Cg1Activity.class.getSimpleName();
    /**
     * cg_status_url is a prefix of all five status addresses below, so any substring test against
     * it also matches each of them.
     */
    private String cg_status_url = "/purchase/list.html";
    private String cg_status_all = cg_status_url + "?type=all";
    private String cg_status_processing = cg_status_url + "?type=processing";
    private String cg_status_completed = cg_status_url + "?type=completed";
    private String cg_status_closed = cg_status_url + "?type=closed";
    private String cg_status_canceled = cg_status_url + "?type=canceled";
    /**
     * Maps URL fragments to a tag. Only "noflush" (pull-to-refresh disabled) and "nodian" (cg1
     * popup button hidden) are read. Matching uses contains, so a fragment without a leading
     * slash, such as "gateway.html", matches wherever that text appears in a URL.
     */
    private List<CgTypeBean> urlList = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.cg_head_layout1;
    }

    @Override
    protected void initView() {
        BossApplication.getApplication().addActivity(this);
        PhoneSubscriptsType.getBadgeType(this,0,"","");

        swipe_container_cg1 = (SwipeRefreshLayout) findViewById(R.id.swipe_container_cg1);
        rl_layout_detail1 = (RelativeLayout) findViewById(R.id.rl_layout_detail1);
        ll_layout_gys2 = (LinearLayout) findViewById(R.id.ll_layout_gys2);
        rl_layout_status3 = (RelativeLayout) findViewById(R.id.rl_layout_status3);

        iv_cg1_return = (ImageView) findViewById(R.id.iv_cg1_return);
        tv_cg1_headname = (TextView) findViewById(R.id.tv_cg1_headname);
        iv_cg1_popwindow = (ImageView) findViewById(R.id.iv_cg1_popwindow);

        iv_cg2_return = (ImageView) findViewById(R.id.iv_cg2_return);
        tv_cg2_headname = (TextView) findViewById(R.id.tv_cg2_headname);
        iv_cg2_popwindow = (ImageView) findViewById(R.id.iv_cg2_popwindow);
        iv_cg2_search = (ImageView) findViewById(R.id.iv_cg2_search);

        iv_cg3_return = (ImageView) findViewById(R.id.iv_cg3_return);
        tv_cg3_headname = (TextView) findViewById(R.id.tv_cg3_headname);
        iv_cg3_popwindow = (ImageView) findViewById(R.id.iv_cg3_popwindow);

        webview = (WebView) findViewById(R.id.wv_cg3);

        ll_cg_top_status = (LinearLayout) findViewById(R.id.ll_cg_top_status);
        ll_menu = (LinearLayout) findViewById(R.id.ll_menu);
        // The five status items are looked up inside ll_menu, the dropdown that ll_cg_top_status
        // shows and hides.
        tv_quanbu = (TextView) ll_menu.findViewById(R.id.tv_quanbu);
        tv_jinxing = (TextView) ll_menu.findViewById(R.id.tv_jinxing);
        tv_wancheng = (TextView) ll_menu.findViewById(R.id.tv_wancheng);
        tv_guanbi = (TextView) ll_menu.findViewById(R.id.tv_guanbi);
        tv_quxiao = (TextView) ll_menu.findViewById(R.id.tv_quxiao);

        // Filled once here. Order does not matter, because every loop over this list applies the
        // same change for every match.
        urlList.add(new CgTypeBean("noflush", "/purchase/classifyDetail.html"));
        urlList.add(new CgTypeBean("noflush", "/purchase/providerSearchResult.html"));
        urlList.add(new CgTypeBean("noflush", "/purchase/productSearch.html"));
        urlList.add(new CgTypeBean("noflush", "/purchase/providerProductSearch.html"));
        urlList.add(new CgTypeBean("gys2", "/purchase/providerDetail.html"));
        urlList.add(new CgTypeBean("status3", "/purchase/list.html"));
        urlList.add(new CgTypeBean("detail1", "/purchase/myCart.html"));
        urlList.add(new CgTypeBean("nodian", "purchase/confirmOrder.html"));//订单支付
        urlList.add(new CgTypeBean("nodian", "gateway.html"));
        urlList.add(new CgTypeBean("nodian", "/purchase/selectAddress.html"));//选择地址
        urlList.add(new CgTypeBean("nodian", "/purchase/invoice.html"));//选择发票
        urlList.add(new CgTypeBean("nodian", "/account/myContract.html"));//我的合同
    }

    @Override
    protected void setListener() {
        // Reloads through initData, then clears the spinner at once. onProgressChanged turns the
        // spinner back on while progress is below 100 on refreshable pages.
        swipe_container_cg1.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                initData();
                swipe_container_cg1.setRefreshing(false);
            }
        });
        iv_cg1_return.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBack();
            }
        });
        iv_cg1_popwindow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showRightSelectPop(v);
            }
        });

        iv_cg2_return.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBack();
            }
        });
        iv_cg2_popwindow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showRightSelectPop(v);
            }
        });

        iv_cg2_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rewrites both extras before initData, so the reload shows the supplier product
                // search under the detail1 header.
                getIntent().putExtra("url", "https://m.shop.example/bossapp_front/purchase/providerProductSearch.html");
                getIntent().putExtra("layoutType", "detail1");
                initData();
            }
        });

        iv_cg3_return.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBack();
            }
        });

        iv_cg3_popwindow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showRightSelectPop(v);
            }
        });

        // Toggles the status dropdown; choosing any status hides it again, as does every
        // intercepted navigation.
        ll_cg_top_status.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ll_menu.getVisibility() == View.VISIBLE) {
                    ll_menu.setVisibility(View.GONE);
                } else {
                    ll_menu.setVisibility(View.VISIBLE);
                }
            }
        });

        // Each status item loads the list with its type query directly, bypassing urlFangfa. The
        // status3 header is still chosen later, when onReceivedTitle runs
        // urlFlushHeadAndNoFlushUrl on a URL containing purchase/list.html.
        tv_quanbu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                webview.loadUrl("https://m.shop.example/bossapp_front" + cg_status_all);
                ll_menu.setVisibility(View.GONE);
                getBackHeadName("https://m.shop.example/bossapp_front" + cg_status_all);
            }
        });
        tv_jinxing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                webview.loadUrl("https://m.shop.example/bossapp_front" + cg_status_processing);
                ll_menu.setVisibility(View.GONE);
                getBackHeadName("https://m.shop.example/bossapp_front" + cg_status_processing);
            }
        });
        tv_wancheng.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                webview.loadUrl("https://m.shop.example/bossapp_front" + cg_status_completed);
                ll_menu.setVisibility(View.GONE);
                getBackHeadName("https://m.shop.example/bossapp_front" + cg_status_completed);
            }
        });
        tv_guanbi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                webview.loadUrl("https://m.shop.example/bossapp_front" + cg_status_closed);
                ll_menu.setVisibility(View.GONE);
                getBackHeadName("https://m.shop.example/bossapp_front" + cg_status_closed);
            }
        });
        tv_quxiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                webview.loadUrl("https://m.shop.example/bossapp_front" + cg_status_canceled);
                ll_menu.setVisibility(View.GONE);
                getBackHeadName("https://m.shop.example/bossapp_front" + cg_status_canceled);
            }
        });
    }

    @Override
    public void initData() {
        // Expects the "url" extra to be present, because getBackHeadName calls contains on it.
        setWebView(getIntent().getStringExtra("url"));
        getBackHeadName(getIntent().getStringExtra("url"));

        // The order here is the position contract for showRightSelectPop: 0 orders, 1 purchases, 2
        // deposit, 3 coupons.
        kdrList = new ArrayList<>();
        kdrList.add(new CgPopWindowBean(R.drawable.cg_head_pop_cgd, "采购单"));
        kdrList.add(new CgPopWindowBean(R.drawable.cg_head_pop_jhd, "进货单"));
        kdrList.add(new CgPopWindowBean(R.drawable.cg_head_pop_yez, "预存款"));
        kdrList.add(new CgPopWindowBean(R.drawable.youhuiquan, "优惠券"));
    }

    /**
     * Shows exactly one of the three headers for a known "layoutType"; any other value leaves
     * visibility as it was. For status3, the default title is set only when the title is still
     * empty, so a status title set earlier survives.
     */
    public void setLayoutHead() {
        headType = getIntent().getStringExtra("layoutType");
        if (headType.equals("detail1")) {
            rl_layout_detail1.setVisibility(View.VISIBLE);
            ll_layout_gys2.setVisibility(View.GONE);
            rl_layout_status3.setVisibility(View.GONE);
        } else if (headType.equals("gys2")) {
            rl_layout_detail1.setVisibility(View.GONE);
            ll_layout_gys2.setVisibility(View.VISIBLE);
            rl_layout_status3.setVisibility(View.GONE);
        } else if (headType.equals("status3")) {
            if (tv_cg3_headname.getText().length() == 0)
                tv_cg3_headname.setText("全部订单");
            rl_layout_detail1.setVisibility(View.GONE);
            ll_layout_gys2.setVisibility(View.GONE);
            rl_layout_status3.setVisibility(View.VISIBLE);
        }
    }

    String headType;

    /**
     * Runs on every initData, reinstalling both clients and all settings each time; the header set
     * by setLayoutHead can then be overridden by urlFangfa at the end.
     */
    protected void setWebView(final String url) {
        setLayoutHead();
        // The mixed-content setting exists only from API 21, hence the version guard.
        if (Build.VERSION.SDK_INT >= 21) {
            webview.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        webview.getSettings().setJavaScriptEnabled(true);
        webview.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // Each progress tick copies the current page title into the cg1 and cg2 headers.
                Log.e("title", String.valueOf(view.getTitle()));
                tv_cg1_headname.setText(view.getTitle());
                tv_cg2_headname.setText(view.getTitle());

                // Example: an extra of .../purchase/productSearch.html?k=1 matches a noflush
                // fragment, so swipe stays disabled; .../purchase/myCart.html matches none, so
                // swipe is enabled and spins until progress reaches 100.
                boolean flag = true;
                for (CgTypeBean ss : urlList) {
                    // Pull-to-refresh is switched off for any "noflush" page. The match is a
                    // substring test against the "url" intent extra, not the WebView's own URL.
                    // shouldOverrideUrlLoading and doUpdateVisitedHistory rewrite that extra on
                    // every navigation, so it tracks the page the user is on.
                    if (ss.type.equals("noflush") && getIntent().getStringExtra("url").contains(ss.url)) {
                        swipe_container_cg1.setRefreshing(false);
                        swipe_container_cg1.setEnabled(false);
                        flag = false;
                    }
                }
                if (flag) {
                    swipe_container_cg1.setVisibility(View.VISIBLE);
                    swipe_container_cg1.setEnabled(true);
                    if (newProgress < 100) {
                        swipe_container_cg1.setRefreshing(true);
                    } else {
                        swipe_container_cg1.setRefreshing(false);
                    }
                }
                // Refreshes the status3 title from the WebView's own URL on each progress tick.
                getBackHeadName(webview.getUrl());
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                Log.e("title 11 ->", title);
                tv_cg1_headname.setText(title);
                tv_cg2_headname.setText(title);
                Log.e("onReceivedTitle url",webview.getUrl());
                // Re-runs the header choice for pages reached without urlFangfa, such as back
                // navigation and the status items' direct loadUrl calls.
                urlFlushHeadAndNoFlushUrl(webview, webview.getUrl());
            }

            // These openFileChooser overloads carry no @Override; WebView before Android 5.0 calls
            // them by signature. Each stores the single-Uri callback in mUM and starts a picker
            // with request code FCR, answered in the pre-21 branch of onActivityResult. The first
            // and third accept images only; the second accepts any type.
            public void openFileChooser(ValueCallback<Uri> uploadMsgs, String acceptType, String capture) {
                mUM = uploadMsgs;
                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                i.addCategory(Intent.CATEGORY_OPENABLE);
                i.setType("image/*");
                startActivityForResult(Intent.createChooser(i, "File Chooser"), FCR);
            }

            public void openFileChooser(ValueCallback<Uri> uploadMsgs, String acceptType) {
                mUM = uploadMsgs;
                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                i.addCategory(Intent.CATEGORY_OPENABLE);
                i.setType("*/*");
                startActivityForResult(Intent.createChooser(i, "File Browser"), FCR);
            }

            public void openFileChooser(ValueCallback<Uri> uploadMsgs) {
                mUM = uploadMsgs;
                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                i.addCategory(Intent.CATEGORY_OPENABLE);
                i.setType("image/*");
                startActivityForResult(Intent.createChooser(i, "File Chooser"), FCR);
            }

            //For Android 5.0+
            public boolean onShowFileChooser(WebView mWebView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                // Answers any pending callback with null before replacing it, so an earlier
                // request from the page is not left waiting.
                if (mUMA != null) {
                    mUMA.onReceiveValue(null);
                }
                mUMA = filePathCallback;
                // The camera is offered only if some app handles image capture and the temp file
                // was created. mCM then holds the "file:" path that onActivityResult falls back
                // to.
                Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
                    File photoFile = null;
                    try {
                        photoFile = createImageFile();
                        takePictureIntent.putExtra("PhotoPath", mCM);
                    } catch (IOException ex) {
                        Log.e(TAG, "Image file creation failed", ex);
                    }
                    if (photoFile != null) {
                        mCM = "file:" + photoFile.getAbsolutePath();
                        takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
                    } else {
                        takePictureIntent = null;
                    }
                }
                Intent contentSelectionIntent = new Intent(Intent.ACTION_GET_CONTENT);
                contentSelectionIntent.addCategory(Intent.CATEGORY_OPENABLE);
                contentSelectionIntent.setType("image/*");
                Intent[] intentArray;
                if (takePictureIntent != null) {
                    intentArray = new Intent[]{takePictureIntent};
                } else {
                    intentArray = new Intent[0];
                }
                // The gallery picker is the main intent, and the camera rides along as an initial
                // intent; with no camera the array is empty and only the picker appears.
                Intent chooserIntent = new Intent(Intent.ACTION_CHOOSER);
                chooserIntent.putExtra(Intent.EXTRA_INTENT, contentSelectionIntent);
                chooserIntent.putExtra(Intent.EXTRA_TITLE, "Image Chooser");
                chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, intentArray);
                startActivityForResult(chooserIntent, FCR);
                // Returning true tells WebView that this code will call filePathCallback;
                // onActivityResult does so, even with null on cancel.
                return true;
            }

        });

        webview.requestFocusFromTouch();
        //自适应
        webview.getSettings().setLoadWithOverviewMode(true);
        webview.getSettings().setSupportZoom(false);
        //设置出现缩放工具
        webview.getSettings().setBuiltInZoomControls(true);
        //设置编码
        webview.getSettings().setDefaultTextEncodingName("utf-8");
        //缓存策略
        webview.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        //设置可以缩放
        webview.getSettings().setBuiltInZoomControls(true);
        // Narrow-column layout plus wide viewport and overview mode fit pages to the screen width.
        webview.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);//排版适应屏幕
        webview.getSettings().setUseWideViewPort(true);//<= 将图片调整到适合webview的大小
        webview.getSettings().setLoadWithOverviewMode(true);//<=缩放至屏幕的大小
        webview.getSettings().setSavePassword(true);
        webview.getSettings().setSaveFormData(true);// 设置保存表单数据
        webview.getSettings().setJavaScriptEnabled(true);// 设置支持js

        webview.getSettings().setGeolocationEnabled(true);
        // Turns on DOM storage so pages can use localStorage.
        webview.getSettings().setDomStorageEnabled(true);//支持本地存储，localStorage
        webview.getSettings().setBlockNetworkImage(false);
        webview.requestFocus();

        webview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {//拦截JS跳转
                // Stores the URL first so the noflush test in onProgressChanged sees the new page,
                // closes the dropdown, and routes through urlFangfa. Returning true stops WebView
                // from loading the URL itself; only the urlFangfa branches that call loadUrl show
                // it, so tel, login and remittance URLs leave the current page in place.
                getIntent().putExtra("url", url);
                Log.e("setWebViewClient url ", url);
                ll_menu.setVisibility(View.GONE);
                urlFangfa(view, url);
                return true;
            }

            @Override
            public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
                super.doUpdateVisitedHistory(view, url, isReload);
                // Covers history changes that skip shouldOverrideUrlLoading, such as goBack,
                // keeping the "url" extra in step with the page shown.
                getIntent().putExtra("url", url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                tv_cg1_headname.setText(view.getTitle());
                tv_cg2_headname.setText(view.getTitle());
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // Load errors are only logged; nothing on screen changes.
                Log.e("webview errot", errorCode + " " + failingUrl);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                super.onReceivedSslError(view, handler, error);
                handler.cancel();
            }
        });

        //加载url网址
        if (url != "") {
            // The initial load goes through urlFangfa, so the URL can override the header from
            // "layoutType": for example, layoutType detail1 with .../purchase/list.html ends on
            // the status3 header.
            urlFangfa(webview, url);
        } else {
            boolean isTest = Urls.isTest;
        }
    }

    /**
     * Builds a new PopupWindow on each tap, anchored under the tapped icon.
     */
    private void showRightSelectPop(View view) {
        View layout = LayoutInflater.from(this).inflate(R.layout.layout_select_kdr_pop, null);
        popupWindow = new PopupWindow(layout, ActionBar.LayoutParams.WRAP_CONTENT, ActionBar.LayoutParams.WRAP_CONTENT, true);
        //设置背景
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        //设置焦点
        popupWindow.setFocusable(true);
        //设置在周边点击的时候，是否关闭窗口
        popupWindow.setOutsideTouchable(true);
        // Lifts the popup by 20 dp converted to pixels; at density 3.0 that is 60 px.
        int keyHeight = (int) (20 * new ViewParams().getWindowWidthAndHeight(Cg1Activity.this).density);
        popupWindow.showAsDropDown(view, 0, -keyHeight);
        if (kdrList != null) {
            lv_yysr_kdr = (ListView) layout.findViewById(R.id.lv_yysr_kdr);
            yysrKdrAdapter = new CgRightPopwindowAdapter(this, kdrList);
            lv_yysr_kdr.setAdapter(yysrKdrAdapter);
            lv_yysr_kdr.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Single selection: clear every flag, then mark only the tapped row and
                    // redraw.
                    for (CgPopWindowBean bean : kdrList) {
                        bean.isChecked = false;
                    }
                    kdrList.get(position).isChecked = true;
                    yysrKdrAdapter.notifyDataSetChanged();
                    // Positions follow the item order in initData. Rows 0, 1 and 3 rewrite the
                    // extras and reload in place; row 2 opens the remittance screen and finishes
                    // this activity.
                    if (position == 0) {
                        getIntent().putExtra("url", "https://m.shop.example/bossapp_front/purchase/list.html");
                        getIntent().putExtra("layoutType", "status3");
                        initData();
                        popupWindow.dismiss();
                    } else if (position == 1) {
                        getIntent().putExtra("url", "https://m.shop.example/bossapp_front/purchase/myCart.html");
                        getIntent().putExtra("layoutType", "detail1");
                        initData();
                        popupWindow.dismiss();
                    } else if (position == 2) {
                        Intent intent = new Intent(Cg1Activity.this, DaKuanActivity.class);
                        startActivity(intent);
                        finish();
                        popupWindow.dismiss();
                    } else if (position == 3) {
                        getIntent().putExtra("url", "https://m.shop.example/bossapp_front/account/myCoupon.html");
                        getIntent().putExtra("layoutType", "detail1");
                        initData();
                        popupWindow.dismiss();
                    }
                }
            });
        }
    }


    /**
     * Tests the specific type queries before the bare list path. For example,
     * .../list.html?type=closed gives "已关闭", while .../list.html with no type falls through to
     * "全部订单". Non-list URLs leave the title unchanged.
     */
    public void getBackHeadName(String url) {
        if (url.contains(cg_status_all)) {
            tv_cg3_headname.setText("全部订单");
        } else if (url.contains(cg_status_processing)) {
            tv_cg3_headname.setText("进行中");
        } else if (url.contains(cg_status_completed)) {
            tv_cg3_headname.setText("已完成");
        } else if (url.contains(cg_status_closed)) {
            tv_cg3_headname.setText("已关闭");
        } else if (url.contains(cg_status_canceled)) {
            tv_cg3_headname.setText("已取消");
        } else if (url.contains(cg_status_url)) {
            tv_cg3_headname.setText("全部订单");
        }
    }

    /**
     * On the order list page, back closes the activity even if history exists; elsewhere it steps
     * back in WebView history until none is left.
     */
    public void goBack() {
        if (webview.canGoBack()) {//canGoBack back if history can go back.
            if (webview.getUrl().contains("/purchase/list.html")) {
                finish();
            } else {
                webview.goBack();
            }
        } else {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        goBack();
    }

    /**
     * FCR is the request code shared by all choosers. mUM is the pre-5.0 single-Uri callback, mUMA
     * the 5.0+ array callback, and mCM the camera output path with a "file:" prefix.
     */
    private final static int FCR = 1;
    private ValueCallback<Uri> mUM;
    private ValueCallback<Uri[]> mUMA;
    private String mCM;

    private File createImageFile() throws IOException {
        // The name carries a yyyyMMdd_HHmmss stamp, and createTempFile adds its own unique part,
        // so two captures in the same second get different files.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "img_" + timeStamp + "_";
        File storageDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        File imageFile = File.createTempFile(imageFileName, ".jpg", storageDir);
        return imageFile;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Branches by API level to match which callback the chooser set: mUMA from
        // onShowFileChooser, or mUM from openFileChooser.
        if (Build.VERSION.SDK_INT >= 21) {
            Uri[] results = null;
            // A cancelled result or another request code leaves results null. The null is still
            // delivered below so the page learns the pick ended, and the callback is then cleared.
            if (resultCode == Activity.RESULT_OK) {
                if (requestCode == FCR) {
                    if (null == mUMA) {
                        return;
                    }
                    // A camera capture that writes to EXTRA_OUTPUT comes back with no intent or no data. In
                    // that case the result falls back to the path saved in mCM; a gallery pick
                    // supplies its URI through getDataString instead.
                    if (intent == null) {
                        if (mCM != null) {
                            results = new Uri[]{Uri.parse(mCM)};
                        }
                    } else {
                        String dataString = intent.getDataString();
                        if (dataString != null) {
                            results = new Uri[]{Uri.parse(dataString)};
                        } else if (mCM != null) {
                            results = new Uri[]{Uri.parse(mCM)};
                        }
                    }
                }
            }
            if (mUMA != null) {
                mUMA.onReceiveValue(results);
            }
            mUMA = null;
        } else {
            if (requestCode == FCR) {
                if (null == mUM) return;
                // Before 5.0, a cancel or a missing intent yields null; otherwise the picked
                // content URI is returned.
                Uri result = intent == null || resultCode != RESULT_OK ? null : intent.getData();
                mUM.onReceiveValue(result);
                mUM = null;
            }
        }
    }

    /**
     * Checked in order, first match wins. tel URLs open the dialer; URLs with the alipays prefix
     * are ignored outright; the bridge dismiss URL, compared case-insensitively, closes the
     * activity; relogin and remittance URLs open native screens without loading. Provider-detail
     * and list pages load under their own headers, and everything else loads under detail1.
     */
    public void urlFangfa(WebView view, String url) {
//        如果启动的程序是alipays 就直接放弃操作
        if (url.startsWith("tel:")) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            startActivity(intent);
        } else if (!url.startsWith("alipays")) {
            if (url.toLowerCase().equals("htdjsbridgeaction://dismissview")) {
                finish();
            } else if (url.contains("purchase/relogin")) {//重新登录
                Intent intent = new Intent(this, LoginActivity.class);
                startActivity(intent);
            } else if (url.contains("/purchase/remit.html")) {//打款url
                Intent intent = new Intent(this, DaKuanActivity.class);
                startActivity(intent);
            } else if (url.contains("purchase/providerDetail.html")) {
                rl_layout_detail1.setVisibility(View.GONE);
                ll_layout_gys2.setVisibility(View.VISIBLE);
                rl_layout_status3.setVisibility(View.GONE);
                view.loadUrl(url);
            } else if (url.contains("purchase/list.html")) {
                rl_layout_detail1.setVisibility(View.GONE);
                ll_layout_gys2.setVisibility(View.GONE);
                rl_layout_status3.setVisibility(View.VISIBLE);
                view.loadUrl(url);
            } else {
                // The cg1 popup button is reset to visible, then hidden if any nodian fragment
                // matches; for example, .../purchase/invoice.html hides it, and
                // .../purchase/myCart.html keeps it.
                iv_cg1_popwindow.setVisibility(View.VISIBLE);
                for (CgTypeBean ss : urlList) {
                    if (ss.type.equals("nodian") && url.contains(ss.url)) {
                        iv_cg1_popwindow.setVisibility(View.GONE);
                    }
                }
                rl_layout_detail1.setVisibility(View.VISIBLE);
                ll_layout_gys2.setVisibility(View.GONE);
                rl_layout_status3.setVisibility(View.GONE);
                view.loadUrl(url);
            }
        }
    }

    /**
     * Makes the same choices as urlFangfa but never calls loadUrl, since it runs after a page is
     * already showing. Keep its branch order in step with urlFangfa so the header chosen on load
     * and the one chosen when the title arrives agree.
     */
    public void urlFlushHeadAndNoFlushUrl(WebView view, String url) {
//        如果启动的程序是alipays 就直接放弃操作
        if (url.startsWith("tel:")) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            startActivity(intent);
        } else if (!url.startsWith("alipays")) {
            if (url.toLowerCase().equals("htdjsbridgeaction://dismissview")) {
                finish();
            } else if (url.contains("purchase/relogin")) {//重新登录
                Intent intent = new Intent(this, LoginActivity.class);
                startActivity(intent);
            } else if (url.contains("/purchase/remit.html")) {//打款url
                Intent intent = new Intent(this, DaKuanActivity.class);
                startActivity(intent);
            } else if (url.contains("purchase/providerDetail.html")) {
                rl_layout_detail1.setVisibility(View.GONE);
                ll_layout_gys2.setVisibility(View.VISIBLE);
                rl_layout_status3.setVisibility(View.GONE);
            } else if (url.contains("purchase/list.html")) {
                rl_layout_detail1.setVisibility(View.GONE);
                ll_layout_gys2.setVisibility(View.GONE);
                rl_layout_status3.setVisibility(View.VISIBLE);
            } else {
                // Same nodian check as in urlFangfa: once a fragment matches, the button stays
                // hidden for that URL.
                iv_cg1_popwindow.setVisibility(View.VISIBLE);
                for (CgTypeBean ss : urlList) {
                    if (ss.type.equals("nodian") && url.contains(ss.url)) {
                        iv_cg1_popwindow.setVisibility(View.GONE);
                    }
                }
                rl_layout_detail1.setVisibility(View.VISIBLE);
                ll_layout_gys2.setVisibility(View.GONE);
                rl_layout_status3.setVisibility(View.GONE);
            }
        }
    }
}
