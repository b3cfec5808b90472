/*
 * Screen showing a QR code that links to the logged-in org's shop page. On Android 6.0 and later,
 * initView first asks for any of five runtime permissions not yet granted. It then registers the
 * activity with the application, reads an optional item detail from the intent extras and draws
 * the QR code from a URL built with the org id. If that detail has an image URL, initData fetches
 * it and records the outcome in imageLoaded. The close icon finishes the activity.
 */
package com.zensavan.superbossmb.wangdian.setting;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.example.estewardslib.base.BaseActivity;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.zensavan.superbossmb.BossApplication;
import com.zensavan.superbossmb.R;
import com.zensavan.superbossmb.util.CreatQcodeImageUtils;
import com.zensavan.superbossmb.wangdian.spgl.bean.CommoditySxjListItemDetail;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.umeng.socialize.media.UMWeb;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能:分享对话框
 */

public class ShopCodeActivity extends BaseActivity {

    /**
     * Request code sent with the permission request. onRequestPermissionsResult handles only this
     * code and passes any other to the superclass.
     */
    public final int REQUEST_CODE_SOME_FEATURES_PERMISSIONS = 1;

    private ImageView iv_share_close;
    private ImageView qcodeImage;

    private UMWeb web;
    private CommoditySxjListItemDetail detail;
    /**
     * Set only by the callbacks in isNetworkImage; it stays false until a fetch succeeds.
     */
    boolean imageLoaded = false;

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CODE_SOME_FEATURES_PERMISSIONS:
                // Results are only logged per permission, and the screen behaves the same whether
                // they are granted or denied. grantResults is indexed in step with permissions.
                for (int i = 0; i < permissions.length; i++) {
                    if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                        Log.e("TTT", "Permissions --> Permission Granted: " + permissions[i]);
                    } else if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                        Log.e("TTT", "Permissions --> Permission Denied: " + permissions[i]);
                    }
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }

    }

    @SuppressLint("NewApi")
    @Override
    protected void initView() {
        // checkSelfPermission and requestPermissions exist from API 23 on, which is why they sit
        // behind this check and why NewApi is suppressed. Older versions skip straight to the rest
        // of initView.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int checkSelfPermission = this.checkSelfPermission(Manifest.permission.CAMERA);
            int checkSelfPermission1 = this.checkSelfPermission(Manifest.permission.CALL_PHONE);
            int checkSelfPermission3 = this.checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE);
            int checkSelfPermission4 = this.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            int checkSelfPermission5 = this.checkSelfPermission(Manifest.permission.MOUNT_UNMOUNT_FILESYSTEMS);
            List<String> mPermissionList = new ArrayList<>();
            if (checkSelfPermission != PackageManager.PERMISSION_GRANTED) {
                mPermissionList.add(Manifest.permission.CAMERA);
            }
            if (checkSelfPermission1 != PackageManager.PERMISSION_GRANTED) {
                mPermissionList.add(Manifest.permission.CALL_PHONE);
            }
            if (checkSelfPermission3 != PackageManager.PERMISSION_GRANTED) {
                mPermissionList.add(Manifest.permission.READ_EXTERNAL_STORAGE);
            }
            if (checkSelfPermission4 != PackageManager.PERMISSION_GRANTED) {
                mPermissionList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
            if (checkSelfPermission5 != PackageManager.PERMISSION_GRANTED) {
                mPermissionList.add(Manifest.permission.MOUNT_UNMOUNT_FILESYSTEMS);
            }
            // The request is sent only when something is missing, and only for the missing
            // permissions. Its answer arrives later in onRequestPermissionsResult and does not
            // hold up the QR code below.
            if (!mPermissionList.isEmpty()) {
                String[] permissions = mPermissionList.toArray(new String[mPermissionList.size()]);//将List转为数组
                this.requestPermissions(permissions, REQUEST_CODE_SOME_FEATURES_PERMISSIONS);

            }
        }

        BossApplication.getApplication().addActivity(this);
        if (getIntent() != null && getIntent().getExtras() != null) {
            // The extra is optional. Without it, detail stays null and initData skips the image
            // fetch.
            this.detail = (CommoditySxjListItemDetail) getIntent().getExtras().getSerializable("CommoditySxjListItemDetail");
        }

        iv_share_close = (ImageView) findViewById(R.id.iv_share_close);
        qcodeImage = (ImageView) findViewById(R.id.qcodeImage);
        // The QR content depends only on loginUser.orgid, not on detail.
        qcodeImage.setImageBitmap(CreatQcodeImageUtils.createQRImage("http://wsc.example/shopping/index.html?orgid="+ BossApplication.loginUser.orgid));

    }

    @Override
    protected void setListener() {
        iv_share_close.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                /*关闭对话框*/
                finish();
            }
        });
    }

    @Override
    protected void initData() {
        // With no detail, or a null or empty image URL, no request is made and imageLoaded stays
        // false.
        if (detail != null && detail.imgurl != null && !detail.imgurl.equals("")) {
            isNetworkImage(detail.imgurl);
        }


    }

    /**
     * Sends an asynchronous GET with empty params to the given URL. The body is only logged, and
     * imageLoaded becomes true on success or false on failure.
     */
    public void isNetworkImage(String url) {
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        client.get(this.getApplicationContext(), url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, String content) {
                super.onSuccess(statusCode, content);
                com.umeng.socialize.utils.Log.i("string域名分享",content);

                imageLoaded = true;
            }

            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
                imageLoaded = false;
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.wd_activity_share_code;
    }
}
