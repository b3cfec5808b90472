/*
 * Runs a face-verification screen that records the user reading an eight-character code from a
 * session service and passes the video on for upload. onCreate binds views and starts the camera,
 * then either shows a guide or starts scanning. The start button runs a 3.5-second ready bar and
 * the session request together, and the code is shown only once both have finished. animHandler
 * messages and animator listeners step through the characters; after the last one, recording
 * stops, recordCheckHandler polls for the file, its size is checked, and startUpload hands it on.
 * Outcomes that end the screen go to setResult and the FaceVerifyProvider listener before
 * finish().
 */
package com.webank.mbank.library.ui;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.media.AudioManager;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.webank.mbank.common.api.base.HtdCallback;
import com.webank.mbank.common.api.base.WbRestAdapterBuilder;
import com.webank.mbank.common.utils.Logger;
import com.webank.mbank.library.R;
import com.webank.mbank.library.faceverify.FaceVerifyProvider;
import com.webank.mbank.library.faceverify.FaceVerifyResult;
import com.webank.mbank.library.permission.AudioPermissionChecker;
import com.webank.mbank.library.permission.CameraPermissionCheckUtil;
import com.webank.mbank.library.service.GuideCallBackListener;
import com.webank.mbank.library.service.IFaceVerifySessionService;
import com.webank.mbank.library.ui.camera.CameraRecorder;
import com.webank.mbank.library.ui.camera.PreviewFrameLayout;
import com.webank.mbank.library.ui.component.ConfirmDialog;
import com.webank.mbank.library.ui.component.HomeKeyWatcher;

import java.io.File;

import retrofit.client.Response;

/**
 * Implements GuideCallBackListener so the guide fragment can report whether the guide was
 * completed (guideCall) and when it closed (onGuideFinished), which starts the scan animation.
 */
public class FaceVerifyActivity extends BaseActionBarActivity implements GuideCallBackListener {
    /**
     * Code string from the session response. Each character picks the image_num and small_img
     * drawables, so a drawable must exist for every character; otherwise getIdentifier returns 0.
     */
    private String lipStr;
    private HomeKeyWatcher homeKeyWatcher;
    private CameraRecorder camera;

    /**
     * Required values are copied in by parseIntentExtras and forwarded in startUpload. extInfo and
     * extendValue are never assigned in this class, so they are sent as empty strings.
     */
    private String ecifNo = "";
    private String reserved = "";
    private String faceBizSeqNo = "";
    private String bizScene = "";
    private String extInfo = "";
    private String extendValue = "";

    //预览Frame
    private PreviewFrameLayout previewLayout;
    private RelativeLayout mainBackground;
    //布局控件
    private ImageButton startButton;
    private ImageButton startButtonGrey;
    private ImageView recordingButton;
    private SurfaceView previewSurface;
    private TextView wordText;
    private ImageView readingWordImage;
    private View readingWordLayout;
    private ImageView readyText;
    private ImageView readyTextChanged;
    private ImageView idCardFrame;
    private ImageView idCardFrameRed;
    private ImageView scanLine;
    private ImageView scanLineRed;
    //音量
    private SoundPool soundPool;

    //倒计时Timer
    private CountDownTimer readyTimer;

    //动画效果播放到哪个进度
    private int nowNum = 0;

    //录像完成检查点
    private int recordCheckCount = 0;

    //帧动画播放队列
    private Animator bigFadeInAnimator;
    /**
     * Rebuilt by initBigTextAnimators and prepareSmallTextAnim. The small animators target the
     * faceStar/faceWord views for one index and are replaced for every character.
     */
    private Animator bigFadeOutAnimator;
    private Animator smallFadeInAnimator;
    private Animator smallFadeOutAnimator;
    //动画播放
    private AnimatorSet smallTextAnimatorSet;
    /**
     * readyAnimatorSet plays the star fade-out and then the word fade-in for one index.
     * smallTextAnimatorSet runs that pair together with the big fade-in, and it is the set that
     * message 200 starts.
     */
    private AnimatorSet readyAnimatorSet;

    /**
     * Set by tryAgain; onCreate skips the guide fragment when it is true.
     */
    private boolean retry = false;
    /**
     * True once the ready timer has shown the progress dialog, so the session callbacks know to
     * dismiss it.
     */
    private boolean progressShown = false;
    /**
     * A single instance, shown from the ready timer only while the session request is still
     * pending.
     */
    final LogoProgressDialog progressDialog = LogoProgressDialog.newInstance();

    private Toast toast;
    /**
     * Set by cameraListener for any error code it does not handle; it only changes logging in the
     * camera-start branch.
     */
    private boolean cameraErrorOccurred = false;
    /**
     * Filled in onCreate by checkPermission. cameraListener uses these flags to choose between the
     * settings dialog and an error result.
     */
    private boolean hasAudioPermission;
    private boolean hasCameraPermission;
    /**
     * Acquired in onResume and released in onPause, so it is held only while the screen is in the
     * foreground.
     */
    private WakeLockManager idleTimer = new WakeLockManager(120000);


    /**
     * Two gates for the code animation. readyFinished is set when the ready bar ends and
     * requestDone when the session call returns; whichever arrives second starts startNumberShow.
     * Both are cleared on every start-button click.
     */
    private boolean readyFinished = false;
    private boolean requestDone = false;


    /**
     * Returns the static stopped flag, which onStart clears and onStop sets. Because the flag is
     * static, it reflects the last instance to change it.
     */
    public static boolean IsStopped() {
        return stopped;
    }

    /**
     * True between onPause and onResume. The animator end listeners, startNumberShow and the
     * session success callback all return early while it is set.
     */
    private boolean paused;
    private static boolean stopped = true;

    /**
     * Read from the isShowGuide extra. It decides whether onCreate shows the guide fragment or
     * starts scanning directly. guideFinished is copied into every FaceVerifyResult built later.
     */
    private boolean showGuide;
    private boolean guideFinished;
    /**
     * Read from the isPlayVoice extra; when true, startScanAnim plays the guide sound.
     */
    private boolean playVoiceEnabled;


