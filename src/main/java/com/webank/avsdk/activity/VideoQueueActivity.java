/*
 * Runs the waiting screen shown while the user is queued for a live video session. onStart
 * restarts the pulsing dots and checks camera, audio and overlay permissions; once all are granted
 * and avManager.isHtd() is true, enterHtdVideoQueue asks the server for a place in the queue. A
 * user sign and a positive room id in a reply lead to enterVideoService, which starts
 * VideoServiceActivity for a result. Without them, startQueryTimer polls every 2000 ms until
 * updateWaitNumber sees both. Back presses, a ringing call, server errors and an onStop with
 * resultHandled false all leave through quitVideoQueue and finishWithResult. The static stopped
 * and queryReady flags gate the timer and the network callbacks.
 */
package com.webank.avsdk.activity;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.permission.helper.OverlayPermissionHelper;
import com.permission.helper.check.AudioPermissionChecker;
import com.permission.helper.check.CameraPermissionChecker;
import com.webank.avsdk.AVManager;
import com.webank.avsdk.R;
import com.webank.avsdk.api.HtdVideoNetworkCallback;
import com.webank.avsdk.api.IEnterVideoQueueHTD;
import com.webank.avsdk.api.IExitHtdVideoQueue;
import com.webank.avsdk.api.IQueryVideoQueueHTD;
import com.webank.avsdk.ui.AlertDialogFragment;
import com.webank.avsdk.ui.DialogCallback;
import com.webank.mbank.library.ui.component.HomeKeyWatcher;
import com.webank.avsdk.ui.TwoButtonDialog;
import com.webank.mbank.common.api.base.HtdCallback;
import com.webank.mbank.common.api.base.WbRestAdapterBuilder;
import com.webank.mbank.common.utils.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import retrofit.client.Response;

/**
 * 在排队中页面
 */
