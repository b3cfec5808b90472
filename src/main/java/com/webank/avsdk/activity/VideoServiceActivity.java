/*
 * onCreate attaches the session's video layer to the root view and adds the preview fragment, and
 * onStart enters the room once. Hang-up, back, a failed entry and onDestroy all lead to leaveRoom,
 * which callEnded keeps from running twice. AVManager is a shared singleton that collects
 * timestamps, the error code and the result data during the call; finishWithResult or the result
 * page hands them back to the caller.
 */
package com.webank.avsdk.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import com.webank.avsdk.AVManager;
import com.webank.avsdk.R;
import com.webank.avsdk.control.MemberManager;
import com.webank.avsdk.control.VideoSessionManager;
import com.webank.avsdk.ui.VideoPreviewFragment;
import com.webank.mbank.common.utils.Logger;

/**
 * 视频服务页面: the video call with the bank's agent. It enters the room the queue was given, turns
 * the camera on and shows the call. Hanging up (the slider or back) leaves the room and returns
 * the manager's error code and result data. A room that cannot be entered ends the call with
 * CODE_VIDEO_ROOM_ERROR, through the result page when the caller asked for one.
 */
public class VideoServiceActivity extends Activity implements VideoPreviewFragment.VideoPreviewListener {
    private static final String TAG = "VideoServiceActivity";
    /**
     * Request code of the result page, compared only in onActivityResult.
     */
    private static final int REQUEST_CODE_RESULT_PAGE = 1024 * 10 + 1;

