// Stand-in for Umeng's ShareAction (closed share SDK): a fluent share request. share() hands the
// text, title and URL to the system share chooser (ACTION_SEND) and reports onStart, then
// onResult, or onError when no app can take the text. The share board that the SDK draws is not
// made; the board settings are only kept.
package com.umeng.socialize;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ShareAction {

    private final Activity activity;
    private String text;
    private UMWeb web;
    private SHARE_MEDIA platform = SHARE_MEDIA.MORE;
    private UMShareListener callback;
    private final List<SHARE_MEDIA> displayList = new ArrayList<SHARE_MEDIA>();
    private final List<SnsPlatform> buttons = new ArrayList<SnsPlatform>();
    private ShareBoardlistener boardListener;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction withText(String text) {
        this.text = text;
        return this;
    }

    public ShareAction withMedia(UMWeb web) {
        this.web = web;
        return this;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction setCallback(UMShareListener callback) {
        this.callback = callback;
        return this;
    }

    public ShareAction setDisplayList(SHARE_MEDIA... platforms) {
        displayList.clear();
        displayList.addAll(Arrays.asList(platforms));
        return this;
    }

    /** A custom board button; its show word is what the board listener receives. */
    public ShareAction addButton(String showWord, String keyword, String icon, String grayIcon) {
        buttons.add(new SnsPlatform(showWord));
        return this;
    }

    public ShareAction setShareboardclickCallback(ShareBoardlistener listener) {
        this.boardListener = listener;
        return this;
    }

    public void share() {
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        String title = web != null ? web.getTitle() : null;
        if (title != null) {
            send.putExtra(Intent.EXTRA_SUBJECT, title);
        }
        send.putExtra(Intent.EXTRA_TEXT, body());
        if (callback != null) {
            // The chosen platform only labels the callbacks; every share goes to the system
            // chooser, where Umeng's SDK would open that platform's app.
            callback.onStart(platform);
        }
        if (activity.getPackageManager().queryIntentActivities(send, 0).isEmpty()) {
            failed(new ActivityNotFoundException("no app takes " + Intent.ACTION_SEND));
            return;
        }
        try {
            activity.startActivity(Intent.createChooser(send, title));
        } catch (ActivityNotFoundException e) {
            failed(e);
            return;
        }
        if (callback != null) {
            // onResult comes as soon as the chooser opens, before anything is sent, and onCancel
            // never comes; Umeng reports these only when the platform app answers.
            callback.onResult(platform);
        }
    }

    private void failed(Throwable t) {
        if (callback != null) {
            callback.onError(platform, t);
        }
    }

    private String body() {
        StringBuilder sb = new StringBuilder();
        append(sb, text);
        if (web != null) {
            append(sb, web.getTitle());
            append(sb, web.getDescription());
            append(sb, web.getUrl());
        }
        return sb.toString();
    }

    private static void append(StringBuilder sb, String part) {
        if (part == null || part.isEmpty()) {
            return;
        }
        if (sb.length() > 0) {
            sb.append('\n');
        }
        sb.append(part);
    }
}
