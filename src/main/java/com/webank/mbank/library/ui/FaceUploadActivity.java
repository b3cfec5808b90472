/*
 * Screen that uploads a recorded face video and returns the outcome to its caller. onCreate reads
 * the business ids and video path from the intent, starts a long progress animation and sends the
 * multipart upload. Both success and failure first run a 2-second fill animation, and only then
 * build a FaceVerifyResult, set it as the result and finish. Completed requests always come back
 * as RESULT_OK, so callers tell outcomes apart by the result's error code: 0 for success, -1 for
 * an empty result, -3 for a failed request. Leaving through the back area or the quit button
 * reports result code -2 instead.
 */
package com.webank.mbank.library.ui;

import android.content.Intent;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.webank.mbank.common.api.base.HtdCallback;
import com.webank.mbank.common.api.base.WbRestAdapterBuilder;
import com.webank.mbank.common.utils.Logger;
import com.webank.mbank.library.R;
import com.webank.mbank.library.faceverify.FaceVerifyProvider;
import com.webank.mbank.library.faceverify.FaceVerifyResult;
import com.webank.mbank.library.service.IUploadVideoService;
import com.webank.mbank.library.ui.component.ArcLoadingView;

import java.io.File;

import retrofit.client.Response;
import retrofit.mime.TypedFile;
import retrofit.mime.TypedString;

public class FaceUploadActivity extends BaseActionBarActivity {
    private String ecifNo = "";
    private String bizSeqNo = "";
    private String faceBizSeqNo = "";
    private String bizScene = "";
    private String videoPath;

    private ImageButton quitButton;
    private ImageView uploadGifView;
    private ArcLoadingView loadingView;
    private boolean isDestroyed = false;

    @Override
    protected int getTitleResId() {
        return R.string.title_activity_face_verify;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.d("FaceUploadActivity", "FaceUpload onCreate!");
        setContentView(R.layout.activity_face_verify_upload);

        // Order matters. The views must exist before the upload callbacks touch loadingView, and
        // the extras must be read before startUpload uses videoPath and the ids.
        bindViews();
        bindQuitListener();
        readIntentExtras();

        // The arc starts moving before the request goes out; whichever callback arrives ends it
        // with animateFill.
        loadingView.animateProgress(45000, 0.95f);
        startUpload(videoPath);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        isDestroyed = true;
    }

    private void startUpload(String path) {
        // new File(null) would throw a NullPointerException, so a missing path becomes an empty
        // string and the request is still built.
        if (TextUtils.isEmpty(path)) {
            Logger.w("videoPath is empty");
            path = "";
        }

        IUploadVideoService uploadVideoService = WbRestAdapterBuilder.create(IUploadVideoService.class, 65 * 1000);
        TypedFile typedFileArg = new TypedFile("video/mp4", new File(path));
        // On this screen the encryption flag is always 0 and the video flag is always 1.
        TypedString isEncryptArg = new TypedString("0");
        TypedString isVideo = new TypedString("1");
        TypedString bizSeqNoArg = new TypedString(bizSeqNo);
        TypedString faceBizSeqNoArg = new TypedString(faceBizSeqNo);
        TypedString ecifNoArg = new TypedString(ecifNo);
        TypedString bizSceneArg = new TypedString(bizScene);
        Logger.d("FaceUploadActivity", "faceBizSeqNo=" + faceBizSeqNo + ";ecifNo=" + ecifNo);
        HtdCallback<IUploadVideoService.Response> callback = createUploadCallback(path);
        uploadVideoService.upload(typedFileArg, bizSeqNoArg,
                faceBizSeqNoArg, ecifNoArg, bizSceneArg, isEncryptArg, isVideo, callback);

        Logger.i("upload file:" + path);
    }

    private HtdCallback<IUploadVideoService.Response> createUploadCallback(final String path) {
        // Neither branch finishes at once. Each waits for the 2000 ms fill to complete, so the
        // result is set only after the arc is full.
        HtdCallback<IUploadVideoService.Response> callback = new HtdCallback<IUploadVideoService.Response>() {
            @Override
            public void onSuccess(IUploadVideoService.Response model, Response response) {
                final IUploadVideoService.Response uploadResponse = model;
                //加载进度
                loadingView.animateFill(2000, new ArcLoadingView.AnimationEndListener() {
                    @Override
                    public void onComplete() {
                        IUploadVideoService.Result result = uploadResponse.getResult();
                        handleUploadResult(result);
                    }
                });

            }

            @Override
            public void onFailure(final String code, final String errorMsg, Response response) {
                //加载进度
                loadingView.animateFill(2000, new ArcLoadingView.AnimationEndListener() {
                    @Override
                    public void onComplete() {
                        finishWithError(code, errorMsg);
                    }
                });
            }
        };
        return callback;
    }