    private AVManager avManager;
    private VideoSessionManager sessionManager;
    private VideoPreviewFragment previewFragment;
    private View rootView;
    /**
     * Keeps a later onStart, such as the return from the result page or from the background, from
     * entering the room again.
     */
    private boolean roomRequested;
    /**
     * Set by leaveRoom; endCall, onDestroy, onPreviewResult and the posted rect update check it so
     * that nothing runs on a released session.
     */
    private boolean callEnded;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.webank_activity_video_service);
        // Keeps the screen awake while this window is visible, for the length of the call.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        Logger.d(TAG, "onCreate");

        avManager = AVManager.getInstance();
        sessionManager = avManager.getQavsdkControl();
        rootView = findViewById(R.id.webank_video_service_root);
        sessionManager.attachVideoLayer(this, rootView);

        previewFragment = VideoPreviewFragment.newInstance();
        getFragmentManager().beginTransaction()
                .add(R.id.webank_video_fragment_container, previewFragment)
                .commit();
    }

    @Override
    protected void onStart() {
        super.onStart();
        Logger.d(TAG, "onStart");
        // The room is entered once, when the preview's views exist.
        if (!roomRequested) {
            roomRequested = true;
            enterRoom();
        }
    }

    private void enterRoom() {
        AVManager.AvUser avUser = avManager.getAvUser();
        // Taken before connectRoom, so the start time includes the entry attempt.
        avManager.setStartContextTime(System.currentTimeMillis());
        int ret = sessionManager.connectRoom(String.valueOf(avUser.roomId), avUser.identifier);
        // connectRoom returns 0 on success; any other value is the failure code shown in the
        // notice.
        if (ret != 0) {
            Logger.e(TAG, "enter room " + avUser.roomId + " failed: " + ret);
            sessionManager.setNoticeWithCode(true, getString(R.string.webank_video_room_failed), ret);
            avManager.setOtherHangUpTime(System.currentTimeMillis());
            avManager.setErrorCode(AVManager.CODE_VIDEO_ROOM_ERROR);
            avManager.setQuitReason(Integer.toString(AVManager.CODE_VIDEO_ROOM_ERROR));
            endCall();
            return;
        }
        avManager.setEnterRoomTime(System.currentTimeMillis());
        sessionManager.updateMember(MemberManager.EVENT_ENTER, avUser.identifier);
        sessionManager.updateMember(MemberManager.EVENT_AUDIO_ON, avUser.identifier);
        sessionManager.setControlState("mic", 1);
        avManager.setEnableMicTime(System.currentTimeMillis());
        // A camera that fails to start leaves the call audio-only: the member is not marked as
        // sending video and no camera time is recorded.
        if (sessionManager.enableCamera(true)) {
            sessionManager.updateMember(MemberManager.EVENT_VIDEO_ON, avUser.identifier);
            sessionManager.setControlState("camera", 1);
            avManager.setEnableCameraTime(System.currentTimeMillis());
        } else {
            Logger.e(TAG, "enable camera failed");
        }
        sessionManager.startVideo();
        previewFragment.showConnecting();
        updateVideoRects();
    }

    /**
     * Places the video areas where the preview shows them, once the preview is laid out.
     */
    private void updateVideoRects() {
        rootView.post(new Runnable() {
            @Override
            public void run() {
                // The post may run after the call has ended or before the fragment has a view;
                // either case skips the update.
                if (callEnded || previewFragment.getView() == null) {
                    return;
                }
                Rect remoteRect = new Rect();
                Rect localRect = new Rect();
                previewFragment.getVideoRects(remoteRect, localRect);
                sessionManager.updateVideoRect(remoteRect, localRect);
            }
        });
    }

    /**
     * Leaves the room and reports. A hang-up by the user returns at once; any other end goes
     * through the result page when the caller asked for it.
     */
    private void endCall() {
        // Repeated hang-ups, or a failure after a hang-up, return here because leaveRoom has
        // already set callEnded.
        if (callEnded) {
            return;
        }
        leaveRoom();

        // When this branch is taken the activity stays open, and onActivityResult finishes it with
        // the page's answer.
        if (avManager.getErrorCode() != AVManager.CODE_USER_HANG_UP && avManager.isContainsResultPage()) {
            startActivityForResult(new Intent(this, VideoFailActivity.class), REQUEST_CODE_RESULT_PAGE);
            return;
        }
        finishWithResult();
    }

    /** Stops the video, leaves the room and releases the session, once. */
    private void leaveRoom() {
        // Set first so that posted rect updates and later endCall or onDestroy calls see the call
        // as over.
        callEnded = true;
        sessionManager.stopVideo();
        // Camera off and exit only while in the room; a failed entry skips them but still releases
        // the session.
        if (sessionManager.isInRoom()) {
            sessionManager.enableCamera(false);
            sessionManager.exitRoom();
        }
        sessionManager.release();
    }

    private void finishWithResult() {
        // The manager's error code becomes the result code the caller receives.
        setResult(avManager.getErrorCode(), avManager.getResultData());
        finish();
    }

    @Override
    public void onHangUp() {
        Logger.i(TAG, "user hang up");
        avManager.setUserHangUpTime(System.currentTimeMillis());
        // Setting CODE_USER_HANG_UP before endCall makes it skip the result page.
        avManager.setErrorCode(AVManager.CODE_USER_HANG_UP);
        endCall();
    }

    @Override
    public void onPreviewResult(boolean result) {
        // Back on the preview: the video is shown again while the call goes on.
        if (result && !callEnded && sessionManager.isInRoom()) {
            sessionManager.startVideo();
            updateVideoRects();
        }
    }

    @Override
    public void onBackPressed() {
        // Back hangs up, like the slider.
        avManager.setQuitReason(Integer.toString(AVManager.CODE_USER_HANG_UP));
        // super.onBackPressed is not called; the activity finishes through endCall instead.
        onHangUp();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_RESULT_PAGE) {
            // The result page answers VIDEO_CHECK_RETRY or the error code; the queue acts on it.
            setResult(resultCode, data != null ? data : avManager.getResultData());
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Covers the activity being destroyed without a hang-up, so the room is still left and the
        // session released.
        if (!callEnded) {
            leaveRoom();
        }
        Logger.d(TAG, "onDestroy");
    }
}