public class VideoQueueActivity extends Activity{
    /**
     * Polling timer. It is created in onCreate and cancelled and set to null by updateWaitNumber
     * and quitVideoQueue. A cancelled java.util.Timer cannot be scheduled again, so the null lets
     * startQueryTimer create a new one.
     */
    private Timer queryTimer;
    private RelativeLayout queueLayout;
    private TextView numberText;
    private TextView startText;
    private TextView endText;
    /**
     * Static, so every instance shares it. onStop sets it and onResume clears it. startQueryTimer
     * and the enter and query callbacks return at once while it is set, so replies that arrive
     * after the screen stopped change nothing.
     */
    private static boolean stopped;
    /**
     * Cleared when a poll request is sent and set again at the end of its response or failure
     * handling, so timer ticks that fire while a request is pending are skipped. startQueryTimer
     * also sets it when polling starts.
     */
    private static boolean queryReady;
    private PowerManager.WakeLock wakeLock;
    private Activity hostActivity;
    private AVManager avManager;
    /**
     * True once polling is scheduled. quitVideoQueue cancels the timer and sends the exit request
     * only while it is true.
     */
    private boolean timerRunning;
    /**
     * Set when the video service returns VIDEO_CHECK_RETRY. While it is set, a successful exit
     * re-enters the queue, and checkPermissions and onRequestPermissionsResult do not enter it
     * themselves.
     */
    private boolean retryConnect;
    /**
     * Set after the polling or exit error dialog is shown, and never cleared here. Both of those
     * paths check it first, so at most one such dialog appears per instance.
     */
    private boolean dialogShown;
    /**
     * When this is false at onStop, leaving the screen counts as a user hang-up and the queue is
     * quit. Paths that leave on purpose set it true: settings, the overlay request, entering the
     * service, back, and an activity result. onCreate and onStart clear it.
     */
    private boolean resultHandled;
    private TwoButtonDialog permissionDialog;
    private HomeKeyWatcher homeWatcher;
    private boolean cameraGranted;
    private boolean audioGranted; //音频权限
    /**
     * Keeps the running dot animators so onStop can cancel them. The list is then emptied, so each
     * onStart starts with exactly three new ones.
     */
    private final List<ValueAnimator> dotAnimators = new ArrayList<ValueAnimator>();
    private boolean overlayGranted; //悬浮窗权限
    /**
     * Registered in onCreate for outgoing-call and phone-state broadcasts, and unregistered in
     * onDestroy.
     */
    private BroadcastReceiver callReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("android.intent.action.NEW_OUTGOING_CALL")) {
                // 暂且不退出录像
                Logger.i("VideoQueueActivity", "out going call");
            } else {
                // For phone-state broadcasts it reads the current call state from TelephonyManager
                // rather than from the intent extras. Only ringing ends the queue; off-hook and
                // idle are ignored.
                TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                switch (telephonyManager.getCallState()) {
                    case TelephonyManager.CALL_STATE_RINGING:
                        // 来电时退出排队
                        Logger.i("VideoQueueActivity", "receive call state running quit video queue");
                        // Hang-up time and code 200 are stored before quitVideoQueue, so
                        // finishWithResult reports them to the caller.
                        avManager.setUserHangUpTime(System.currentTimeMillis());
                        avManager.setErrorCode(200);
                        avManager.setQuitReason(Integer.toString(200));
                        quitVideoQueue();
                        break;
                    case TelephonyManager.CALL_STATE_OFFHOOK:
                    case TelephonyManager.CALL_STATE_IDLE:
                        // 无状态
                        break;
                }
            }
        }
    };

    /**
     * Called from the polling reply with the server's queue position, after the caller has stored
     * the reply's user sign and room id. It shows the number, or a generic wait text when isHtd()
     * is true. For example, position 3 with roomId 0 shows 3 and polling continues; roomId 12 with
     * a non-empty sign stops polling and starts the video service.
     */
    private void updateWaitNumber(int number) {

        // onActivityResult hides the layout, so the first poll after it makes the layout visible
        // again.
        if (View.INVISIBLE == queueLayout.getVisibility()) {
            queueLayout.setVisibility(View.VISIBLE);
        }

        if (numberText != null) {
            if(avManager.isHtd()){
                startText.setText(R.string.please_wait);
                numberText.setVisibility(View.GONE);
                endText.setVisibility(View.GONE);
            }else{
                numberText.setText(String.valueOf(number));
            }
        }
        if (avManager.avUser.roomId > 0 && !TextUtils.isEmpty(avManager.avUser.userSign)) {
            avManager.setGetRoomNumTime(System.currentTimeMillis());
            Logger.i("VideoQueueActivity", "identifier: " + avManager.avUser.identifier);
            Logger.i("VideoQueueActivity", "userSign: <hidden>");
            Logger.i("VideoQueueActivity", "roomId: " + avManager.avUser.roomId);
            Logger.i("VideoQueueActivity", "name: " + avManager.avUser.name);

            Logger.i("VideoQueueActivity", "wait number zero, now enter video connect: ");

            // The timer is cancelled and timerRunning cleared before entering the service, so no
            // further polls run. A later quitVideoQueue then skips the cancel and the exit
            // request.
            queryTimer.cancel();
            queryTimer = null;
            timerRunning = false;
            enterVideoService();
        }
    }

    /**
     * Pulses a view's background between two fixed colours. Each HSV component is interpolated
     * linearly over 500 ms, then the animation reverses, forever. For example, at fraction 0.5
     * hue, saturation and value each sit halfway between their endpoints. The delay staggers the
     * dots, and the animator is kept in dotAnimators so onStop can cancel it.
     */
    private void animateDot(final View view, int delay) {
        final float[] from = new float[3], to = new float[3];

        Color.colorToHSV(Color.parseColor("#CCACB2C1"), from);
        Color.colorToHSV(Color.parseColor("#DDFFFFFF"), to);

        ValueAnimator anim = ValueAnimator.ofFloat(0, 1);   // animate from 0 to 1
        anim.setDuration(500);                              // for 500 ms

        final float[] hsv = new float[3];                  // transition color
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override public void onAnimationUpdate(ValueAnimator animation) {
                // Transition along each axis of HSV (hue, saturation, value)
                hsv[0] = from[0] + (to[0] - from[0])*animation.getAnimatedFraction();
                hsv[1] = from[1] + (to[1] - from[1])*animation.getAnimatedFraction();
                hsv[2] = from[2] + (to[2] - from[2])*animation.getAnimatedFraction();

                // A new oval drawable is built each frame with the interpolated colour and set as
                // the view's background.
                ShapeDrawable oval = new ShapeDrawable(new OvalShape());
                oval.getPaint().setColor(Color.HSVToColor(hsv));
                view.setBackgroundDrawable(oval);
            }
        });

        // Repeating in reverse makes the dot fade there and back until onStop cancels it.
        anim.setRepeatCount(ValueAnimator.INFINITE);
        anim.setRepeatMode(ValueAnimator.REVERSE);
        anim.setStartDelay(delay);
        dotAnimators.add(anim);
        anim.start();
    }

    /**
     * Picks the message from the flags. Both missing gives permission_all; only audio missing
     * gives permission_audio; otherwise camera is missing and it gives permission_vidio. The
     * dialog is built only while permissionDialog is null, so its message and listener are fixed
     * when it is first built; later calls only show it again.
     */
    private void showPermissionDialog(boolean cameraGranted, boolean audioGranted){
        String warning;
        if (!cameraGranted && !audioGranted){
            warning = getString(R.string.permission_all);
        } else if (!audioGranted){
            warning = getString(R.string.permission_audio);
        } else{
            warning = getString(R.string.permission_vidio);
        }

        if (null == permissionDialog) {

            if(null == this){
                return;
            }
            permissionDialog = new TwoButtonDialog(this)
                    .withTitle(getString(R.string.permission_waring_title))
                    .withMessage(warning)
                    .withYesText(getString(R.string.button_ok));

            permissionDialog.setButtonClickListener(new TwoButtonDialog.OnButtonClickListener() {
                @Override
                public void onYes() {
                    Logger.d("VideoQueueActivity", "用户去设置权限了");

                    if (permissionDialog != null) {
                        permissionDialog.dismiss();
                    }

                    //后台也可以引导用户去设置系统权限界面进项设置
                    // Leaving for the settings is no hang-up: onStop keeps the queue screen, and
                    // onStart checks the permissions again on return.
                    resultHandled = true;
                    // Builds an intent to the app's system details page so the user can grant
                    // permissions there. NEW_TASK starts it as a separate task.
                    Intent intent = new Intent();
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // API 9 and up use the application-details settings action with a package URI.
                    // Older systems address the settings component by class name and pass the
                    // package as an extra.
                    if (Build.VERSION.SDK_INT >= 9) {
                        intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                        intent.setData(Uri.fromParts("package", getPackageName(), null));
                    } else if (Build.VERSION.SDK_INT <= 8) {
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
                        intent.putExtra("com.android.settings.ApplicationPkgName", getPackageName());
                    }
                    startActivity(intent);
                }

                @Override
                public void onNo() {
                }
            });

        }

        // The dialog is not shown once the activity is already finishing.
        if (!isFinishing()) {
            permissionDialog.show();
        }
    }

    /**
     * Same build-once dialog as showPermissionDialog, shown when camera and audio are granted but
     * the overlay permission is not. Yes hands the request to OverlayPermissionHelper and sets
     * resultHandled, so the onStop it causes is not a hang-up. onStart checks permissions again on
     * return.
     */
    private void showOverlayPermissionDialog(){
        String warning = getString(R.string.permission_system_alert_window);

        if (null == permissionDialog) {

            if(null == this){
                return;
            }
            permissionDialog = new TwoButtonDialog(this)
                    .withTitle(getString(R.string.permission_waring_title))
                    .withMessage(warning)
                    .withYesText(getString(R.string.button_ok));

            permissionDialog.setButtonClickListener(new TwoButtonDialog.OnButtonClickListener() {
                @Override
                public void onYes() {
                    Logger.d("VideoQueueActivity", "用户去设置悬浮窗权限了");

                    if (permissionDialog != null) {
                        permissionDialog.dismiss();
                    }

                    //后台也可以引导用户去设置系统权限界面进项设置
                    resultHandled = true;
                    OverlayPermissionHelper.getInstance().requestPermission(hostActivity);
                }

                @Override
                public void onNo() {
                }
            });

        }

        if (!isFinishing()) {
            permissionDialog.show();
        }
    }

    /**
     * resultHandled is set first, so the onStop caused by the new activity does not quit the
     * queue. The result comes back to onActivityResult under REQUEST_CODE_VIDEO. Room id and name
     * are put into the shared result data for the final result.
     */
    private void enterVideoService() {
        resultHandled = true;
        // enter video service activity
        Intent intent = new Intent(hostActivity,VideoServiceActivity.class);
        hostActivity.startActivityForResult(intent, AVManager.REQUEST_CODE_VIDEO);

        avManager.getResultData().putExtra("com.tencent.avsdk.AVManager:job_number",avManager.getAvUser().roomId);
        avManager.getResultData().putExtra("com.tencent.avsdk.AVManager:name",avManager.getAvUser().name);
    }

    // 开启轮询定时器
    private void startQueryTimer() {
        if (stopped) {
            return;
        }
        TimerTask queryTask = new TimerTask() {
            @Override
            public void run() {
                // A tick is dropped while the previous query is still pending.
                if (!queryReady) {
                    return;
                }
                queryReady = false;

                IQueryVideoQueueHTD.RequestModel requestModel = new IQueryVideoQueueHTD.RequestModel();

                requestModel.setIdentifier(avManager.getIdentifier());
                requestModel.setUserId(avManager.getUserId());
                requestModel.setChannelType(avManager.getChannelType());
                requestModel.setAgreementNo(avManager.getAgreementNo());
                requestModel.setVideoSessionId(avManager.getVideoSessionId());

                IQueryVideoQueueHTD iGetVideoServiceInfoHTD = WbRestAdapterBuilder.create(IQueryVideoQueueHTD.class);
                iGetVideoServiceInfoHTD.queryWaitNumber(requestModel, new HtdVideoNetworkCallback<IQueryVideoQueueHTD.ResponseModel>() {
                    // Called from onSuccess. If stopped, it returns before queryReady is reset, so
                    // ticks stay skipped until startQueryTimer runs again.
                    public void handleResponse(IQueryVideoQueueHTD.ResponseModel respModel, Response response) {
                        if (stopped) {
                            return;
                        }
                        if (null != respModel) {
                            IQueryVideoQueueHTD.Result result = respModel.getResult();
                            if (null != result) {
                                if (result.getResult() == 0) {
                                    //返回码为0，成功
                                    if (result.getPosition() >= 0) {
                                        int number = result.getPosition();
                                        avManager.avUser.userSign = result.getUserSign();
                                        avManager.avUser.roomId = (int) result.getRoomId();
                                        updateWaitNumber(number);
                                    }

                                }else{
                                    //返回码为其他，表明出现异常，提示用户其自动退出视频
                                    if(result.getDesc()!=null && !dialogShown){
                                        // Shown only once per instance through dialogShown.
                                        // queryReady is still reset below, so polling goes on
                                        // while the dialog is open.
                                        AlertDialogFragment dialog = AlertDialogFragment.newInstance(
                                                getString(R.string.video_check), result.getDesc());
                                        dialog.setConfirmCallback(new DialogCallback() {
                                            @Override
                                            public void onAction() {
                                                avManager.setOtherHangUpTime(System.currentTimeMillis());
                                                avManager.setErrorCode(101);
                                                avManager.setQuitReason(Integer.toString(101));
                                                quitVideoQueue();
                                            }
                                        });
                                        dialog.show(getFragmentManager(), "enterHtdVideoQueue");

                                        dialogShown = true;

                                    }
                                }
                            }else{
                                avManager.setOtherHangUpTime(System.currentTimeMillis());
                                avManager.setErrorCode(101);
                                avManager.setQuitReason(Integer.toString(101));
                                quitVideoQueue();
                                Logger.e("VideoQueueActivity", "query wait number , result null ");
                            }

                        } else {
                            avManager.setOtherHangUpTime(System.currentTimeMillis());
                            avManager.setErrorCode(101);
                            avManager.setQuitReason(Integer.toString(101));
                            quitVideoQueue();
                            Logger.e("VideoQueueActivity", "query wait number , respModel null");
                        }
                        // Allows the next tick to send a query.
                        queryReady = true;
                    }

                    @Override
                    public void onFailure(String errCode, String errMsg, Response response) {
                        if (stopped) {
                            return;
                        }
                        // The default text is used only for the log line below.
                        if(errMsg == null)
                            errMsg = "获取后台信息失败，请稍后再试！";
                        avManager.setOtherHangUpTime(System.currentTimeMillis());
                        avManager.setErrorCode(101);
                        avManager.setQuitReason(Integer.toString(101));

                        if (errCode != null && errMsg!=null && "504".equals(errCode)){
                            Logger.e(errMsg);
                            avManager.setErrorCode(120);

                        }
                        Logger.e("VideoQueueActivity", "query wait number error: "+errMsg);


                        if (needQuit()){
                            Logger.e("VideoQueueActivity", "query wait number network error, will quit");
                            avManager.setQuitReason(Integer.toString(10100));
                            quitVideoQueue();
                        }

                        queryReady = true;
                    }

                    @Override
                    public void onSuccess(IQueryVideoQueueHTD.ResponseModel codeTemplate, Response response) {
                        handleResponse(codeTemplate, response);
                    }
                });


            }
        };

        // Both flags are set before scheduling, so the first tick can send at once and
        // quitVideoQueue knows there is a timer to cancel.
        queryReady = true;
        timerRunning = true;
        // Needed after a cancel, because a cancelled Timer rejects new tasks.
        if (null == queryTimer) {
            queryTimer = new Timer();
        }
        // Fixed-delay scheduling: the first run is immediate, then each run starts 2000 ms after
        // the previous one started.
        queryTimer.schedule(queryTask, 0, 2000);
    }

    /**
     * Start delays of 0, 200 and 400 ms make the three dots pulse one after another.
     */
    private void startDotAnimations() {
        animateDot(findViewById(R.id.dotV0), 0);
        animateDot(findViewById(R.id.dotV1), 200);
        animateDot(findViewById(R.id.dotV2), 400);
    }

    // 退出排队，无论成功还是失败都继续
    private void exitVideoQueue2() {
        if(avManager.isHtd()){

            IExitHtdVideoQueue.RequestModel requestModel = new IExitHtdVideoQueue.RequestModel();

            requestModel.setIdentifier(avManager.getIdentifier());
            requestModel.setChannelType(avManager.getChannelType());
            requestModel.setVideoSessionId(avManager.getVideoSessionId());
            requestModel.setSdkVersion(avManager.getSdkVersion());
            requestModel.setEcifNo(avManager.getEcifNo());
            requestModel.setQuitReason(avManager.getQuitReason());
            requestModel.setAgreementNo(avManager.getAgreementNo());

            Logger.d("VideoQueueActivity", "QuitReason: "+avManager.getQuitReason());

            IExitHtdVideoQueue iExitVideoQueue = WbRestAdapterBuilder.create(IExitHtdVideoQueue.class);
            iExitVideoQueue.exitVideoQueue(requestModel, new HtdCallback<IExitHtdVideoQueue.ResponseModel>() {
                public void handleResponse(IExitHtdVideoQueue.ResponseModel respModel, Response response) {
                    if(null !=respModel){
                        IExitHtdVideoQueue.Result result = respModel.getResult();
                        if(null !=result){
                            // Only -1 counts as a rejection. Its dialog, shown once through
                            // dialogShown, finishes with code 101; every other code counts as a
                            // successful exit.
                            if(result.getResult() == -1){
                                if(result.getDesc()!=null && !dialogShown ){
                                    AlertDialogFragment dialog = AlertDialogFragment.newInstance(
                                            getString(R.string.video_check), result.getDesc());
                                    dialog.setConfirmCallback(new DialogCallback() {
                                        @Override
                                        public void onAction() {
                                            avManager.setOtherHangUpTime(System.currentTimeMillis());
                                            avManager.setErrorCode(101);
                                            avManager.setQuitReason(Integer.toString(101));
                                            finishWithResult();
                                        }
                                    });
                                    dialog.show(getFragmentManager(), "enterHtdVideoQueue");

                                    dialogShown = true;
                                }
                            }else {
                                Logger.i("VideoQueueActivity", "exit queue success ");

                                // On a retry the queue is re-entered only after the previous
                                // entry's exit succeeded.
                                if(retryConnect && avManager.isHtd())
                                    enterHtdVideoQueue();

                            }
                        }
                    }else{
                        Logger.e("VideoQueueActivity", "exit queue success, but respModel is null");
                    }
                }

                @Override
                public void onFailure(String errCode, String errMsg, Response response) {
                    Logger.e("VideoQueueActivity", "exit queue error : "+errCode + " " + errMsg);
                }

                @Override
                public void onSuccess(IExitHtdVideoQueue.ResponseModel codeTemplate, Response response) {
                    handleResponse(codeTemplate, response);
                }
            });

        }
    }

    // 取消查询定时器并退出视频排队
    private void quitVideoQueue() {
        if (timerRunning) {
            // 取消定时器
            queryTimer.cancel();
            timerRunning = false;
            queryTimer = null;

            exitVideoQueue2();
        }

        Logger.i("VideoQueueActivity", "finish: VideoQueueActivity");

        finishWithResult();
    }

    // enter video queue
    private void enterHtdVideoQueue(){
        Logger.i("VideoQueueActivity", "start enter htd video queue.....");

        IEnterVideoQueueHTD.RequestModel requestModel = new IEnterVideoQueueHTD.RequestModel();
        requestModel.setIdentifier(avManager.getIdentifier());
        requestModel.setUserId(avManager.getUserId());
        requestModel.setChannelType(avManager.getChannelType());
        requestModel.setDeviceType("android");
        requestModel.setBizType(avManager.getBizType());
        requestModel.setHtdUserId(avManager.getHtdUserId());
        requestModel.setDeviceId(avManager.getDeviceId());
        requestModel.setGps(avManager.getGps());
        requestModel.setNetworkEnv(avManager.getNetworkEnv());
        requestModel.setPhoneModel(avManager.getPhoneModel());
        requestModel.setPhoneName(avManager.getPhoneName());
        requestModel.setAgreementNo(avManager.getAgreementNo());
        requestModel.setIdType(avManager.getIdType());
        requestModel.setIdNo(avManager.getIdNo());
        requestModel.setUserName(avManager.getUserName());
        requestModel.setExtInfo(avManager.getExtInfo());
        requestModel.setSdkVersion(avManager.getSdkVersion());

        IEnterVideoQueueHTD iGetVideoServiceInfoHTD = WbRestAdapterBuilder.create(IEnterVideoQueueHTD.class);
        iGetVideoServiceInfoHTD.getVideoInfo(requestModel, new HtdCallback<IEnterVideoQueueHTD.ResponseModel>() {
            public void handleResponse(IEnterVideoQueueHTD.ResponseModel respModel, Response response) {
                if (stopped) {
                    return;
                }
                if (null != respModel) {
                    IEnterVideoQueueHTD.Result result = respModel.getResult();
                    if (null != result) {
                        if (result.getResult() == 0) {
                            if (!result.getWorkStatus().equals("N")) {
                                //获取用户排队成功
                                avManager.avUser.identifier = avManager.getIdentifier();
                                avManager.avUser.userSign = result.getUserSign();
                                avManager.avUser.roomId = (int) result.getRoomId();
                                avManager.avUser.name = result.getName();
                                // The session id is stored so later query and exit requests carry
                                // it.
                                avManager.setVideoSessionId(result.getVideoSessionId());

                                if (!TextUtils.isEmpty(avManager.avUser.userSign) && avManager.avUser.roomId > 0) {
                                    avManager.setGetRoomNumTime(System.currentTimeMillis());
                                    Logger.i("VideoQueueActivity", "identifier: " + avManager.avUser.identifier);
                                    Logger.i("VideoQueueActivity", "userSign: <hidden>");
                                    Logger.i("VideoQueueActivity", "roomId: " + avManager.avUser.roomId);
                                    Logger.i("VideoQueueActivity", "name: " + avManager.avUser.name);

                                    Logger.i("VideoQueueActivity", "get service info, now enter video connect: ");

                                    enterVideoService();
                                } else {
                                    //没有视频技术员，继续查询排队数量
                                    Logger.i("VideoQueueActivity", "no service, show wait info");
                                    // The only place polling starts.
                                    startQueryTimer();
                                }
                            }else{
                                AlertDialogFragment dialog = AlertDialogFragment.newInstance(
                                        getString(R.string.video_check), getString(R.string.not_in_work_status));
                                dialog.setConfirmCallback(new DialogCallback() {
                                    @Override
                                    public void onAction() {
                                        avManager.setOtherHangUpTime(System.currentTimeMillis());
                                        avManager.setErrorCode(101);
                                        avManager.setQuitReason(Integer.toString(101));
                                        finishWithResult();
                                    }
                                });
                                dialog.show(getFragmentManager(), "enterHtdVideoQueue");
                            }
                        } else {

                            // A non-zero result without a description returns here: no dialog is
                            // shown and nothing finishes, so the screen stays as it is.
                            if(result.getDesc()== null)
                                return;

                            AlertDialogFragment dialog = AlertDialogFragment.newInstance(
                                    getString(R.string.video_check), result.getDesc());
                            dialog.setConfirmCallback(new DialogCallback() {
                                @Override
                                public void onAction() {
                                    avManager.setOtherHangUpTime(System.currentTimeMillis());
                                    avManager.setErrorCode(101);
                                    avManager.setQuitReason(Integer.toString(101));
                                    finishWithResult();
                                }
                            });
                            dialog.show(getFragmentManager(), "enterHtdVideoQueue");
                        }
                    }else{
                        avManager.setOtherHangUpTime(System.currentTimeMillis());
                        avManager.setErrorCode(101);
                        avManager.setQuitReason(Integer.toString(101));
                        finishWithResult();
                        Logger.e("VideoQueueActivity", "enter video queue error: result is null");
                    }
                }else{

                    avManager.setOtherHangUpTime(System.currentTimeMillis());
                    avManager.setErrorCode(101);
                    avManager.setQuitReason(Integer.toString(101));
                    finishWithResult();
                    Logger.e("VideoQueueActivity", "enter video queue error: 获取后台信息失败，请稍后再试！");
                }
            }

            @Override
            public void onFailure(String errCode, String errMsg, Response response) {
                if (stopped) {
                    return;
                }
                avManager.setOtherHangUpTime(System.currentTimeMillis());
                avManager.setErrorCode(101);
                avManager.setQuitReason(Integer.toString(101));
                // errCode "504" replaces error code 101 with 120; the quit reason stays "101".
                if (errCode != null && errMsg!=null && "504".equals(errCode)){
                    avManager.setErrorCode(120);

                }
                finishWithResult();
                Logger.e("VideoQueueActivity", "enter video queue failed: "+errMsg);
            }

            @Override
            public void onSuccess(IEnterVideoQueueHTD.ResponseModel codeTemplate, Response response) {
                handleResponse(codeTemplate, response);
            }
        });
    }

    /**
     * Runs on every onStart. All three permissions granted enters the queue, unless this is a
     * retry or isHtd() is false. Camera and audio granted without overlay shows the overlay
     * dialog. Otherwise it shows the explanation dialog when the system reports a rationale for
     * camera or audio, and requests both with code 1024 when it does not.
     */
    private void checkPermissions() {
        //判断6.0系统是否已有需要的权限
        cameraGranted = hasPermission(android.Manifest.permission.CAMERA);
        audioGranted = hasPermission(android.Manifest.permission.RECORD_AUDIO);
        overlayGranted = hasPermission(android.Manifest.permission.SYSTEM_ALERT_WINDOW);

        if (audioGranted && cameraGranted && overlayGranted) {
            //有录音权限和照相权限 并且 有悬浮窗权限
            if (retryConnect || !avManager.isHtd()) {
                return;
            }
            enterHtdVideoQueue();
        }else {
            Logger.d("VideoQueueActivity","no Permission of camera or audio or system alert window");
            if(audioGranted & cameraGranted){
                //无悬浮窗权限
                showOverlayPermissionDialog();
            } else {
                if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                        android.Manifest.permission.CAMERA)
                        || ActivityCompat.shouldShowRequestPermissionRationale(this,
                        android.Manifest.permission.RECORD_AUDIO)) {
                    Logger.d("VideoQueueActivity","如果权限没打开而用户之前又拒绝过权限，则弹窗解释");
                    //如果权限没打开而用户之前又拒绝过权限，则弹窗解释
                    showPermissionDialog(cameraGranted,audioGranted);

                } else {
                    Logger.d("VideoQueueActivity","权限没有打开，打开权限");
                    //打开权限
                    ActivityCompat.requestPermissions(this,
                            new String[]{android.Manifest.permission.CAMERA,
                                    android.Manifest.permission.RECORD_AUDIO},
                            1024);
                }
            }
        }
    }

    /**
     * Uses the stored error code as the result code together with the shared result data, and
     * passes the same pair to the result listener if one is set. When getResultNotifyDelay() is
     * positive, the calling thread sleeps that many milliseconds before finish(); for example, 500
     * delays finish by half a second. An interrupt only prints the stack trace.
     */
    public void finishWithResult(){
        setResult(avManager.getErrorCode(), avManager.getResultData());
        if (avManager.getVideoResultListener() != null) {
            avManager.getVideoResultListener().onFinish(avManager.getErrorCode(), avManager.getResultData());
            try {
                if (avManager.getResultNotifyDelay() > 0) {
                    Thread.sleep(avManager.getResultNotifyDelay());
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        finish();
    }

    // 查询是否已有权限
    public boolean hasPermission(String permission) {
        switch (permission){
            case android.Manifest.permission.CAMERA:
                if (Build.VERSION.SDK_INT >= 23) {
                    return ContextCompat.checkSelfPermission(this, android.Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
                } else {
                    return CameraPermissionChecker.isGranted(this);
                }
            case android.Manifest.permission.RECORD_AUDIO:
                if (Build.VERSION.SDK_INT >= 23) {
                    return ContextCompat.checkSelfPermission(this, android.Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED;
                } else {
                    return AudioPermissionChecker.isGranted(this);
                }
            case android.Manifest.permission.SYSTEM_ALERT_WINDOW:
                if (OverlayPermissionHelper.getInstance().hasPermission(this))
                    return true;
                else
                    return false;
            default:
                return getApplication().getPackageManager().checkPermission(permission,
                        getPackageName()) == PackageManager.PERMISSION_GRANTED;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Logger.d("VideoQueueActivity", "onActivityResult : "+requestCode);
        resultHandled = true;
        queueLayout.setVisibility(View.INVISIBLE);
        if (AVManager.REQUEST_CODE_VIDEO == requestCode) {
            if (AVManager.VIDEO_CHECK_RETRY != resultCode) {
                setResult(avManager.getErrorCode(), data);
                exitVideoQueue2();
                finish();
                return;
            }
            Logger.d("VideoQueueActivity", "User re-conneted video service");
            retryConnect = true;
            resultHandled = false;
            exitVideoQueue2();
        }
    }

    @Override
    public void onBackPressed() {
        resultHandled = true;
        avManager.setUserHangUpTime(System.currentTimeMillis());
        avManager.setErrorCode(200);
        avManager.setQuitReason(Integer.toString(200));
        avManager.getResultData().putExtra("com.tencent.avsdk.AVManager:check_result",AVManager.VIDEO_CHECK_UNKNOWN);
        setResult(avManager.getErrorCode(), avManager.getResultData());
        quitVideoQueue();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_queue);
        Logger.d("VideoQueueActivity", "onCreate");

        avManager = AVManager.getInstance();
        hostActivity = this;

        queueLayout = (RelativeLayout) findViewById(R.id.video_queue);
        numberText = (TextView) findViewById(R.id.text_number);
        startText = (TextView) findViewById(R.id.text_start);
        endText = (TextView) findViewById(R.id.text_end);

        findViewById(R.id.layout_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                resultHandled = true;
                avManager.setUserHangUpTime(System.currentTimeMillis());
                avManager.setErrorCode(200);
                avManager.setQuitReason(Integer.toString(200));
                avManager.getResultData().putExtra("com.tencent.avsdk.AVManager:check_result",AVManager.VIDEO_CHECK_UNKNOWN);
                setResult(avManager.getErrorCode(), avManager.getResultData());
                quitVideoQueue();
            }
        });

        // finish() does not stop the method, so the rest of onCreate still runs. The receiver is
        // therefore registered even here, matching the unregister in onDestroy.
        if (null == avManager.getIdentifier()){
            avManager.setOtherHangUpTime(System.currentTimeMillis());
            avManager.setErrorCode(300);
            finishWithResult();
        }

        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_NEW_OUTGOING_CALL);
        filter.addAction("android.intent.action.PHONE_STATE");
        registerReceiver(callReceiver, filter);

        // 创建计时器
        queryTimer = new Timer();

        // The home-key listener only logs. It is started in onResume and stopped in onPause.
        homeWatcher = new HomeKeyWatcher(VideoQueueActivity.this);
        homeWatcher.setOnHomePressedListener(new HomeKeyWatcher.HomeKeyListener() {
            @Override
            public void onHomePressed() {
                //按下Home键的回调
                Logger.e("VideoQueueActivity", "onHomePressed");

            }

            @Override
            public void onHomeLongPressed() {
                //长按Home键的回调
                Logger.e("VideoQueueActivity", "onHomeLongPressed");
            }
        });


        resultHandled = false;
        // The shared network failure count restarts at zero for each new queue screen.
        AVManager.sNetworkFailCount = 0;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (null != callReceiver) {
            unregisterReceiver(callReceiver);
        }

        Logger.d("VideoQueueActivity", "onDestroy");
    }

    @Override
    protected void onPause() {
        super.onPause();
        homeWatcher.stopWatch();
        if(wakeLock!=null)
            wakeLock.release();

        Logger.d("VideoQueueActivity", "onPause");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 1024:
                if (grantResults.length > 0) {
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED
                            && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                        //请求权限成功
                        if(!overlayGranted){
                            showOverlayPermissionDialog();
                            return;
                        }
                        Logger.i("VideoQueueActivity","get all permission! Go on Verify!");
                        if (retryConnect || !avManager.isHtd()) {
                            return;
                        }
                        enterHtdVideoQueue();
                    }else {
                        showPermissionDialog(grantResults[0] == PackageManager.PERMISSION_GRANTED, grantResults[1] == PackageManager.PERMISSION_GRANTED);
                    }
                }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clearing stopped lets polling and network callbacks run again.
        stopped = false;

        homeWatcher.startWatch();

        PowerManager pMgr = (PowerManager)getSystemService(POWER_SERVICE);
        // A new wake lock is acquired on each resume and keeps the screen bright while waiting.
        // ON_AFTER_RELEASE affects how the screen behaves once onPause releases it.
        wakeLock = pMgr.newWakeLock(
                PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE, "VideoQueueActivity");
        wakeLock.acquire();

        Logger.d("VideoQueueActivity", "onResume");
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Cleared so a stale value from an earlier start does not send an exit request before
        // polling begins, and so leaving again after a return from the settings quits the queue.
        timerRunning = false;
        resultHandled = false;
        // Animations start again on each start, because onStop cancels them and empties the list.
        startDotAnimations();
        // Permissions are checked on each start, so a return from settings or from the overlay
        // request is evaluated again.
        checkPermissions();

        Logger.d("VideoQueueActivity", "onStart");
    }

    @Override
    protected void onStop() {
        super.onStop();
        stopped = true;
        for (ValueAnimator anim : dotAnimators) {
            anim.cancel();
        }
        dotAnimators.clear();
        if (!resultHandled) {
            avManager.setUserHangUpTime(System.currentTimeMillis());
            avManager.setErrorCode(200);
            avManager.setQuitReason(Integer.toString(20000));

            quitVideoQueue();
        }
        Logger.d("VideoQueueActivity", "onStop");
    }
}