    /**
     * 跟新布局
     */
    private void updateLayoutForState(int state) {
        // Switches view visibility for a numbered state: 2 while the code is requested and read, 1
        // after a restart, 4 once upload starts, and 6 to reset to the pre-start layout. Any other
        // value changes nothing. For example, requestLips passes 2, which hides both start buttons
        // and shows the reading layout.
        if (state == 2) {

            startButton.setVisibility(View.INVISIBLE);
            startButtonGrey.setVisibility(View.INVISIBLE);
            wordText.setVisibility(View.INVISIBLE);
            readingWordImage.setVisibility(View.VISIBLE);

            readingWordLayout.setVisibility(View.VISIBLE);

            //是否给出红脸提示
            if (scanLineRed.getVisibility() == View.VISIBLE) {
                // While the red face warning is showing, its views are made fully transparent
                // instead of hidden, so their visibility stays as it was.
                scanLineRed.setAlpha(0.0f);
                idCardFrameRed.setAlpha(0.0f);
            }

        } else if (state == 1) {
            startButton.setVisibility(View.VISIBLE);
            // The recording indicator is hidden and its frame animation stopped. Its drawable must
            // be an AnimationDrawable, or the cast on the next line fails.
            recordingButton.setVisibility(View.INVISIBLE);
            ((AnimationDrawable) recordingButton.getDrawable()).stop();
            wordText.setVisibility(View.VISIBLE);
            readingWordImage.setVisibility(View.INVISIBLE);
            readingWordLayout.setVisibility(View.INVISIBLE);

        } else if (state == 4) {
            readingWordImage.setVisibility(View.INVISIBLE);
            recordingButton.setVisibility(View.INVISIBLE);
            ((AnimationDrawable) recordingButton.getDrawable()).stop();
            startButton.setVisibility(View.INVISIBLE);
            wordText.setVisibility(View.INVISIBLE);
            scanLine.setVisibility(View.INVISIBLE);
            scanLineRed.setVisibility(View.INVISIBLE);

        } else if (state == 6) {
            //恢复人脸框初始状态
            idCardFrameRed.setVisibility(View.INVISIBLE);
            idCardFrame.setImageResource(R.drawable.dtct_face_outline_blue);
            scanLine.setVisibility(View.VISIBLE);

            readingWordImage.setAlpha(0.0f);
            readyText.setVisibility(View.INVISIBLE);
            readyTextChanged.setVisibility(View.INVISIBLE);
            startButton.setVisibility(View.VISIBLE);
            wordText.setVisibility(View.VISIBLE);
            readingWordImage.setVisibility(View.INVISIBLE);
            readingWordLayout.setVisibility(View.INVISIBLE);

            // Resets every character slot and restarts the animator chain and the camera scan, so
            // state 6 leaves the screen ready for another press of the start button.
            resetBigNumbers();

        }

    }


    private void notifyResult(Intent resultIntent) {
        // Calls the listener only when one is registered and always passes RESULT_OK; the real
        // outcome is inside the FaceVerifyResult extra.
        if (FaceVerifyProvider.getFaceVerifyResultListener() != null) {
            FaceVerifyProvider.getFaceVerifyResultListener().onFinish(RESULT_OK, resultIntent);
        }
    }

    private void finishWithError(String msg, int errorcode) {
        // Failures are reported with RESULT_OK, not a failure code, so the caller must read msg
        // and errorCode from the FaceVerifyResult. For example, a 401 session failure arrives as
        // RESULT_OK with errorCode 30401.
        FaceVerifyResult result = new FaceVerifyResult();
        result.setIsFinishedGuide(guideFinished);
        result.setMsg(msg);
        result.setErrorCode(errorcode);
        Intent intent = new Intent();
        intent.putExtra(FaceVerifyProvider.FaceVerify_Intent_Result, result);
        setResult(RESULT_OK, intent);
        notifyResult(intent);
        finish();
    }

    private void showPermissionDialog(boolean used1, boolean used2) {

        // Picks the message from the two flags, camera first and audio second. Both missing gives
        // permission_all, audio missing gives permission_audio, and camera missing alone gives
        // permission_vidio. Every caller reaches this with at least one flag false.
        String tipString = getString(
                (!used1 && !used2) ? R.string.permission_all : !used2 ? R.string.permission_audio : R.string.permission_vidio);

        // The dialog is built once and then reused, so later calls show it again with the message
        // chosen the first time.
        if (permissionDialog == null) {
            if (this == null) {
                //当前界面已经销毁,就不弹框了
                return;
            }
            permissionDialog = new ConfirmDialog(this)
                    .setTitleText(getString(R.string.tips))
                    .setTipText(tipString)
                    .setYesText(getString(R.string.confirm));
            permissionDialog.setListener(new ConfirmDialog.ConfirmListener() {
                @Override
                public void onYes() {
                    Logger.d("FaceVerifyActivity", "用户去设置权限了");
                    if (permissionDialog != null) {
                        permissionDialog.dismiss();
                    }
                    // 调转到应用Details界面
                    Intent intent = new Intent();
                    // Opens this app's page in system settings so the user can grant the
                    // permission. The intent is started with FLAG_ACTIVITY_NEW_TASK.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // API 9 and above use the public details-settings action with a package: URI.
                    // Older versions target the settings component directly by class name.
                    if (Build.VERSION.SDK_INT >= 9) {
                        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        intent.setData(Uri.fromParts("package", getPackageName(), null));
                    } else if (Build.VERSION.SDK_INT <= 8) {
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
                        intent.putExtra("com.android.settings.ApplicationPkgName", getPackageName());
                    }
                    startActivity(intent);
                    // Going to settings also ends verification as a user cancel, which reports
                    // result -2.
                    canceledByUser(guideFinished);
                }

                @Override
                public void onNo() {

                }
            });

        }
        // The dialog is not shown once finish() has been called, for example after parameterError.
        if (!isFinishing()) {
            if (permissionDialog instanceof Dialog) {
                VdsAgent.showDialog((Dialog)permissionDialog);
            } else {
                permissionDialog.show();
            }
        }

    }


    private ConfirmDialog permissionDialog;

