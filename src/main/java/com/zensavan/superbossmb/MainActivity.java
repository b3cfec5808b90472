/*
 * Hosts the app's main screen: five tab fragments share one container, and switching between them
 * is done only by show/hide transactions, never by replacing fragments. initView must run before
 * setListener, because every listener uses the views and fragments that initView looks up or
 * creates. initData then fetches the notice list, starts the collapsed notice toggle off screen,
 * asks for the daily popup and checks for the package-expiry dialog. The notice list is kept in
 * `data` and shown only while the first tab is visible, so every tab switch re-applies notice
 * visibility. A broadcast with action "quanxian" opens a web page at any time while the activity
 * is registered.
 */
package com.zensavan.superbossmb;

import android.Manifest;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.estewardslib.base.Base1Activity;
import com.example.estewardslib.util.HttpNetRequest;
import com.example.estewardslib.util.ImageloadUtil;
import com.example.estewardslib.util.OptData;
import com.example.estewardslib.util.QueryData;
import com.example.estewardslib.util.ShowUtil;
import com.facebook.rebound.Spring;
import com.facebook.rebound.SpringConfig;
import com.facebook.rebound.SpringListener;
import com.facebook.rebound.SpringUtil;
import com.facebook.rebound.ui.Util;
import com.google.gson.Gson;
import com.zensavan.superbossmb.bean.ActiveBean;
import com.zensavan.superbossmb.bean.MessageBean;
import com.zensavan.superbossmb.bean.ShouyeMessageBean;
import com.zensavan.superbossmb.bean.ShowTopWindow;
import com.zensavan.superbossmb.fragment.CaiGouFragment;
import com.zensavan.superbossmb.fragment.MyFragment;
import com.zensavan.superbossmb.fragment.ShouYeFragmentNew;
import com.zensavan.superbossmb.fragment.WangDianFragment;
import com.zensavan.superbossmb.fragment.XueYuanFragment;
import com.zensavan.superbossmb.url.Urls;
import com.zensavan.superbossmb.wode.WodeFuwuActivity;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * @Description: 主界面
 */
public class MainActivity extends Base1Activity implements RefreshInter {

    /**
     * Tab buttons in bottom-bar order; the third is a RelativeLayout while the others are
     * LinearLayouts, so each keeps its own declared type for findViewById casts.
     */
    private LinearLayout ll_f1_btn, ll_f2_btn, ll_f4_btn, ll_f5_btn, ll_main_topwindow_head;
    private RelativeLayout rl_f3_btn;
    public static Button iv_layer;
    /**
     * Static and public, so it is shared across instances; tab handlers show it only on the first
     * tab, and only inside the showS12Page window.
     */
    private ImageView iv_f1, iv_f2, iv_f3, iv_f4, iv_f5, pnv_tongzhi_shousuo, iv_main_topwindow_bottom, iv_main_topwindow_head;
    private TextView tv_f1, tv_f2, tv_f3, tv_f4, tv_f5;
    private FragmentManager fragmentManager;
    private ShouYeFragmentNew fragment1;
    private CaiGouFragment fragment2;
    private WangDianFragment fragment3;
    private XueYuanFragment fragment4;
    private MyFragment fragment5;
    /**
     * Scrolling notice view; its public `close` child collapses it, and `pnv_tongzhi_shousuo` is
     * the small toggle that brings it back.
     */
    private PublicNoticeView pnv_tongzhi;
    /**
     * Last non-empty notice list received; null until the first successful fetch, and a later
     * failed or empty reply does not clear it.
     */
    private List<MessageBean> data = null;
    private LinearLayout ll_main_topwindow;
    private AbsoluteLayout fl_main_activity;
    /**
     * Parsed popup reply from initShowTopwindow; null until that request succeeds, and read by the
     * popup header click.
     */
    private ShowTopWindow topWindow;

    /**
     * Delay in milliseconds before the handler reposts `runnable`.
     */
    private static final long DELAY_TIME = 100;
    private Spring ivSpring;
    /**
     * Set once in initView: width is the full display width in pixels, height is half the display
     * height.
     */
    private int width, height;

    /**
     * Registered in initView and unregistered in onDestroy, so the two must stay paired.
     */
    Quanxianrecevie quanxianrecevie;