    private void finishWithError(String code, String msg) {
        FaceVerifyResult result = new FaceVerifyResult();
        // -3 marks a failed request. The server's code and message are passed through unchanged,
        // while the activity result stays RESULT_OK.
        result.setErrorCode(-3);
        result.setCode(code);
        result.setMsg(msg);
        Intent retIntent = new Intent();
        retIntent.putExtra(FaceVerifyProvider.FaceVerify_Intent_Result, result);
        setResult(RESULT_OK, retIntent);
        finish();
    }

    private void handleUploadResult(IUploadVideoService.Result ret) {
        FaceVerifyResult result = new FaceVerifyResult();
        // A success body without a result is still treated as an error, -1, with a local message.
        // faceId and ecifNo are set only when the result exists.
        if (ret != null) {
            result.setFaceId(ret.getFaceId());
            result.setEcifNo(ret.getEcifNo());
            result.setErrorCode(0);
        } else {
            result.setErrorCode(-1);
            result.setMsg(getString(R.string.face_error_result_empty));
        }
        Intent retIntent = new Intent();
        retIntent.putExtra(FaceVerifyProvider.FaceVerify_Intent_Result, result);
        setResult(RESULT_OK, retIntent);
        finish();
    }

    @Override
    protected void onReturnResult() {
        FaceVerifyResult result = new FaceVerifyResult();
        result.setIsFinishedGuide(true);
        Intent retIntent = new Intent();
        retIntent.putExtra(FaceVerifyProvider.FaceVerify_Intent_Result, result);
        setResult(-2, retIntent);
        if (FaceVerifyProvider.getFaceVerifyResultListener() != null) {
            FaceVerifyProvider.getFaceVerifyResultListener().onFinish(-2, retIntent);
        }
    }


    /**
     * 取消上传
     */
    public void cancelUpload() {
        // Unlike onReturnResult, this sends -2 with an empty intent and does not notify the
        // provider's listener.
        Intent retIntent = new Intent();
        setResult(-2, retIntent);
        finish();
    }

    private void bindViews() {
        quitButton = (ImageButton) findViewById(R.id.btnQuitRecord);
        loadingView = (ArcLoadingView) findViewById(R.id.loadingAlv_upload);
        uploadGifView = (ImageView) findViewById(R.id.upload_gif);

        Drawable drawable = uploadGifView.getDrawable();
        ((Animatable) drawable).start();
    }

    private void bindQuitListener() {
        quitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // The quit tap does nothing unless FaceVerifyActivity reports it is stopped.
                if (FaceVerifyActivity.IsStopped()) {
                    FaceUploadActivity.this.cancelUpload();
                }
            }
        });
    }

    /**
     * Each field keeps its default "" (or null for videoPath) when the extra is missing or empty.
     * bizSeqNo is read from the extras like the other fields.
     */
    private void readIntentExtras() {
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }

        Bundle extra = intent.getExtras();
        if (extra == null) {
            return;
        }
        // bizSeqNo is looked up with the provider's key constant while the others use literal
        // keys, so the sender must use these exact names. Each value is read twice, once to test
        // it and once to store it.
        if (!TextUtils.isEmpty(extra.getString(FaceVerifyProvider.KEY_BIZ_SEQ_NO))) {
            bizSeqNo = extra.getString(FaceVerifyProvider.KEY_BIZ_SEQ_NO);
        } else {
            Logger.w("upload bizSeqNo is empty");
        }
        if (!TextUtils.isEmpty(extra.getString("ecifNo"))) {
            ecifNo = extra.getString("ecifNo");
        } else {
            Logger.w("upload ecifNo is empty");
        }
        if (!TextUtils.isEmpty(extra.getString("faceBizSeqNo"))) {
            faceBizSeqNo = extra.getString("faceBizSeqNo");
        } else {
            Logger.w("upload faceBizSeqNo is empty");
        }
        if (!TextUtils.isEmpty(extra.getString("bizScene"))) {
            bizScene = extra.getString("bizScene");
        } else {
            Logger.w("upload bizScene is empty");
        }
        if (!TextUtils.isEmpty(extra.getString("videoPath"))) {
            videoPath = extra.getString("videoPath");
        } else {
            Logger.w("upload videoPath is empty");
        }
    }
}
