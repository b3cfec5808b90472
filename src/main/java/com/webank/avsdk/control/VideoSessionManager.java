/*
 * Facade for one video session that forwards calls to room, member, control, config, tracking and
 * video-layer helpers. The constructor creates every helper except the video layer.
 * attachVideoLayer creates the layer, loads the config and starts the tracker, so video, message
 * and notice calls are no-ops and hasVideoLayerFocus is false until it has run, and again after
 * release. Room and member queries fall back to -99999998, null or false when their helper is
 * absent. Starting and stopping video, and stopping the controls in release, happen only while the
 * room manager reports an AV context.
 */
package com.webank.avsdk.control;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import com.tencent.av.sdk.AVContext;
import com.tencent.av.sdk.AVRoomMulti;
import com.webank.avsdk.MemberInfo;
import com.webank.avsdk.R;

import java.util.ArrayList;

public class VideoSessionManager {
    // 视频连接管理
    private RoomManager mRoomManager = null;
    // 成员管理
    private MemberManager mMemberManager = null;
    // 音视频画面控制
    private ControlManager mControlManager = null;
    // UI渲染控制
    private VideoLayer mVideoLayer = null;
    // 配置管理
    private ConfigManager mConfig = null;
    // 统计管理
    private SessionTracker mTracker = null;

    /**
     * Cleared by connectRoom and set by setNoticeWithCode when a video layer exists.
     */
    private boolean mIsRetring = false;

    public VideoSessionManager(Context context) {
        mRoomManager = new RoomManager(context);
        mMemberManager = new MemberManager(context);
        mControlManager = new ControlManager(context);
        mConfig = new ConfigManager(context);
        mTracker = new SessionTracker(context);
    }

    /**
     * Resets the retry flag before entering and returns the room manager's code, or -99999998 if
     * there is no room manager.
     */
    public int connectRoom(String rooId, String userId) {
        if (mRoomManager == null)
            return -99999998;
        mIsRetring = false;
        return mRoomManager.enterRoom(rooId, userId);
    }

    public void setLayout(int type) {
        if (mMemberManager == null)
            return;
        mMemberManager.setLayout(type);
    }

    public void updateMember(int status, String notice) {
        if (mMemberManager != null)
            mMemberManager.updateMember(status, notice);
    }

    /**
     * The layer is built on mainView's av_video_layer_ui child, and the config load and tracker
     * start happen in the same step.
     */
    public void attachVideoLayer(Context context, View mainView) {
        mVideoLayer = new VideoLayer(context, mainView.findViewById(R.id.av_video_layer_ui));
        mConfig.load();
        mTracker.start();
    }

    public void updateVideoRect(Rect srcRect, Rect dstRect) {
        if (mVideoLayer != null) {
            mVideoLayer.updateVideoRect(srcRect, dstRect);
        }
    }

    public void showMessage(String msg) {
        if (mVideoLayer != null) {
            mVideoLayer.showMessage(msg);
        }
    }

    public void setControlState(String id, int status) {
        if (mControlManager != null) {
            mControlManager.setControlState(id, status);
        }
    }

    public void setNotice(boolean show, String notice) {
        if (mVideoLayer != null) {
            mVideoLayer.setNotice(show, notice);
        }
    }

    /**
     * The retry flag is set only when a video layer exists to show the notice.
     */
    public void setNoticeWithCode(boolean show, String notice, int errcode) {
        if (mVideoLayer != null) {
            mIsRetring = true;
            mVideoLayer.setNoticeWithCode(show, notice, errcode);
        }
    }

    public boolean isControlActive() {
        if (mControlManager != null) {
            return mControlManager.isActive();
        }
        return false;
    }

    public boolean enableCamera(boolean enabled) {
        if (mRoomManager == null)
            return false;
        return mRoomManager.enableCamera(enabled);
    }

    public void exitRoom() {
        if (mRoomManager != null) {
            mRoomManager.exitRoom();
        }
    }

    public void setMemberMute(boolean mute) {
        if (mMemberManager != null) {
            mMemberManager.setMute(mute);
        }
    }

    public void setMemberVisible(boolean visible) {
        if (mMemberManager != null) {
            mMemberManager.setVisible(visible);
        }
    }

    public boolean isInRoom() {
        if (mRoomManager == null)
            return false;
        return mRoomManager.isInRoom();
    }

    public String getRoomName() {
        if (mRoomManager == null)
            return null;
        return mRoomManager.getRoomName();
    }

    public int getMemberCount() {
        if (mMemberManager == null) {
            return -99999998;
        }
        return mMemberManager.getMemberCount();
    }

    public ArrayList<MemberInfo> getOnlineMembers() {
        if (mMemberManager == null) {
            return null;
        }
        return mMemberManager.getOnlineMembers();
    }

    public ArrayList<MemberInfo> getVideoMembers() {
        if (mMemberManager == null) {
            return null;
        }
        return mMemberManager.getVideoMembers();
    }

    public ArrayList<MemberInfo> getAudioMembers() {
        if (mMemberManager == null) {
            return null;
        }
        return mMemberManager.getAudioMembers();
    }

    /**
     * Null when there is no room manager or no AV context; otherwise it is the context's current
     * room.
     */
    public AVRoomMulti getAvRoom() {
        AVContext context = getAvContext();
        if (context != null) {
            return context.getRoom();
        }
        return null;
    }

    public AVContext getAvContext() {
        if (mRoomManager == null)
            return null;
        return mRoomManager.getAvContext();
    }

    /**
     * Needs both an AV context and an attached video layer; without either the call does nothing.
     * stopVideo follows the same rule.
     */
    public void startVideo() {
        if (mRoomManager.getAvContext() == null)
            return;
        if (mVideoLayer != null) {
            mVideoLayer.startVideo();
        }
    }

    public void stopVideo() {
        if (mRoomManager.getAvContext() == null)
            return;
        if (mVideoLayer != null) {
            mVideoLayer.stopVideo();
        }
    }

    /**
     * 结束VideoLayer，并清理资源
     */
    public void release() {
        // With no AV context the controls are not stopped, but the tracker, video layer and
        // control manager are still released.
        if (mTracker != null) {
            // The tracker stops first, then the controls; the layer is then released and cleared
            // so later layer calls become no-ops until attachVideoLayer runs again, and the
            // control manager is released last.
            mTracker.stop();
        }
        if (mRoomManager.getAvContext() != null)
            stopControl();
        if (mVideoLayer != null) {
            mVideoLayer.release();
            mVideoLayer = null;
        }
        if (mControlManager != null) {
            mControlManager.release();
        }
    }

    /**
     * Calls the control manager directly; release reaches this only while an AV context is
     * present.
     */
    public void stopControl() {
        mControlManager.stop();
    }

    /**
     * Reads the value held by the config manager, which attachVideoLayer loads.
     */
    public int getConfigValue() {
        return mConfig.getValue();
    }

    public void resetVideoLayer() {
        if (null != mVideoLayer)
            mVideoLayer.reset();
    }

    public ConfigManager getConfig() {
        return mConfig;
    }

    public boolean hasVideoLayerFocus() {
        if (mVideoLayer != null) {
            return mVideoLayer.hasFocus();
        }
        return false;
    }
}