    /**
     * Android 6.0 运行权限处理
     */
    public final int REQUEST_CODE_SOME_FEATURES_PERMISSIONS = 1;


    /**
     * Only logs the outcome; the app carries on whether or not permissions are granted. Each
     * permission is paired with its result by index. If the request is cancelled, both arrays are
     * empty and nothing is logged. Request codes other than 1 go to the superclass.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CODE_SOME_FEATURES_PERMISSIONS: {
                for (int i = 0; i < permissions.length; i++) {
                    if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                        Log.e("TTT", "Permissions --> Permission Granted: " + permissions[i]);
                    } else if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                        Log.e("TTT", "Permissions --> Permission Denied: " + permissions[i]);
                    }
                }
                break;
            }
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * NewApi is suppressed because checkSelfPermission and requestPermissions are API 23 calls;
     * the SDK_INT check below keeps them off older devices.
     */
    @SuppressLint("NewApi")
    @Override
    protected void initView() {

        // Warning dialog for test builds; its only button dismisses it, so the user can still
        // continue.
        if (Urls.isTest) {
            new AlertDialog.Builder(this).setTitle("提示").setMessage("该版本测试库，请您确认是否还要使用！").setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.dismiss();
                }
            }).show();
        }

        // The filter holds a single action, so this receiver reacts only to "quanxian" broadcasts.
        quanxianrecevie = new Quanxianrecevie();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("quanxian");
        registerReceiver(quanxianrecevie, intentFilter);

        PhoneSubscriptsType.getBadgeType(MainActivity.this,0, "","");
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        width = dm.widthPixels;
        // Half the screen height is kept, not the full height.
        height = dm.heightPixels / 2;
        BossApplication.getApplication().addActivity(this);
        // 6.0动态权限请求
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Each of the five permissions is checked separately, and only the missing ones go
            // into the request. For example, if camera and phone are already granted, the request
            // carries just the three storage-related entries.
            int hasCameraPermission = checkSelfPermission(Manifest.permission.CAMERA);
            int hasCallPhonePermission = checkSelfPermission(Manifest.permission.CALL_PHONE);
            int hasReadExternalStorage = checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE);
            int hasWriteExternalStorage = checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            int hasMountUnmountFileSystems = checkSelfPermission(Manifest.permission.MOUNT_UNMOUNT_FILESYSTEMS);

            List<String> permissions = new ArrayList<>();
            if (hasCameraPermission != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.CAMERA);
            }
            if (hasCallPhonePermission != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.CALL_PHONE);
            }
            if (hasReadExternalStorage != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
            }
            if (hasWriteExternalStorage != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
            if (hasMountUnmountFileSystems != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.MOUNT_UNMOUNT_FILESYSTEMS);
            }

            // With everything granted, no request is made and the user sees no system prompt.
            if (!permissions.isEmpty()) {
                // 请求权限方法
                String[] params = permissions.toArray(new String[permissions.size()]);//将List转为数组
                requestPermissions(params, REQUEST_CODE_SOME_FEATURES_PERMISSIONS);
            }


        }

        // The transaction is opened early but committed only after the fragments are resolved
        // below.
        fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        ll_f1_btn = (LinearLayout) findViewById(R.id.ll_f1_btn);
        ll_f2_btn = (LinearLayout) findViewById(R.id.ll_f2_btn);
        rl_f3_btn = (RelativeLayout) findViewById(R.id.rl_f3_btn);
        ll_f4_btn = (LinearLayout) findViewById(R.id.ll_f4_btn);
        ll_f5_btn = (LinearLayout) findViewById(R.id.ll_f5_btn);
        iv_f1 = (ImageView) findViewById(R.id.iv_f1);
        iv_f2 = (ImageView) findViewById(R.id.iv_f2);
        iv_f3 = (ImageView) findViewById(R.id.iv_f3);
        iv_f4 = (ImageView) findViewById(R.id.iv_f4);
        iv_f5 = (ImageView) findViewById(R.id.iv_f5);
        tv_f1 = (TextView) findViewById(R.id.tv_f1);
        tv_f2 = (TextView) findViewById(R.id.tv_f2);
        tv_f3 = (TextView) findViewById(R.id.tv_f3);
        tv_f4 = (TextView) findViewById(R.id.tv_f4);
        tv_f5 = (TextView) findViewById(R.id.tv_f5);
        pnv_tongzhi = (PublicNoticeView) findViewById(R.id.pnv_tongzhi);
        // The notice view starts hidden and becomes visible only when setDataForTongzhi receives a
        // non-empty list.
        pnv_tongzhi.setVisibility(View.GONE);
        pnv_tongzhi_shousuo = (ImageView) findViewById(R.id.tongzhi_shousuo);
        // Fragments are looked up by tag first, so that after the activity is recreated, the
        // restored fragments are reused rather than added a second time to fl_main.
        fragment1 = (ShouYeFragmentNew) fragmentManager.findFragmentByTag("fragment1");
        fragment2 = (CaiGouFragment) fragmentManager.findFragmentByTag("fragment2");
        fragment3 = (WangDianFragment) fragmentManager.findFragmentByTag("fragment3");
        fragment4 = (XueYuanFragment) fragmentManager.findFragmentByTag("fragment4");
        fragment5 = (MyFragment) fragmentManager.findFragmentByTag("fragment5");
        // Only fragment1 is tested; if it is found, the other four tags are assumed to be restored
        // as well.
        if (fragment1 == null) {
            fragment1 = new ShouYeFragmentNew();
            fragment2 = new CaiGouFragment();
            fragment3 = new WangDianFragment();
            fragment4 = new XueYuanFragment();
            fragment5 = new MyFragment();
            transaction.add(R.id.fl_main, fragment1, "fragment1").add(R.id.fl_main, fragment2, "fragment2").add(R.id.fl_main, fragment3, "fragment3").add(R.id.fl_main, fragment4, "fragment4").add(R.id.fl_main, fragment5, "fragment5");
        }
        // Whatever tab was showing before a recreation, the screen always starts on the first tab.
        transaction.show(fragment1).hide(fragment2).hide(fragment3).hide(fragment4).hide(fragment5);
        transaction.commit();
        ll_main_topwindow = (LinearLayout) findViewById(R.id.ll_main_topwindow);
        ll_main_topwindow_head = (LinearLayout) findViewById(R.id.ll_main_topwindow_head);
        iv_main_topwindow_bottom = (ImageView) findViewById(R.id.iv_main_topwindow_bottom);
        iv_main_topwindow_head = (ImageView) findViewById(R.id.iv_main_topwindow_head);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the registerReceiver call in initView; unregistering a receiver that was never
        // registered throws, so initView must have run.
        unregisterReceiver(quanxianrecevie);
    }

    @Override
    protected void setListener() {
        ll_f1_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // First-tab click: the notice list is fetched again, and meanwhile the notice view
                // shows the previous `data` if there is any. With `data` null or empty, the view
                // is set visible and then immediately hidden within the same click.
                if (showS12Page()) {
                    iv_layer.setVisibility(View.VISIBLE);
                }
                initTongzhi();
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                transaction.show(fragment1).hide(fragment2).hide(fragment3).hide(fragment4).hide(fragment5);
                setImageAndTextColorHide();
                iv_f1.setImageDrawable(getResources().getDrawable(R.drawable.af_shouye_show));
                tv_f1.setTextColor(getResources().getColor(R.color.orange));
                pnv_tongzhi.setVisibility(View.VISIBLE);
                if (data == null || data.size() == 0) {
                    pnv_tongzhi.setVisibility(View.GONE);
                }
                transaction.commit();
            }
        });

        // Collapse: the notice slides down 220 px over one second while the toggle slides up from
        // 220 px to its place. Both animate translationY in pixels, so they match only when given
        // the same distance.
        pnv_tongzhi.close.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                pnv_tongzhi_shousuo.setVisibility(View.VISIBLE);
                AnimatorSet set = new AnimatorSet();
                ObjectAnimator replyOutAnim = ObjectAnimator.ofFloat(pnv_tongzhi, "translationY", 0, 220);
                set.playTogether(replyOutAnim);
                set.setDuration(1000).start();

                AnimatorSet setShouSuo = new AnimatorSet();
                ObjectAnimator replyInAnim3 = ObjectAnimator.ofFloat(pnv_tongzhi_shousuo, "translationY", 220, 0);
                setShouSuo.playTogether(replyInAnim3);
                setShouSuo.setDuration(1000).start();

            }
        });

        // Expand: the exact reverse of the close animation, so the notice and the toggle swap
        // positions again.
        pnv_tongzhi_shousuo.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                AnimatorSet set = new AnimatorSet();
                ObjectAnimator replyInAnim = ObjectAnimator.ofFloat(pnv_tongzhi, "translationY", 220, 0);
                set.playTogether(replyInAnim);
                set.setDuration(1000).start();

                AnimatorSet setShouSuo = new AnimatorSet();
                ObjectAnimator replyOutAnim3 = ObjectAnimator.ofFloat(pnv_tongzhi_shousuo, "translationY", 0, 220);
                setShouSuo.playTogether(replyOutAnim3);
                setShouSuo.setDuration(1000).start();
            }
        });

        // Tabs two to five hide both the notice and its toggle, because notices belong only to the
        // first tab.
        ll_f2_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (showS12Page()) {
                    iv_layer.setVisibility(View.GONE);
                }
                pnv_tongzhi.setVisibility(View.GONE);
                pnv_tongzhi_shousuo.setVisibility(View.GONE);
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                transaction.hide(fragment1).show(fragment2).hide(fragment3).hide(fragment4).hide(fragment5);
                setImageAndTextColorHide();
                iv_f2.setImageDrawable(getResources().getDrawable(R.drawable.af_caigou_show));
                tv_f2.setTextColor(getResources().getColor(R.color.orange));
                pnv_tongzhi.setVisibility(View.GONE);
                pnv_tongzhi_shousuo.setVisibility(View.GONE);
                transaction.commit();
            }
        });

        // Same pattern as the second tab, but the third fragment is shown and its icon and label
        // are highlighted.
        rl_f3_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (showS12Page()) {
                    iv_layer.setVisibility(View.GONE);
                }
                pnv_tongzhi.setVisibility(View.GONE);
                pnv_tongzhi_shousuo.setVisibility(View.GONE);
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                transaction.hide(fragment1).hide(fragment2).show(fragment3).hide(fragment4).hide(fragment5);
                setImageAndTextColorHide();
                iv_f3.setImageDrawable(getResources().getDrawable(R.drawable.af_wangdian_show));
                tv_f3.setTextColor(getResources().getColor(R.color.orange));
                pnv_tongzhi.setVisibility(View.GONE);
                pnv_tongzhi_shousuo.setVisibility(View.GONE);
                transaction.commit();
            }
        });

        // Same pattern for the fourth tab; goToBaoXiang performs this switch without the iv_layer
        // step.
        ll_f4_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (showS12Page()) {
                    iv_layer.setVisibility(View.GONE);
                }
                pnv_tongzhi.setVisibility(View.GONE);
                pnv_tongzhi_shousuo.setVisibility(View.GONE);
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                transaction.hide(fragment1).hide(fragment2).hide(fragment3).show(fragment4).hide(fragment5);
                setImageAndTextColorHide();
                iv_f4.setImageDrawable(getResources().getDrawable(R.drawable.af_baoxiang_show));
                tv_f4.setTextColor(getResources().getColor(R.color.orange));
                pnv_tongzhi.setVisibility(View.GONE);
                pnv_tongzhi_shousuo.setVisibility(View.GONE);
                transaction.commit();
            }
        });

        // Same pattern for the fifth tab.
        ll_f5_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (showS12Page()) {
                    iv_layer.setVisibility(View.GONE);
                }
                pnv_tongzhi.setVisibility(View.GONE);
                pnv_tongzhi_shousuo.setVisibility(View.GONE);
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                transaction.hide(fragment1).hide(fragment2).hide(fragment3).hide(fragment4).show(fragment5);
                setImageAndTextColorHide();
                iv_f5.setImageDrawable(getResources().getDrawable(R.drawable.af_wode_show));
                tv_f5.setTextColor(getResources().getColor(R.color.orange));
                pnv_tongzhi.setVisibility(View.GONE);
                pnv_tongzhi_shousuo.setVisibility(View.GONE);
                transaction.commit();
            }
        });

        //活动入口
        ll_main_topwindow_head.setOnClickListener(new View.OnClickListener() {

            // Opens the popup link only when a reply exists and linkUrl is neither null, empty nor
            // "NIAN"; otherwise the tap does nothing and the popup stays open.
            @Override
            public void onClick(View v) {
                if (topWindow != null && topWindow.result != null && topWindow.result.linkUrl != null && !topWindow.result.linkUrl.equals("") && !topWindow.result.linkUrl.equals("NIAN")) {
                    Intent intent = new Intent(MainActivity.this, WebViewActivity.class);
                    intent.putExtra("linkUrl", topWindow.result.linkUrl);
                    startActivity(intent);
                    ll_main_topwindow.setVisibility(View.GONE);
                }
            }
        });

        //活动关闭
        iv_main_topwindow_bottom.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Closing only hides the popup; topWindow keeps the parsed reply.
                ll_main_topwindow.setVisibility(View.GONE);
            }
        });
    }

    @Override
    protected void initData() {
        // The image loader is set up here, before firstTanpin may display the popup picture
        // through ImageLoader.
        new ImageloadUtil().onCreate(getApplicationContext());
        BossApplication.getApplication().RegisterMiPush();
        initTongzhi();
        AnimatorSet set = new AnimatorSet();
        // A zero-length animation moves the toggle 220 px down at once, so it starts hidden,
        // matching the 220 px start point of the close animation.
        ObjectAnimator replyOutAnim = ObjectAnimator.ofFloat(pnv_tongzhi_shousuo, "translationY", 0, 220);
        set.playTogether(replyOutAnim);
        set.setDuration(0).start();
        // The popup is requested at most on the first launch of each calendar day, and the expiry
        // check runs on every call.
        firstTanpin();
        getaocandaoqi();
    }

    /**
     * 获取通知
     */
    public void initTongzhi() {
        // OptData runs callData to fetch the notices and passes the parsed bean to showData.
        // showData hides both views when the bean is null, when the first tab has been hidden in
        // the meantime, when the status is not "1", or when the list is empty. Only a non-empty
        // list with status "1" replaces `data` and shows it.
        new OptData<ShouyeMessageBean>(this).readDataf(new QueryData<ShouyeMessageBean>() {

            @Override
            public void showData(ShouyeMessageBean bean) {
                if (bean == null) {
                    pnv_tongzhi.setVisibility(View.GONE);
                    pnv_tongzhi_shousuo.setVisibility(View.GONE);
                } else if (fragment1.isHidden()) {
                    pnv_tongzhi.setVisibility(View.GONE);
                    pnv_tongzhi_shousuo.setVisibility(View.GONE);
                } else if (bean.getStatus().equals("1")) { // success
                    if (bean.data == null || bean.data.size() == 0) {
                        pnv_tongzhi.setVisibility(View.GONE);
                        pnv_tongzhi_shousuo.setVisibility(View.GONE);
                    } else {
                        if (data == null) {
                            data = new LinkedList<MessageBean>();
                        }
                        // The bean's list is taken by reference and replaces any earlier list; the
                        // LinkedList created just above is overwritten at once.
                        data = bean.data;
                        setDataForTongzhi();
                    }
                } else {
                    pnv_tongzhi.setVisibility(View.GONE);
                    pnv_tongzhi_shousuo.setVisibility(View.GONE);
                }
            }

            @Override
            public String callData() {
                HttpNetRequest request = new HttpNetRequest();
                Map<String, Object> map = new HashMap<String, Object>();
                // orgid is sent only when the logged-in user has one; Urls.setdatas adds the
                // remaining request parameters.
                if (BossApplication.loginUser.orgid != null) {
                    map.put("orgid", BossApplication.loginUser.orgid);
                }
                return request.connects("http://service.example/index/getMsgList", Urls.setdatas(map, MainActivity.this));
            }
        }, ShouyeMessageBean.class);
    }

    /**
     * 切换主体颜色为黑色
     */
    public void setImageAndTextColorHide() {
        // Resets all five tabs to the inactive icon and black text. Callers must call this before
        // highlighting their own tab, or the highlight would be overwritten.
        iv_f1.setImageDrawable(getResources().getDrawable(R.drawable.af_shouye_hide));
        tv_f1.setTextColor(getResources().getColor(R.color.black));
        iv_f2.setImageDrawable(getResources().getDrawable(R.drawable.af_caigou_hide));
        tv_f2.setTextColor(getResources().getColor(R.color.black));
        iv_f3.setImageDrawable(getResources().getDrawable(R.drawable.af_wangdian_hide));
        tv_f3.setTextColor(getResources().getColor(R.color.black));
        iv_f4.setImageDrawable(getResources().getDrawable(R.drawable.af_baoxiang_hide));
        tv_f4.setTextColor(getResources().getColor(R.color.black));
        iv_f5.setImageDrawable(getResources().getDrawable(R.drawable.af_wode_hide));
        tv_f5.setTextColor(getResources().getColor(R.color.black));
    }

    /**
     * On an empty list, only the notice view is hidden and the toggle keeps its current
     * visibility; a non-empty list shows both views.
     */
    public void setDataForTongzhi() {
        if (data == null || data.size() == 0) {
            pnv_tongzhi.setVisibility(View.GONE);
        } else {
            pnv_tongzhi.bindNotices(data);
            pnv_tongzhi.setVisibility(View.VISIBLE);
            pnv_tongzhi_shousuo.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 跳转采购页面
     */
    public void goToCaiGou() {
        // Lets other code switch to the second tab; it does what that tab's click does, apart from
        // the iv_layer step.
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.hide(fragment1).show(fragment2).hide(fragment3).hide(fragment4).hide(fragment5);
        setImageAndTextColorHide();
        iv_f2.setImageDrawable(getResources().getDrawable(R.drawable.af_caigou_show));
        tv_f2.setTextColor(getResources().getColor(R.color.orange));
        pnv_tongzhi.setVisibility(View.GONE);
        pnv_tongzhi_shousuo.setVisibility(View.GONE);
        transaction.commit();
    }

    /**
     * 跳转第四个标签页
     */
    public void goToBaoXiang() {
        // Lets other code switch to the fourth tab, with the same steps as that tab's click, apart
        // from the iv_layer step.
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.hide(fragment1).hide(fragment2).hide(fragment3).show(fragment4).hide(fragment5);
        setImageAndTextColorHide();
        iv_f4.setImageDrawable(getResources().getDrawable(R.drawable.af_baoxiang_show));
        tv_f4.setTextColor(getResources().getColor(R.color.orange));
        pnv_tongzhi.setVisibility(View.GONE);
        pnv_tongzhi_shousuo.setVisibility(View.GONE);
        transaction.commit();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Notices are fetched again on resume only while the first tab is visible; the null check
        // covers a resume before initView has assigned fragment1.
        if (fragment1 != null) {
            if (fragment1.isVisible()) {
                initTongzhi();
            }
        }
        // Page tracking is paired with onPageEnd and onPause in onPause; both sides must stay
        // balanced.
        MobclickAgent.onPageStart("MainActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("MainActivity");
        MobclickAgent.onPause(this);
    }

    @Override
    public void refresh() {
        // The RefreshInter callback does nothing more than reload the notice list.
        initTongzhi();
    }

    /**
     * Sets the flag for types 1 to 4; any other type is ignored. Once all four flags are set while
     * s12Pending is true and showS12Page holds, s12Pending is cleared. No code here resets the
     * flags.
     */
    public void getFragmentSubmit(int type) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        switch (type) {
            case 1:
                submitted1 = true;
                break;
            case 2:
                submitted2 = true;
                break;
            case 3:
                submitted3 = true;
                break;
            case 4:
                submitted4 = true;
                break;

            default:
                break;
        }
        if (submitted1 && submitted2 && submitted3 && submitted4 && s12Pending && showS12Page()) {
            s12Pending = false;
        }
    }


    /**
     * Each message received schedules `runnable` after DELAY_TIME milliseconds.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {

            handler.postDelayed(runnable, DELAY_TIME);
        }
    };

    /**
     * Each run reverses the spring's target: an end value of 0 becomes 1, and any other end value
     * becomes 0.
     */
    public class SpringRunnable implements Runnable {

        Spring _spring;

        SpringRunnable(Spring spring) {
            _spring = spring;
        }

        @Override
        public void run() {
            if (_spring.getEndValue() == 0) {
                _spring.setEndValue(1);
            } else {
                _spring.setEndValue(0);
            }
        }
    }

    /**
     * Of the four callbacks, only onSpringUpdate acts, redrawing the view on every spring step.
     */
    public class ViewSpringListener implements SpringListener {

        View _view;

        ViewSpringListener(View view) {
            _view = view;
        }

        @Override
        public void onSpringUpdate(Spring spring) {
            render(_view, spring);
        }

        @Override
        public void onSpringActivate(Spring spring) {

        }

        @Override
        public void onSpringAtRest(Spring spring) {

        }

        @Override
        public void onSpringEndStateChange(Spring spring) {

        }
    }

    List<Integer> listMove = new LinkedList<Integer>();
    /**
     * Rebound tension 40 and friction 3 in Origami units, converted by SpringConfig into its own
     * internal values.
     */
    private final static SpringConfig SPRING_CONFIG = SpringConfig.fromOrigamiTensionAndFriction(40, 3);

    private SpringRunnable runnable;

    /**
     * Maps the spring value onto scale and offset. At value 0, scaleY is 1 and translationY is -1
     * px. At value 1, scaleY is 0 and translationY is minus 80 dp. At 0.5 on a 2x screen (80 dp =
     * 160 px), scaleY is 0.5 and translationY is -(160+1)/2 = -80.5 px. Overshoot above 1 gives a
     * negative scale, which Math.max clamps to 0.
     */
    private void render(View view, Spring spring) {
        Resources resources = getResources();
        double value = spring.getCurrentValue();
        double alpha = SpringUtil.mapValueFromRangeToRange(value, 1, 0, 0, 1);
        view.setScaleY((float) Math.max(alpha, 0));
        view.setTranslationY(
                -(float) SpringUtil.mapValueFromRangeToRange(value, 1, 0, Util.dpToPx(80, resources), 1)
        );
    }

    boolean submitted1 = false;
    boolean submitted2 = false;
    boolean submitted3 = false;
    boolean submitted4 = false;
    /**
     * Starts true, and only getFragmentSubmit clears it.
     */
    boolean s12Pending = true;

    // 判断是否在s12展示时间范围内
    public boolean showS12Page() {
        // True only when the current time lies strictly between two fixed timestamps, parsed in
        // the device's default time zone; both bounds are excluded. If parsing fails, the stack
        // trace is printed and false is returned.
        boolean showS12Page = false;
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            // 11/15 - 11/30
            long startTime = sdf.parse("2016-11-15 00:00:00").getTime();
            long endTime = sdf.parse("2016-11-30 23:59:59").getTime();
            long nowTime = new Date().getTime();
            if (startTime < nowTime && endTime > nowTime) {
                showS12Page = true;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return showS12Page;
    }

    /**
     * Returns the resource image's pixel size as {width, height}. With default options the whole
     * bitmap is decoded, and only the sizes written into options are kept.
     */
    public int[] getImageWidthHeight(int rid) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        BitmapFactory.decodeResource(getResources(), rid, options);

        //分别获取图片宽度和高度
        int[] imageWidthHeight = new int[]{options.outWidth, options.outHeight};

        return imageWidthHeight;
    }


    /**
     * Same steps as the first tab's click, except that the notice list is not fetched again.
     */
    public void gotoShouye() {
        if (showS12Page()) {
            iv_layer.setVisibility(View.VISIBLE);
        }
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.show(fragment1).hide(fragment2).hide(fragment3).hide(fragment4).hide(fragment5);
        setImageAndTextColorHide();
        iv_f1.setImageDrawable(getResources().getDrawable(R.drawable.af_shouye_show));
        tv_f1.setTextColor(getResources().getColor(R.color.orange));
        pnv_tongzhi.setVisibility(View.VISIBLE);
        if (data == null || data.size() == 0) {
            pnv_tongzhi.setVisibility(View.GONE);
        }
        transaction.commit();
    }


    private AsyncHttpClient client = new AsyncHttpClient();
    // android-async-http 1.4.x reaches its response handler only through a weak reference: held
    // here, the popup's reply is not lost when the handler is collected before the reply arrives.
    private AsyncHttpResponseHandler topWindowHandler;

    /**
     * Sends a GET request with no parameters. On success the JSON body is parsed into topWindow;
     * if it has a result, the picture is loaded into the header and the popup is shown, otherwise
     * the popup is hidden. On failure, the response content is shown as a toast.
     */
    public void initShowTopwindow() {
        String url = "https://promo.example/promotiongateway-war/popupActivity/getActivityInfo?typeCode=bossapp";
        client.get(MainActivity.this, url, null, topWindowHandler = new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, String content) {
                super.onSuccess(statusCode, content);
                Gson gson = new Gson();
                topWindow = gson.fromJson(content, ShowTopWindow.class);
                if (topWindow != null && topWindow.result != null) {
                    ImageLoader.getInstance().displayImage(topWindow.result.picUrl, iv_main_topwindow_head, ImageloadUtil.indexOptions);
                    ll_main_topwindow.setVisibility(View.VISIBLE);
                } else {
                    ll_main_topwindow.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
                ShowUtil.showToast(MainActivity.this, content);
            }
        });
    }

    @Override
    protected int getLayoutId() {
        // Supplies the layout that holds every view id used in initView.
        return R.layout.main;
    }

    /**
     * Compares the stored "yyyy-MM-dd" string with today's. When it is absent or different, today
     * is saved and the popup is requested. A second launch on the same day finds equal strings and
     * does nothing. Because the date is saved before the request, a failed request still uses up
     * that day.
     */
    public void firstTanpin() {
        Date day = new Date();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        String today = format.format(day);

        SharedPreferences share = getSharedPreferences("tanpin",MODE_PRIVATE);
        String date = share.getString("date", null);
        SharedPreferences.Editor edit = share.edit();

        if (date == null) {
            edit.putString("date", today);
            edit.commit();
            initShowTopwindow();
        } else {
            if (!date.equals(today)) {
                edit.putString("date", today);
                edit.commit();
                initShowTopwindow();
            }
        }

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only delegates, so results reach the superclass and any fragments that started the
        // request.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Sends only the common parameters from Urls.setdatas. The dialog appears only when the reply
     * is non-null and isok() is true, and its fields are then read from data.data.
     */
    public void getaocandaoqi() {
        new OptData<ActiveBean>(this).readDataf(new QueryData<ActiveBean>() {

            @Override
            public String callData() {
                HttpNetRequest request = new HttpNetRequest();
                return request.connects("http://service.example/vipDeals/queryVipOrderAuthority", Urls.setdatas(new HashMap<String, Object>(), MainActivity.this));
            }

            @Override
            public void showData(ActiveBean data) {
                if (data != null && data.isok()) {
                    showNormalDialog(data.data.packageName, data.data.packageEnd);
                }
            }
        }, ActiveBean.class);
    }

    /**
     * The title joins the package name and end value as received. The only button closes the
     * dialog and opens WodeFuwuActivity with extra type 1. With no negative button, the dialog is
     * closed by that button or by the default cancel behaviour.
     */
    private void showNormalDialog(String packageName, String packageEnd) {
        AlertDialog.Builder normalDialog = new AlertDialog.Builder(MainActivity.this);
        normalDialog.setTitle("您的[" + packageName + "]将于" + packageEnd + "日到期");
        normalDialog.setMessage("为了到期后不影响您的使用,请提前续费,如有疑问,可联系客服咨询!");
        normalDialog.setPositiveButton("立即查看",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        dialog.dismiss();

                        Intent intent = new Intent(MainActivity.this, WodeFuwuActivity.class);
                        intent.putExtra("type", 1);
                        startActivity(intent);
                    }
                });

        normalDialog.show();
    }

    class Quanxianrecevie extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Every received broadcast starts a new web view for the fixed page with headType
            // true; the intent's extras are not read.
            Intent webIntent = new Intent(MainActivity.this, WebViewActivity.class);
            webIntent.putExtra("linkUrl", "https://mobile.example/bossapp_front/vip/index.html");
            webIntent.putExtra("headType", true);
            startActivity(webIntent);
        }

    }


}
