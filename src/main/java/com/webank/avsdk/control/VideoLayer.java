/*
 * Owns three child views that it adds to the layer: a remote area, a local area drawn above it,
 * and a centered notice on top, all sized through FrameLayout margins. The areas start hidden at 0
 * by 0. updateVideoRect places them, startVideo and stopVideo show or hide both together, reset
 * returns them to that start state, and release detaches them. When the given view is not a
 * FrameLayout, no children exist and every method except showMessage does nothing.
 */
package com.webank.avsdk.control;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

/**
 * UI渲染控制: the video layer of the call screen. On the layer view (a FrameLayout) it places the
 * remote and the local video areas at the rectangles given, and a notice line; the picture itself
 * comes from the host's video service.
 */
public class VideoLayer {
    private final Context context;
    private FrameLayout layerView;
    private View remoteView;
    private View localView;
    private TextView noticeView;

    public VideoLayer(Context context, View layerView) {
        this.context = context;
        // Any other view type leaves every child null, and the null checks below depend on that.
        if (layerView instanceof FrameLayout) {
            this.layerView = (FrameLayout) layerView;
            remoteView = new View(context);
            remoteView.setBackgroundColor(Color.BLACK);
            remoteView.setVisibility(View.INVISIBLE);
            localView = new View(context);
            localView.setBackgroundColor(Color.DKGRAY);
            localView.setVisibility(View.INVISIBLE);
            noticeView = new TextView(context);
            noticeView.setTextColor(Color.WHITE);
            noticeView.setGravity(Gravity.CENTER);
            noticeView.setVisibility(View.GONE);
            // FrameLayout draws later children on top, so the add order sets the stacking: remote
            // first, then local, then notice.
            this.layerView.addView(remoteView, new FrameLayout.LayoutParams(0, 0));
            this.layerView.addView(localView, new FrameLayout.LayoutParams(0, 0));
            this.layerView.addView(noticeView, new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        }
    }

    /**
     * @param srcRect where the remote video goes
     * @param dstRect where the local video goes
     */
    public void updateVideoRect(Rect srcRect, Rect dstRect) {
        placeView(remoteView, srcRect);
        placeView(localView, dstRect);
    }

    public void showMessage(String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    public void setNotice(boolean show, String notice) {
        if (noticeView == null) {
            return;
        }
        noticeView.setText(notice);
        noticeView.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public void setNoticeWithCode(boolean show, String notice, int errcode) {
        // For example, ("connect failed", 1003) shows "connect failed (1003)".
        setNotice(show, notice + " (" + errcode + ")");
    }

    public void startVideo() {
        setVideoVisibility(View.VISIBLE);
    }

    public void stopVideo() {
        setVideoVisibility(View.INVISIBLE);
    }

    public void reset() {
        stopVideo();
        setNotice(false, null);
        placeView(remoteView, new Rect());
        placeView(localView, new Rect());
    }

    public void release() {
        if (layerView != null) {
            layerView.removeView(remoteView);
            layerView.removeView(localView);
            layerView.removeView(noticeView);
            // Nulling the layer makes hasFocus return false; the child views are nulled too, so
            // later calls do nothing.
            layerView = null;
        }
        remoteView = null;
        localView = null;
        noticeView = null;
    }

    public boolean hasFocus() {
        return layerView != null && layerView.hasFocus();
    }

    private void setVideoVisibility(int visibility) {
        // Both views are created and cleared together, so checking one covers both.
        if (remoteView != null) {
            remoteView.setVisibility(visibility);
            localView.setVisibility(visibility);
        }
    }

    private void placeView(View view, Rect rect) {
        if (view == null || rect == null) {
            return;
        }
        // The cast holds because every managed view was added with FrameLayout.LayoutParams.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) view.getLayoutParams();
        // For example, Rect(10, 20, 110, 220) gives a 100 by 200 view with a left margin of 10 and
        // a top margin of 20; an empty Rect gives 0 by 0 at the corner.
        params.width = rect.width();
        params.height = rect.height();
        params.leftMargin = rect.left;
        params.topMargin = rect.top;
        view.setLayoutParams(params);
    }
}
