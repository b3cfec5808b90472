/*
 * Shows an incoming message over the lock screen, on the system wallpaper, and lets the user act
 * on it or dismiss it. onCreate sets the window flags and background before setContentView.
 * initView then registers the activity with BossApplication, fills the text from the launching
 * intent and wires the two clicks. Both clicks clear BossApplication.messagesList. The message tap
 * also disables the keyguard and hands optTypeCode to QrcodeLogic, and onDestroy re-enables that
 * lock. refreshLogInfo rebuilds the text from messagesList.
 */
package com.zensavan.superbossmb.shouye.lockmsg;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.KeyguardManager;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.zensavan.superbossmb.BossApplication;
import com.zensavan.superbossmb.R;
import com.zensavan.superbossmb.util.QrcodeLogic;

import java.util.List;

public class MessageActivity extends Activity {
    private Context mContext;
    private TextView tv_title;
    private TextView tv_content;
    private TextView tv_dec;
    private String optTypeCode;
    /**
     * Holds the keyguard lock taken on a message tap so onDestroy can re-enable it; it is null
     * while no lock is held.
     */
    private KeyguardManager.KeyguardLock mKeyguardLock;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i("tag", "onCreate:启动了消息内容的activity ");
        Window window = getWindow();
        // Title removal must be requested before setContentView below, or the platform throws.
        window.requestFeature(Window.FEATURE_NO_TITLE);
        // These flags wake the screen, show the window above the lock screen, dismiss a non-secure
        // keyguard and keep the screen on while the window is shown.
        window.addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
                | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        //设置背景图片
        Drawable wallpaperDrawable = WallpaperManager.getInstance(this).getDrawable();
        window.setBackgroundDrawable(wallpaperDrawable);
        setContentView(R.layout.activity_bg_message);
        mContext = this;
        initView();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    protected void onDestroy() {
        // Re-enables the keyguard disabled by the message tap, and clears the field so this
        // happens once.
        if (mKeyguardLock != null) {
            mKeyguardLock.reenableKeyguard();
            mKeyguardLock = null;
        }
        super.onDestroy();
    }

    private void initView() {
        BossApplication.setMessageActivity(this);
        tv_content = (TextView) findViewById(R.id.tv_content);

        // Expects the intent to carry extras; a missing "optTypeCode" int reads as 0, giving the
        // string "0".
        String msgStr = getIntent().getExtras().getString("msgStr");
        optTypeCode = "" + getIntent().getExtras().getInt("optTypeCode");
        if (msgStr != null) {
            tv_content.setText(msgStr);
        }

        findViewById(R.id.message_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BossApplication.messagesList.clear();
                KeyguardManager km = (KeyguardManager) mContext.getSystemService(Context.KEYGUARD_SERVICE);
                KeyguardManager.KeyguardLock kl = km.newKeyguardLock("");
                kl.disableKeyguard();
                mKeyguardLock = kl;

                // QrcodeLogic gets the code both at construction and in logicMethod; only code
                // "16" also runs logicMethod16.
                QrcodeLogic qrcodeLogic = new QrcodeLogic(mContext, optTypeCode);
                qrcodeLogic.logicMethod(optTypeCode);
                if (optTypeCode.equals("16")) {
                    qrcodeLogic.logicMethod16();
                }
                finish();

            }
        });
        findViewById(R.id.close_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BossApplication.messagesList.clear();
                finish();

            }
        });
    }

    /**
     * Joins every entry of messagesList except those containing "Register push success", each
     * followed by a newline, so entries "a" and "b" show as "a\nb\n".
     */
    public void refreshLogInfo() {
        String message = "";
        for (String string : BossApplication.messagesList) {
            if (!string.contains("Register push success")) {
                message += (string + "\n");
            }
        }
        Log.e("refreshLogInfo", "isTopProcess: " + isTopProcess() + " , " + message);
        tv_content.setText(message);

    }

    /**
     * 本应用进程不在后台且本Activity位于栈顶时返回true
     */
    private boolean isTopProcess() {
        // Scans the running processes for the one named after this package. Background importance
        // gives false; otherwise the top activity of the most recent task decides. If no process
        // matches, the result is false.
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = manager.getRunningAppProcesses();
        // Only the most recent task is fetched, and its first entry is what isTopActivity compares
        // against.
        List<ActivityManager.RunningTaskInfo> tasksInfo = manager.getRunningTasks(1);
        String packageName = this.getPackageName();
        for (ActivityManager.RunningAppProcessInfo process : processes) {
            if (process.processName.equals(packageName)) {
                int importance = 0;
                importance = process.importance;
                if (importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND) {
                    Log.i("后台", process.processName);
                    return false;
                }
                Log.i("前台", process.processName);
                return isTopActivity(tasksInfo.get(0), this.getClass().getName());
            }
        }

        return false;
    }

    /**
     * 应用栈顶的Activity
     */
    public boolean isTopActivity(ActivityManager.RunningTaskInfo taskInfo, String className) {
        // A null task gives false; otherwise the top activity's full class name must equal
        // className exactly.
        if (taskInfo != null) {
            String name = taskInfo.topActivity.getClassName();
            if (name.equals(className)) {
                // 此Activity属于这个任务
                return true;
            }
        }
        return false;
    }

}
