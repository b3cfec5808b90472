/*
 * Popup that offers to take a photo or pick an image from the gallery, then hands the outcome back
 * to its caller. The caller supplies "photoPath", where the camera writes, and "textview", which
 * is echoed back so the caller can tell which field asked. A gallery pick returns 222300 with the
 * picked image's data, and a photo returns 222301. The cancel button finishes with no result.
 */
package com.zensavan.superbossmb.wode.wuliu;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.estewardslib.base.BaseActivity;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.zensavan.superbossmb.R;

import java.io.File;

/***
 * 拍照或从相册选择图片
 *
 */
public class PopupPazhaoActivity extends BaseActivity {

    private TextView tv_popup_clean;
    private LinearLayout ll_popup_camera;
    private LinearLayout ll_popup_phone;
    private String textviewName;
    /**
     * Built in initData from "photoPath". Both the camera and gallery buttons dereference it.
     */
    private File photeFile;
    /**
     * Request codes that let onActivityResult tell the camera result from the gallery result.
     */
    private final int IMAGE_RESULT_CODE = 2;
    private final int PICK = 1;

    @Override
    protected void initView() {
        ll_popup_camera = (LinearLayout) findViewById(R.id.ll_popup_camera);
        ll_popup_phone = (LinearLayout) findViewById(R.id.ll_popup_phone);
        tv_popup_clean = (TextView) findViewById(R.id.tv_popup_clean);
    }

    @Override
    protected void setListener() {
        ll_popup_camera.setOnClickListener(new View.OnClickListener() {

            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // 调用照相机
                Intent iCamera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // EXTRA_OUTPUT asks the camera app to save the image at this file's Uri instead of
                // returning it in the result intent.
                iCamera.putExtra(MediaStore.EXTRA_OUTPUT,
                        Uri.fromFile(photeFile));

                startActivityForResult(iCamera, IMAGE_RESULT_CODE);
            }
        });

        ll_popup_phone.setOnClickListener(new View.OnClickListener() {

            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Removes the file at photoPath before picking, so that path holds no earlier
                // capture.
                photeFile.delete();

                Intent intent = new Intent(Intent.ACTION_PICK,
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(intent, PICK);
            }
        });

        tv_popup_clean.setOnClickListener(new View.OnClickListener() {

            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                finish();
            }
        });

    }

    @Override
    protected void initData() {
        textviewName = getIntent().getExtras().getString("textview");
        // new File(null) throws NullPointerException, so "photoPath" is required.
        photeFile = new File(getIntent().getExtras().getString("photoPath"));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is forwarded. A cancelled camera or gallery leaves this popup open.
        if (resultCode == Activity.RESULT_OK) {
            // A camera writing to EXTRA_OUTPUT may return null data, so an empty Intent is made to
            // carry the "textview" extra.
            if (data == null) {
                data = new Intent();
            }
            data.putExtra("textview", textviewName);
            switch (requestCode) {
                case PICK:
                    data.putExtra("textview", textviewName);
                    setResult(222300, data);

                    break;
                case IMAGE_RESULT_CODE:
                    setResult(222301, data);
                    break;
                default:
                    break;
            }

            // The popup closes only after a successful result.
            finish();
        }

    }

    @Override
    protected int getLayoutId() {
        return R.layout.wd_wuliu_activity_add_phone;
    }

}