    /**
     * 准备跳字动画
     *
     * @param index 动画进度序号
     */
    private void prepareSmallTextAnim(final int index) {
        // Builds the animators for one index. The star view fades out, its end listener swaps the
        // word view to that character's small_img drawable, and then the word fades in. With index
        // 3 and lipStr "40718263", it uses faceStar3 and faceWord3 and sets small_img1.
        // bigFadeInAnimator must already exist, because it is bundled into smallTextAnimatorSet.
        Logger.d("FaceVerifyActivity", "Init small text animator!");
        int wordViewId = getResources().getIdentifier("faceWord" + index, "id", getPackageName());
        int wordStarId = getResources().getIdentifier("faceStar" + index, "id", getPackageName());
        final ImageView wordView = (ImageView) findViewById(wordViewId);
        final ImageView starView = (ImageView) findViewById(wordStarId);

        //加载动画
        smallFadeInAnimator = AnimatorInflater.loadAnimator(this, R.animator.small_text_fadein_animator);
        smallFadeInAnimator.setTarget(wordView);

        smallFadeOutAnimator = AnimatorInflater.loadAnimator(this, R.animator.small_text_fadeout_animator);
        smallFadeOutAnimator.setTarget(starView);
        smallFadeOutAnimator.addListener(new SimpleAnimatorListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                //乱跳字动画结束时，设置对应的数字图片
                if (index < 8) {
                    // lipStr is read only when the fade-out ends, so this set can be built in
                    // onCreate before any code has arrived, as long as it is not started.
                    int lipsImageId = getResources().getIdentifier("small_img" + lipStr.charAt(index), "drawable", getPackageName());
                    wordView.setImageResource(lipsImageId);
                }
            }
        });
        readyAnimatorSet = new AnimatorSet();
        // The star fades out first and the word fades in after it; this pair runs alongside the
        // big character fade-in.
        readyAnimatorSet.playSequentially(smallFadeOutAnimator, smallFadeInAnimator);
        smallTextAnimatorSet = new AnimatorSet();
        smallTextAnimatorSet.playTogether(bigFadeInAnimator, readyAnimatorSet);
    }

    private boolean isReady() {
        // Both the ready bar and the session request must have finished before the code starts.
        return readyFinished && requestDone;
    }

    private void parseIntentExtras() {
        // When the intent has no extras at all, nothing is checked, and showGuide and
        // playVoiceEnabled keep their false defaults.
        if (getIntent() != null && getIntent().getExtras() != null) {
            Bundle extras = getIntent().getExtras();
            // Parsing stops at the first empty required value and ends the activity through
            // parameterError with result -8; any later values are not read.
            if (TextUtils.isEmpty(extras.getString("ecifNo"))) {
                Logger.w("ecifNo is empty");
                parameterError(guideFinished, "ecifNo is empty");
                return;
            } else {
                ecifNo = extras.getString("ecifNo");
            }
            if (TextUtils.isEmpty(extras.getString("faceBizSeqNo"))) {
                Logger.w("faceBizSeqNo is empty");
                parameterError(guideFinished, "faceBizSeqNo is empty");
                return;
            } else {
                faceBizSeqNo = extras.getString("faceBizSeqNo");
            }
            if (TextUtils.isEmpty(extras.getString("bizScene"))) {
                Logger.w("bizScene is empty");
                parameterError(guideFinished, "bizScene is empty");
                return;
            } else {
                bizScene = extras.getString("bizScene");
            }
            // Both flags default to true when their key is absent from the extras.
            showGuide = extras.getBoolean("isShowGuide", true);
            playVoiceEnabled = extras.getBoolean("isPlayVoice", true);

        }


    }

    private void bindViews() {
        // Looks up every view once. readingWordLayout starts invisible and the preview frame is
        // set to a 4:3 ratio. This must run before startBigNumAnim and the CameraRecorder setup,
        // which both use these fields.
        previewLayout = (PreviewFrameLayout) findViewById(R.id.previewLayout);
        mainBackground = (RelativeLayout) findViewById(R.id.background_main);
        startButton = (ImageButton) findViewById(R.id.start_btn);
        recordingButton = (ImageView) findViewById(R.id.recording_btn);
        previewSurface = (SurfaceView) findViewById(R.id.id_detection_preview);
        wordText = (TextView) findViewById(R.id.tvWord);
        readingWordImage = (ImageView) findViewById(R.id.ivReadingWord);
        readingWordLayout = findViewById(R.id.readingWordLlTvs);
        readingWordLayout.setVisibility(View.INVISIBLE);
        readyText = (ImageView) findViewById(R.id.ready_text);
        readyTextChanged = (ImageView) findViewById(R.id.ready_text_changed);
        idCardFrame = (ImageView) findViewById(R.id.id_card_frame_iv);
        idCardFrameRed = (ImageView) findViewById(R.id.id_card_frame_iv_red);
        startButtonGrey = (ImageButton) findViewById(R.id.start_btn_grey);
        scanLine = (ImageView) findViewById(R.id.scan_line);
        scanLineRed = (ImageView) findViewById(R.id.scan_line_red);
        previewLayout.setAspectRatio(1.3333333333333333);
    }


    private void startScanAnim() {
        // Shows a toast asking the user to keep their face in the outline and shows the grey start
        // button. After 2 seconds it plays the optional voice, starts camera scanning, and sets
        // both scan lines sweeping down 2500 px every 3 seconds, repeating forever.
        Logger.d("FaceVerifyActivity", "startScanAnim");
        idCardFrame.setImageResource(R.drawable.dtct_face_outline_white);
        startButtonGrey.setVisibility(View.VISIBLE);
        //气泡持续时长
        toast = Toast.makeText(FaceVerifyActivity.this, R.string.keep_face_in, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        if (toast instanceof Toast) {
            VdsAgent.showToast(toast);
        } else {
            toast.show();
        }
        //人脸框扫描动画
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                Logger.d("FaceVerifyActivity", "人脸放在框内Toast提示结束！");
                if (playVoiceEnabled) {
                    playVoice();
                }
                camera.startScan();
                // The normal and red lines run the same animation, so they stay aligned whichever
                // one is visible.
                ObjectAnimator mAnimator = ObjectAnimator.ofFloat(scanLine, "translationY",
                        new float[]{0.0f, 2500.0f});
                mAnimator.setDuration(3000L);
                mAnimator.setRepeatCount(ValueAnimator.INFINITE);
                mAnimator.setRepeatMode(ValueAnimator.RESTART);
                mAnimator.start();

                ObjectAnimator mAnimatorRed = ObjectAnimator.ofFloat(scanLineRed, "translationY",
                        new float[]{0.0f, 2500.0f});
                mAnimatorRed.setDuration(3000L);
                mAnimatorRed.setRepeatCount(ValueAnimator.INFINITE);
                mAnimatorRed.setRepeatMode(ValueAnimator.RESTART);
                mAnimatorRed.start();
            }
        }, 2000L);
    }


    /**
     * Receives the result of the session request started by requestLips. Both outcomes set
     * requestDone; the failure path always dismisses a shown progress dialog, and the success path
     * does so unless the screen is paused.
     */
    private class SessionRequestCallback extends HtdCallback<IFaceVerifySessionService.Response> {

        @Override
        public void onSuccess(@SuppressWarnings("NullableProblems") IFaceVerifySessionService.Response responseData,
                              Response response) {
            onSessionSuccess(responseData, response);
        }

        private void onSessionSuccess(IFaceVerifySessionService.Response responseData,
                                      Response response) {


            Logger.d("startRequestLips");
            // This flag is set before the paused check, so the request counts as done even when
            // this callback returns early while the screen is paused.
            requestDone = true;

            // If the screen was paused while waiting, the ready bar is cancelled and the layout
            // reset. The code is dropped and no recording starts.
            if (paused) {
                Logger.d("request onSuccess ispaused");
                stopReadyAnim();
                return;
            }
            if (progressShown && progressDialog != null) {
                progressDialog.dismissAllowingStateLoss();
            }
            IFaceVerifySessionService.Result data = responseData.getResult();

            // A null raw response is reported as 30000. A missing result adds the HTTP status to
            // that, so status 200 gives 30200.
            if (response == null) {
                finishWithError("IFaceVerifySessionService success but response is null!", 30000);
                return;
            }

            if (data == null) {
                Logger.e("FaceVerifyActivity", "IFaceVerifySessionService result is null!");
                finishWithError("IFaceVerifySessionService success but result is null!", 30000 + response.getStatus());
                return;
            }

            lipStr = data.getLips();

            Logger.d("get lipstr: " + lipStr);

            // An empty code ends with -6 here; the exact length of 8 is checked later, in
            // startNumberShow.
            if (lipStr == null || lipStr.length() == 0) {
                Logger.e("FaceVerifyActivity", "lipStr error!");

                finishWithError(getString(R.string.face_error_lips_fail) + ":lipStr == null or lipStr.length() == 0", -6);
                return;
            }
            // Recording starts as soon as a valid code arrives, possibly while the ready bar is
            // still running. If the bar has already ended, the code starts at once; otherwise the
            // timer's onFinish starts it.
            camera.startRecording();
            if (isReady()) {
                Logger.d("Ready animation finished");
                startNumberShow();
            }
        }

        @Override
        public void onFailure(@SuppressWarnings("NullableProblems") String msg, String errorCode, Response response) {

            Logger.d("startRequestLips failed");

            // Marking the request done here also stops the ready timer's onFinish from showing the
            // progress dialog when the failure arrives first.
            requestDone = true;

            if (progressShown && progressDialog != null) {
                progressDialog.dismissAllowingStateLoss();
            }
            // The HTTP status is folded into the error code. A 401 uses the token-expired message
            // and gives 30401; any other status, such as 500, gives 30500 with the server
            // errorCode in the message; no response at all gives 30000.
            if (response != null) {
                if (response.getStatus() == 401) {
                    finishWithError(getString(R.string.token_expired), 30000 + response.getStatus());
                } else {
                    finishWithError(getString(R.string.face_error_lips_fail) + ": " + errorCode, 30000 + response.getStatus());
                }

            } else {
                finishWithError(getString(R.string.face_error_lips_fail), 30000);
            }

        }

    }


    /**
     * startRecordingButton OnClickListener
     */
    private void setupStartButton() {
        // Each click restarts the whole attempt. Both gates are cleared, face checking is frozen,
        // the guide voice is released, and the ready bar and the session request run at the same
        // time.
        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                readyFinished = false;
                requestDone = false;
                camera.setFaceCheckFrozen(true);
                //播放Ready动画
                releaseVoice();
                startReadyTimer();
                // 向后台获取随机数
                Logger.d("startRequestLips");
                requestLips();
                idCardFrame.setImageResource(R.drawable.dtct_face_outline_read);
            }
        });
    }

    private void checkRecordFile() {
        // Accepts the video only if it is between 200,000 and 5,000,000 bytes inclusive. A missing
        // path or an out-of-range size is passed to camera.notifyError with -10, and
        // cameraListener maps -10 to a -7 error result. A file that does not exist has length 0
        // and counts as too small. A 150,000-byte file is rejected; a 1,000,000-byte file goes to
        // startUpload.
        Logger.d("FaceVerifyActivity", "checkRecordFileSize");
        if (camera == null) {
            return;
        }
        if (camera.getVideoFilePath() == null) {
            Logger.e("FaceVerifyActivity", "mCamera.getMediaFile is null!");
            camera.notifyError(-10, "The Record File Path is null!");
            return;
        }

        File recordFile = new File(camera.getVideoFilePath());

        if (recordFile.length() < 200000L) {
            Logger.e("FaceVerifyActivity", "The Record File Size is too Small!");
            camera.notifyError(-10, "The Record File Size is too Small!");
            return;

        } else if (recordFile.length() > 5000000L) {
            Logger.e("FaceVerifyActivity", "The Record File Size is too Big!");
            camera.notifyError(-10, "The Record File Size is too Big!");
            return;
        }

        startUpload();

    }

    private void scheduleRecordCheck() {
        // Posts a message so checkRecordFinished runs on the next handler turn, and counts the
        // attempt. recordCheckHandler ignores the what value.
        Logger.d("FaceVerifyActivity", "sendMsgToCheckRecordIsStopped!");
        Message msg = new Message();
        msg.what = 9;
        recordCheckHandler.sendMessage(msg);
        recordCheckCount++;
    }

    private void checkRecordFinished() {
        // Polls until CameraRecorder reports that recording has stopped, retrying every 250 ms.
        // With recordCheckCount starting at 0, calls at counts 0 to 5 each wait once; the seventh
        // call, at count 6, checks the file anyway, about 1.5 s after the first.
        Logger.d("FaceVerifyActivity", "checkRecordIsFinished!");
        if (CameraRecorder.isRecordingStopped()) {
            checkRecordFile();
            return;
        }
        if (recordCheckCount <= 5) {
            recordCheckHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    scheduleRecordCheck();
                }
            }, 250L);
        } else {
            Logger.e("FaceVerifyActivity", "error: media record do not finish, but check start======================");
            checkRecordFile();
        }
    }

    private void requestLips() {
        // Sends a session request with needActive "0" and the ecifNo from the intent; the response
        // goes to SessionRequestCallback. The layout switches to state 2 right away, without
        // waiting for the response.
        IFaceVerifySessionService service = WbRestAdapterBuilder.create(IFaceVerifySessionService.class);
        SessionRequestCallback requestCallback = new SessionRequestCallback();
        IFaceVerifySessionService.Request request = new IFaceVerifySessionService.Request();
        request.setNeedActive("0");
        request.setEcifNo(ecifNo);
        service.requestSeesion(request, requestCallback);
        updateLayoutForState(2);
    }

    private void startReadyTimer() {
        // Shows a ready bar that fills over 3.5 seconds. readyTextChanged starts at zero width and
        // grows toward readyText's measured width on each 10 ms tick.
        Logger.d("Start Timer Ready Show！");
        readyText.setVisibility(View.VISIBLE);
        readyTextChanged.setVisibility(View.VISIBLE);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                0, RelativeLayout.LayoutParams.WRAP_CONTENT);
        readyTextChanged.setLayoutParams(params);
        // measure(0, 0) uses unspecified measure specs, so readyText's width is known even before
        // layout has run.
        readyText.measure(0, 0);
        final int readyWidth = readyText.getMeasuredWidth();
        readyTimer = new CountDownTimer(3500L, 10L) {
            //每局倒计时结束的处理
            @Override
            public void onFinish() {
                Logger.d("FaceVerifyActivity", "Ready Show END!");
                // At the end the bar keeps the width reached on the last tick, then the recording
                // indicator starts.
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                        readyTextChanged.getWidth(), RelativeLayout.LayoutParams.WRAP_CONTENT);
                readyTextChanged.setLayoutParams(params);

                readyFinished = true;

                readyText.setVisibility(View.INVISIBLE);
                readyTextChanged.setVisibility(View.INVISIBLE);
                recordingButton.setVisibility(View.VISIBLE);
                ((AnimationDrawable) recordingButton.getDrawable()).start();

                // If the session has not answered yet, the progress dialog covers the wait, and
                // progressShown tells the callback to dismiss it.
                if (!requestDone) {
                    LogoProgressDialog dlgProgress = progressDialog;
                    FragmentManager fragmentManager = getFragmentManager();
                    if (dlgProgress instanceof DialogFragment) {
                        VdsAgent.showDialogFragment((DialogFragment)dlgProgress, fragmentManager, "LogoProgressDialog");
                    } else {
                        dlgProgress.show(fragmentManager, "LogoProgressDialog");
                    }
                    progressShown = true;
                }

                // If the request has already finished, the code starts 300 ms after the bar ends;
                // otherwise onSessionSuccess starts it.
                if (isReady()) {
                    Logger.d("Ready animation finished");
                    new Handler().postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            startNumberShow();
                        }
                    }, 300L);
                }
            }

            @Override
            public void onTick(long millisUntilFinished) {
                // The width is the elapsed fraction times the full width. With readyWidth 200 px
                // and 1750 ms left, (3500-1750)/3500 × 200 = 100 px.
                float result = (3500L - millisUntilFinished) / 3500.0f * readyWidth;

                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                        (int) result, RelativeLayout.LayoutParams.WRAP_CONTENT);
                readyTextChanged.setLayoutParams(params);
                mainBackground.invalidate();

            }
        };
        readyTimer.start();
    }


    /**
     * 重置乱数图片
     */
    private void resetBigNumbers() {
        // Restores all eight slots: each star fully visible and each character view transparent.
        // Every id from faceStar0 to faceStar7 and faceWord0 to faceWord7 must exist in the
        // layout, or findViewById returns null here.
        for (int i = 0; i < 8; ++i) {
            int wordViewId = getResources().getIdentifier("faceWord" + i, "id", getPackageName());
            int wordStarId = getResources().getIdentifier("faceStar" + i, "id", getPackageName());
            ImageView wordView = (ImageView) findViewById(wordViewId);
            ImageView starView = (ImageView) findViewById(wordStarId);
            starView.setAlpha(1.0f);
            wordView.setAlpha(0.0f);
        }

        // nowNum goes back to the first character before the animators are rebuilt for index 0.
        nowNum = 0;
        startBigNumAnim();
        camera.startScan();
    }

    /**
     * 开始跳字动画
     */
    private void startBigNumAnim() {
        // The big animators must be built first, because prepareSmallTextAnim bundles
        // bigFadeInAnimator into smallTextAnimatorSet.
        initBigTextAnimators(); //初始化
        prepareSmallTextAnim(nowNum);
    }

    /**
     * Supplies empty versions of the three callbacks that are not needed, so each subclass only
     * writes onAnimationEnd.
     */
    private abstract static class SimpleAnimatorListener implements Animator.AnimatorListener {
        @Override
        public void onAnimationStart(Animator animation) {

        }

        @Override
        public void onAnimationRepeat(Animator animation) {

        }

        @Override
        public void onAnimationCancel(Animator animation) {

        }
    }

    private void initBigTextAnimators() {
        // The two big animators drive the timing for each character. When the fade-in ends,
        // message 100 reveals the big character, message 300 starts the fade-out one second later,
        // and for indexes below 7, message 200 at 1.2 seconds starts whatever smallTextAnimatorSet
        // holds at that moment. The fade-out's end advances nowNum and rebuilds that set for the
        // new index; after the eighth character, it stops recording instead.
        Logger.d("FaceVerifyActivity", "Init big text animator!");
        //加载动画
        bigFadeInAnimator = AnimatorInflater.loadAnimator(
                FaceVerifyActivity.this, R.animator.big_text_fadein_animator);
        bigFadeInAnimator.setTarget(readingWordImage);
        bigFadeInAnimator.addListener(new SimpleAnimatorListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (paused) {
                    return;
                }
                Logger.d("bigText FadeIn End!");
                animHandler.sendEmptyMessage(100);
                animHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Logger.d("bigText FadeOut Begin!");
                        animHandler.sendEmptyMessage(300);
                    }
                }, 1000L);

                // Index 7 is the last of eight, so no next-character message is posted for it; its
                // fade-out end moves on to stopping the recording.
                if (nowNum < 7) {
                    animHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Logger.d("--------------MESSAGE_BIG_NUM_BEGIN-----------------");
                            animHandler.sendEmptyMessage(200);
                        }
                    }, 1200L);
                }

            }
        });

        bigFadeOutAnimator = AnimatorInflater.loadAnimator(
                FaceVerifyActivity.this, R.animator.big_text_fadeout_animator);
        bigFadeOutAnimator.setTarget(readingWordImage);
        bigFadeOutAnimator.addListener(new SimpleAnimatorListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                //乱数跳字动画结束
                if (paused) {
                    return;
                }
                Logger.d("bigText FadeOut End!");
                Logger.d("mNowNum is" + nowNum);
                // nowNum advances here, once per character. After index 7 it becomes 8, and the
                // else branch ends the recording.
                nowNum++;
                if (nowNum < 8) {
                    // Loads the big image for the new character before its small animators are
                    // prepared; for example, image_num5 when lipStr.charAt(nowNum) is '5'.
                    int lipsImageId = getResources().getIdentifier("image_num" + lipStr.charAt(nowNum), "drawable", getPackageName());
                    readingWordImage.setImageResource(lipsImageId);
                    prepareSmallTextAnim(nowNum);


                } else {
                    //速度播放结束，停止录制
                    Logger.d("stop Record and upload!");
                    camera.stopRecording();
                    // The first stop check runs 300 ms after stopRecording is called.
                    new Handler().postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            checkRecordFinished();
                        }
                    }, 300L);
                }
            }
        });

    }


    //开始数字跳字动画显示
    private void startNumberShow() {
        // Starts the character sequence once both gates are met. Spaces are removed first, so
        // "1234 5678" becomes "12345678"; anything that is not exactly eight characters after that
        // ends with -6. The first big image is loaded but kept invisible until message 100 reveals
        // it, and message 200 starts the first animator set.
        Logger.d("isPaused: " + paused);
        if (paused) {
            return;
        }
        lipStr = lipStr.replace(" ", "");

        if (lipStr == null || lipStr.length() != 8) {
            //随机数获取失败
            Logger.e("FaceVerifyActivity", "lipStr length is " + lipStr);
            finishWithError(getString(R.string.face_error_lips_fail), -6);
            return;
        }
        Logger.d("FaceVerifyActivity", "StartTimerNumShow");
        Logger.d("lipStr.charAt(0)= " + lipStr.charAt(0));
        readingWordImage.setImageResource(
                getResources().getIdentifier("image_num" + lipStr.charAt(0), "drawable", getPackageName()));
        readingWordImage.setVisibility(View.INVISIBLE);
        Logger.d("--------------MESSAGE_BIG_NUM_BEGIN-----------------");
        animHandler.sendEmptyMessage(200);
    }

    //停止ready动画
    private void stopReadyAnim() {
        // Cancels the ready timer. It removes the listeners attached to readyAnimatorSet itself,
        // then ends and cancels the set, and finally resets the layout through state 6, which also
        // restarts the animators and the camera scan.
        Logger.d("clear readyAnim");
        if (readyTimer != null) {
            readyTimer.cancel();
        }
        if (readyAnimatorSet != null) {
            readyAnimatorSet.removeAllListeners();
            readyAnimatorSet.end();
            readyAnimatorSet.cancel();
        }
        updateLayoutForState(6);
    }

    /**
     * Handles the timing messages on the thread that created it: 200 starts smallTextAnimatorSet,
     * 100 reveals the big character while indexes remain, and 300 starts the big fade-out. Every
     * message also redraws the background view. onDestroy clears its queue and sets it to null.
     */
    private Handler animHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 200:
                    Logger.d("BIG NUM FADE IN");
                    smallTextAnimatorSet.start();
                    break;
                case 100:
                    Logger.d("BIG NUM STAY");
                    // nowNum below 8 means a character is still being shown. The reveal is posted
                    // to the image view's own queue.
                    if (nowNum < 8) {
                        readingWordImage.post(new Runnable() {
                            @Override
                            public void run() {
                                readingWordImage.setVisibility(View.VISIBLE);
                            }
                        });
                    }
                    break;
                case 300:
                    Logger.d("BIG NUM FADE OUT");
                    bigFadeOutAnimator.start();
                    break;
                default:
                    break;
            }
            mainBackground.invalidate();
            return false;
        }
    });


    private void startUpload() {
        // Switches to state 4 and hands the video path, preview size and camera orientation,
        // together with the intent values, to FaceVerifyProvider for the upload step. Nothing is
        // sent when camera is null.
        Logger.d("FaceVerifyActivity", "startFaceUplaod!");
        updateLayoutForState(4);

        if (camera != null) {
            Bundle extras = new Bundle();
            extras.putString("ecifNo", ecifNo);
            extras.putString("faceBizSeqNo", faceBizSeqNo);
            extras.putString("bizScene", bizScene);
            extras.putString("extInfo", extInfo);
            extras.putString("extendValue", extendValue);
            extras.putString("videoPath", camera.getVideoFilePath());
            extras.putInt("imageWidth", camera.getPreviewWidth());
            extras.putInt("imageHeight", camera.getPreviewHeight());
            extras.putInt("cameraOrientation", camera.getCameraOrientation());
            FaceVerifyProvider.startFaceUploadForResult(FaceVerifyActivity.this, extras);
        }
    }


    /**
     * 删除调试文件
     */
    public static void removeOutpuFile(String outfile) {
        // Deletes the file at the given path if it exists. An empty or null path is ignored, and a
        // failed delete is only logged.
        if (TextUtils.isEmpty(outfile)) {
            return;
        }
        File out = new File(outfile);
        if (out.exists()) {
            if (!out.delete()) {
                Logger.d("out file detele failed!");
            }
        }
    }


    private void onNoPermission() {
        // Shows the settings dialog, passing the camera flag first and the audio flag second.
        Logger.d("FaceVerifyActivity", "no Permission of camera or audio，弹窗要求打开");
        showPermissionDialog(hasCameraPermission, hasAudioPermission);
    }

    /**
     * Maps CameraRecorder error codes to outcomes. Codes -1 and -2 (camera) and -21 (audio) open
     * the settings dialog when the matching permission is missing; otherwise they give an error
     * result of -4 or -5. Code -20 gives -5 and code -10 gives -7. Any other code is only recorded
     * in cameraErrorOccurred, and the screen continues.
     */
    private CameraRecorder.RecorderListener cameraListener
            = new CameraRecorder.RecorderListener() {
        @Override
        public void onError(CameraRecorder.RecorderResult result) {
            switch (result.getErrorCode()) {
                case -2:
                case -1:
                    if (hasCameraPermission) {
                        if (cameraErrorOccurred) {
                            Logger.w("restart camera error");
                        }
                        String msg = "人脸验证失败，相机启动异常";
                        Logger.e(msg + ": " + result.getErrorMessage());
                        finishWithError(msg, -4);
                    } else {
                        Logger.e("FaceVerifyActivity", "没有相机权限！");
                        onNoPermission();
                    }
                    break;
                case -21:
                    if (hasAudioPermission) {
                        String msg = "人脸验证失败，未能启动视频录制";
                        Logger.e(msg + ": " + result.getErrorMessage());
                        finishWithError(msg, -5);
                    } else {
                        Logger.e("FaceVerifyActivity", "没有录音权限！");
                        onNoPermission();
                    }
                    break;
                case -20:
                    String msg1 = "人脸验证失败，视频录制异常";
                    Logger.e(msg1 + ": " + result.getErrorMessage());
                    finishWithError(msg1, -5);
                    break;
                case -10:
                    String msg2 = "人脸验证失败，录制视频文件异常";
                    Logger.e("人脸验证失败，录制视频文件异常: " + result.getErrorMessage());
                    finishWithError(msg2, -7);
                    break;
                default:
                    cameraErrorOccurred = true;
            }
        }
    };


    /**
     * Handles the message posted by scheduleRecordCheck; returning true marks it as consumed.
     */
    private Handler recordCheckHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            checkRecordFinished();
            return true;
        }
    });


    @Override
    protected int getTitleResId() {
        return R.string.title_activity_face_verify;
    }


    @Override
    protected void onReturnResult() {
        // Leaving through the action bar counts as a user cancel and always reports the guide as
        // finished.
        canceledByUser(true);
    }

    public void canceledByUser(boolean isFinishedGuide) {

        // A cancel uses code -2 for both setResult and the listener; the FaceVerifyResult carries
        // only the guide flag.
        FaceVerifyResult result = new FaceVerifyResult();
        result.setIsFinishedGuide(isFinishedGuide);

        Intent canceledIntent = new Intent();
        canceledIntent.putExtra(FaceVerifyProvider.FaceVerify_Intent_Result, result);

        setResult(-2, canceledIntent);
        if (FaceVerifyProvider.getFaceVerifyResultListener() != null) {
            FaceVerifyProvider.getFaceVerifyResultListener().onFinish(-2,
                    canceledIntent);
        }
        finish();
    }

    public boolean checkPermission(String permission) {
        switch (permission) {
            case Manifest.permission.CAMERA:
                // On Android 6.0 and later the runtime grant state is checked. Older versions
                // grant permissions at install time, so CameraPermissionCheckUtil and
                // AudioPermissionChecker are used there instead.
                return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                        ? (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                        == PackageManager.PERMISSION_GRANTED)
                        : CameraPermissionCheckUtil.isCameraAvailable(this);
            case Manifest.permission.RECORD_AUDIO:
                return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                        ? (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO)
                        == PackageManager.PERMISSION_GRANTED)
                        : AudioPermissionChecker.isAudioAvailable(this);
            default:
                // Any other permission is checked through the package manager for this package.
                PackageManager pm = getApplication().getPackageManager();
                return pm.checkPermission(permission,
                        getPackageName()) == PackageManager.PERMISSION_GRANTED;
        }
    }


    @Override
    public void guideCall(boolean finishedGuide) {
        // Stored here and copied into every FaceVerifyResult built afterwards.
        guideFinished = finishedGuide;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Logger.e("FaceVerifyActivity", "onActivityResult resultCode is " + resultCode);
        // Result -2 is passed on as a cancel. RESULT_OK re-wraps the returned FaceVerifyResult
        // with this screen's guide flag and passes it on. Result 100 resets for another attempt
        // through tryAgain. Any other code is ignored, and the screen stays open.
        switch (resultCode) {
            case -2:
                canceledByUser(guideFinished);
                break;
            case RESULT_OK:
                FaceVerifyResult result = (FaceVerifyResult) data.getParcelableExtra(FaceVerifyProvider.FaceVerify_Intent_Result);
                result.setIsFinishedGuide(guideFinished);
                Intent intent = new Intent();
                intent.putExtra(FaceVerifyProvider.FaceVerify_Intent_Result, result);
                setResult(RESULT_OK, intent);
                notifyResult(intent);
                super.onActivityResult(requestCode, resultCode, data);

                finish();
                break;
            case 100:
                tryAgain();
                break;
            default:
                break;
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Setup order matters: views are bound before startBigNumAnim and before CameraRecorder
        // receives the frame, scan-line and grey-button views it updates. Only a missing audio
        // permission opens the dialog here; a missing camera permission is handled in
        // cameraListener's -1/-2 branch.
        Logger.d("onCreate");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_face_verify);
        bindViews();
        startBigNumAnim();
        camera = new CameraRecorder(this, cameraListener, true, true);
        camera.faceFrame = idCardFrame;
        camera.faceFrameRed = idCardFrameRed;
        camera.scanLine = scanLine;
        camera.scanLineRed = scanLineRed;
        camera.startButtonGrey = startButtonGrey;
        camera.startPreview();
        setupStartButton();
        hasCameraPermission = checkPermission(Manifest.permission.CAMERA);
        hasAudioPermission = checkPermission(Manifest.permission.RECORD_AUDIO);

        // 无法获取录音权限，弹出对话框
        if (!hasAudioPermission) {
            onNoPermission();
        }

        homeKeyWatcher = new HomeKeyWatcher(this);
        homeKeyWatcher.setOnHomePressedListener(new HomeKeyWatcher.HomeKeyListener() {
            @Override
            public void onHomePressed() {
                //home键处理点击事件
                Logger.e("FaceVerifyActivity", "onHomePressed");
                canceledByUser(guideFinished);
            }

            @Override
            public void onHomeLongPressed() {
                //长按Home
                Logger.e("FaceVerifyActivity", "onHomeLongPressed");
            }
        });

        // Extras are parsed only after the camera and listeners are set up, and showGuide is read
        // after this call.
        parseIntentExtras();


        // With the guide, scanning waits for onGuideFinished. Without it, the guide counts as
        // finished and scanning starts at once.
        if (showGuide) {
            Logger.i("FaceVerifyActivity", "show guide");
            guideFinished = false;
            if (!retry) {
                FaceVerifyGuideFragment.showGuide(getFragmentManager());
            }

        } else {
            Logger.i("FaceVerifyActivity", "not show guide");
            guideFinished = true;
            startScanAnim();
        }
    }

    @Override
    protected void onDestroy() {
        Logger.i("onDestroy");
        super.onDestroy();
        // Releases the sound, drops pending timing messages, and deletes the recorded video file
        // when the recorder exists.
        releaseVoice();
        animHandler.removeCallbacksAndMessages(null);
        animHandler = null;

        if (camera != null) {
            removeOutpuFile(camera.getVideoFilePath());
            Logger.d("onDestroy remove media file");
        }

    }

    @Override
    public void onGuideFinished() {
        Logger.d("FaceVerifyActivity", "Face verify guide is finished!");
        // Closing the guide starts the same scan sequence that runs when the guide is skipped.
        startScanAnim();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back cancels verification and consumes the key. Other keys return false without calling
        // super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            canceledByUser(guideFinished);
            return true;
        } else {
            return false;
        }
    }


    @Override
    @Instrumented
    protected void onNewIntent(Intent intent) {
        VdsAgent.onNewIntent(this, intent);
        Logger.d("onNewIntent");
        super.onNewIntent(intent);
    }

    @Override
    protected void onPause() {
        Logger.d("onPause");
        super.onPause();
        // While paused, the animator chain and the session callback stop advancing. The home-key
        // watcher and the idle timer are released until onResume.
        paused = true;
        releaseVoice();

        if (homeKeyWatcher != null) {
            homeKeyWatcher.stopWatch();
        }
        idleTimer.release();
    }

    @Override
    protected void onRestart() {
        Logger.d("FaceVerifyActivity", "onRestart");
        super.onRestart();

        // After a restart, the start button and prompt are shown again and the recording indicator
        // is stopped.
        updateLayoutForState(1);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Logger.d("onResume");
        paused = false;
        if (homeKeyWatcher != null) {
            homeKeyWatcher.startWatch();
        }
        idleTimer.acquire(this);
    }

    @Override
    protected void onStart() {
        Logger.d("onStart");
        super.onStart();
        // Each time the activity becomes visible, the preview surface holder is handed to the
        // recorder and the preview is started.
        if (camera != null) {
            SurfaceHolder previewSurfaceHolder = previewSurface.getHolder();
            camera.setSurfaceHolder(previewSurfaceHolder);
            camera.startPreview();
        }
        stopped = false;
    }

    @Override
    protected void onStop() {
        Logger.i("onStop");
        super.onStop();
        releaseVoice();
        // Stopping cancels any ready bar and resets the layout through state 6, so the user must
        // press the start button again to retry.
        stopReadyAnim();
        stopped = true;
    }

    //错误点击返回
    public void parameterError(boolean isFinishedGuide, String msg) {

        // Parameter errors use result code -8 for both setResult and the listener, with the
        // message carried in the FaceVerifyResult.
        FaceVerifyResult result = new FaceVerifyResult();
        result.setIsFinishedGuide(isFinishedGuide);
        result.setMsg(msg);

        Intent errorIntent = new Intent();
        errorIntent.putExtra(FaceVerifyProvider.FaceVerify_Intent_Result, result);

        setResult(-8, errorIntent);
        if (FaceVerifyProvider.getFaceVerifyResultListener() != null) {
            FaceVerifyProvider.getFaceVerifyResultListener().onFinish(-8,
                    errorIntent);
        }
        finish();
    }

    //播放引导语音
    public void playVoice() {
        Logger.d("PlayVoice IN");
        // Creates a single-stream SoundPool and plays the guide sound once it has loaded. soundId
        // is kept so releaseVoice can stop the sound.
        soundPool = new SoundPool(1, AudioManager.STREAM_SYSTEM, 1);
        soundId = soundPool.load(FaceVerifyActivity.this, R.raw.guide_voice, 1);
        soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
            @Override
            public void onLoadComplete(SoundPool soundPool, int i, int i1) {
                Logger.d("PlayVoice BEGIN");
                soundPool.play(soundId, 1.0f, 1.0f, 1, 0, 1.0f);
            }
        });
    }

    //释放SoundPool
    public void releaseVoice() {
        // Stops and releases the pool only after playVoice has stored a positive sound id; before
        // that, it does nothing.
        if (soundPool != null && soundId > 0) {
            soundPool.stop(soundId);
            soundPool.release();
        }
    }


    private int soundId;


    public void tryAgain() {
        // Marks a retry and resets to state 6, which restarts the animators and the camera scan
        // for a new attempt.
        retry = true;
        updateLayoutForState(6);
    }


    /**
     * A full-screen translucent progress dialog that cannot be cancelled by touching outside or by
     * the back key. Four dots pulse in sequence while it is shown.
     */
    public static class LogoProgressDialog extends DialogFragment {
        public static LogoProgressDialog newInstance() {
            LogoProgressDialog dialog = new LogoProgressDialog();
            return dialog;
        }

        @NonNull
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            final Dialog dialog = new Dialog(getActivity(), android.R.style.Theme_Translucent_NoTitleBar);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
            View v = LayoutInflater.from(getActivity()).inflate(R.layout.dlg_logo_progress, null);
            // Each dot's animation starts 200 ms after the previous one, so the pulse travels from
            // the first dot to the fourth.
            startDotAnimation(v.findViewById(R.id.dotV0), 0);
            startDotAnimation(v.findViewById(R.id.dotV1), 200);
            startDotAnimation(v.findViewById(R.id.dotV2), 400);
            startDotAnimation(v.findViewById(R.id.dotV3), 600);
            dialog.setContentView(v);
            return dialog;
        }

        private void startDotAnimation(final View dot, int delayMilliSeconds) {
            // Each HSV component is interpolated linearly from the first color to the second over
            // 500 ms, then back, forever. At fraction 0.5 each component is the midpoint; for
            // example, components 0.2 and 1.0 give 0.6.
            final float[] startColor = new float[3];
            final float[] endColor = new float[3];
            Color.colorToHSV(Color.parseColor("#CC232323"), startColor);
            Color.colorToHSV(Color.parseColor("#DDFFFFFF"), endColor);
            ValueAnimator anim = ValueAnimator.ofFloat(0, 1);
            anim.setDuration(500L);
            anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                final float[] currentColor = new float[3];

                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    currentColor[0] = startColor[0] + (endColor[0] - startColor[0]) * animation.getAnimatedFraction();
                    currentColor[1] = startColor[1] + (endColor[1] - startColor[1]) * animation.getAnimatedFraction();
                    currentColor[2] = startColor[2] + (endColor[2] - startColor[2]) * animation.getAnimatedFraction();

                    // On every frame a new oval drawable in the interpolated color becomes the
                    // dot's background.
                    ShapeDrawable shapedrawable = new ShapeDrawable(new OvalShape());
                    shapedrawable.getPaint().setColor(Color.HSVToColor(currentColor));
                    dot.setBackgroundDrawable(shapedrawable);
                }
            });
            anim.setRepeatCount(ValueAnimator.INFINITE);
            anim.setRepeatMode(ValueAnimator.REVERSE);
            anim.setStartDelay(delayMilliSeconds);
            anim.start();
        }

    }
}
