/*
 * Pushes an unread count onto the app's launcher icon through several launcher-specific channels:
 * content-provider calls, broadcasts and reflection on a notification object. getBadgeType
 * normalises Build.BRAND and switches on it, with case labels that equal the values of the SYSTEM_
 * brand constants. The private setters share one shape: send the launcher's own request, then post
 * the caller's notification under the caller's ID when the count is non-zero, or cancel that ID
 * when it is zero. getLauncherClassName and canResolveBroadcast supply the launcher activity name
 * and the "does any receiver listen" test that several setters rely on. Failures inside each
 * setter's try block are logged, not rethrown.
 */
package com.zensavan.superbossmb;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;

/**
 * 角标
 */
public class PhoneSubscriptsType {

    //HTC
    private static String SYSTEM_HTC = "HTC";
    //小米
    private static String SYSTEM_XIAOMI = "XIAOMI";
    //华为
    private static String SYSTEM_HUAWEI = "HUAWEI";
    //荣耀
    private static String SYSTEM_HUAWEI_HONOR = "HONOR";
    //LG
    private static String SYSTEM_LG = "LG";
    //Nova桌面
    private static String SYSTEM_NOVA = "NOVA";
    //OPPO
    private static String SYSTEM_OPPO = "OPPO";
    //SAMSUNG
    private static String SYSTEM_SAMSUNG = "SAMSUNG";
    //SONY
    private static String SYSTEM_SONY = "SONY";
    //VIVO
    private static String SYSTEM_VIVO = "VIVO";
    //ZUK
    private static String SYSTEM_ZUK = "ZUK";

    /**
     * Each private setter has a parameter with this same name, which shadows the field, so those
     * setters act on the ID they are passed rather than on this value.
     */
    private static int NOTIFI_ID;

    /**
     * Shadowed in the same way by the notification parameter of the private setters and by the
     * local variable in setBadgeOfXiaomi.
     */
    private static Notification notification;

    /**
     * The count, title and content arrive together, but only the count is logged here; the brand
     * alone selects a case.
     */
    public static void getBadgeType(Context context, int num, String title, String content) {
        Log.e("角标数量", num + "");

        // Trimming and upper-casing Build.BRAND lets a reported value such as " Honor" reach the
        // "HONOR" label; a brand with no matching label falls to default.
        switch (Build.BRAND.trim().toUpperCase()) {
            case "SAMSUNG":
                break;
            case "XIAOMI":
                break;
            case "LG":
                break;
            case "HTC":
                break;
            case "ZUK":
                break;
            case "NOVA":
                break;
            case "OPPO":
                break;
            case "SONY":
                break;
            case "VIVO":
                break;
            case "HONOR":
                break;
            case "HUAWEI":
                break;
            default:
                break;
        }
    }

    /**
     * 适用于华为
     *
     * @param context
     * @param num     角标数量
     */
    public static void setBadgeOfHuawei(Context context, int num) {

        // The launcher's content provider receives the package name, the launch activity class and
        // the count in a single bundle.
        try {
            Bundle bunlde = new Bundle();
            bunlde.putString("package", context.getPackageName());
            // getLaunchIntentForPackage returns null when the package has no launchable activity;
            // the resulting NullPointerException is caught below and no badge is set.
            bunlde.putString("class", context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()).getComponent().getClassName());
            bunlde.putInt("badgenumber", num);
            // ContentResolver.call throws when no provider is registered for this authority, so on
            // other launchers this call ends in the catch block.
            context.getContentResolver().call(Uri.parse("content://com.huawei.android.launcher.settings/badge/"), "change_badge", null, bunlde);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 适用于小米
     *
     * @param context
     * @param num     角标数量
     */
    public static void setBadgeOfXiaomi(Context context, int num) {
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification is built with fixed placeholder text and the app icon; the count goes
        // onto it through reflection, not through the builder.
        Notification notification = new Notification.Builder(context)
                .setContentTitle("推送标题")
                .setContentText("推送文本")
                .setSmallIcon(R.drawable.ic_launcher)
                .build();
        try {
            // getDeclaredField throws NoSuchFieldException when the platform's Notification class
            // has no such field, so on other systems the method only prints the stack trace.
            Field field = notification.getClass().getDeclaredField("extraNotification");
            Object extraNotification = field.get(notification);
            // The count is applied by reflectively invoking setMessageCount(int) on the object
            // held in that field; any reflective failure skips it.
            Method method = extraNotification.getClass().getDeclaredMethod("setMessageCount", int.class);
            method.invoke(extraNotification, num);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 适用于OPPO
     *
     * @param context
     * @param notification
     * @param NOTIFI_ID
     * @param num          角标数量
     */
    private static void setBadgeOfOPPO(Context context, Notification notification, int NOTIFI_ID, int num) {
        // A count of zero is sent to the launcher as -1; for example num 0 gives number -1, while
        // num 5 stays 5.
        int number = num;
        if (number == 0) {
            number = -1;
        }
        try {
            Intent localIntent = new Intent("com.oppo.unsettledevent"); //OPPO Badge
            localIntent.putExtra("pakeageName", context.getPackageName()); //OPPO Badge
            localIntent.putExtra("number", number); //OPPO Badge
            localIntent.putExtra("upgradeNumber", number); //OPPO Badge
            // The broadcast is used only if some receiver matches it; otherwise the method falls
            // back to the badge content provider.
            if (canResolveBroadcast(context, localIntent)) {
                context.sendBroadcast(localIntent); //OPPO Badge
            } else {
                //convert to the oppo default badge type
                try {
                    Uri CONTENT_URI = Uri.parse("content://com.android.badge/badge");
                    Bundle extras = new Bundle();
                    extras.putInt("app_badge_count", number);
                    // Same provider and method name as in setBadgeOfZUK, with the already remapped
                    // count.
                    context.getContentResolver().call(CONTENT_URI, "setAppBadgeCount", null, extras);

                    // Only this fallback path posts or cancels the notification; the broadcast
                    // path leaves it untouched.
                    NotificationManager nm = (NotificationManager) (context.getSystemService(Context.NOTIFICATION_SERVICE));

                    if (number != 0) {
                        nm.notify(NOTIFI_ID, notification);
                    } else {
                        nm.cancel(NOTIFI_ID);
                    }
                } catch (Throwable th) {
                    // Catching Throwable means even errors thrown by the provider call are logged
                    // with the intent text instead of propagating.
                    Log.e("OPPO Badge error", "unable to resolve intent: " + localIntent.toString());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("OPPO Badge error", "set Badge failed");
        }
    }

    /**
     * 适用于VIVO
     *
     * @param context
     * @param notification
     * @param NOTIFI_ID
     * @param num          角标数量
     */
    private static void setBadgeOfVIVO(Context context, Notification notification, int NOTIFI_ID, int num) {
        try {
            Intent badgeIntent = new Intent("launcher.action.CHANGE_APPLICATION_NOTIFICATION_NUM");
            badgeIntent.putExtra("packageName", context.getPackageName()); //包名
            // getLauncherClassName throws if no launcher activity resolves; that exception is
            // caught by the outer handler.
            badgeIntent.putExtra("className", getLauncherClassName(context)); //类名
            badgeIntent.putExtra("notificationNum", num);  //角标数量
            // Sent without checking for a receiver, unlike the OPPO, HTC and default paths.
            context.sendBroadcast(badgeIntent);

            NotificationManager nm = (NotificationManager) (context.getSystemService(Context.NOTIFICATION_SERVICE));

            // Any non-zero count, negative ones included, posts the notification; only zero
            // cancels it.
            if (num != 0) {
                nm.notify(NOTIFI_ID, notification);
            } else {
                nm.cancel(NOTIFI_ID);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("VIVO Badge error", "set Badge failed");
        }
    }

    /**
     * 适用于SAMSUNG
     *
     * @param context
     * @param notification
     * @param NOTIFI_ID
     * @param num          角标数量
     */
    private static void setBadgeOfSamsung(Context context, Notification notification, int NOTIFI_ID, int num) {
        String launcherClassName = getLauncherClassName(context);
        // An early return here leaves both the badge and the notification unchanged.
        if (launcherClassName == null) {
            return;
        }
        try {
            Intent intent = new Intent("android.intent.action.BADGE_COUNT_UPDATE");
            intent.putExtra("badge_count", num);
            intent.putExtra("badge_count_package_name", context.getPackageName());
            intent.putExtra("badge_count_class_name", launcherClassName);
            context.sendBroadcast(intent);

            NotificationManager nm = (NotificationManager) (context.getSystemService(Context.NOTIFICATION_SERVICE));

            if (num != 0) {
                nm.notify(NOTIFI_ID, notification);
            } else {
                nm.cancel(NOTIFI_ID);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("SAMSUNG Badge error", "set Badge failed");
        }
    }

    /**
     * 适用于SONY
     *
     * @param context
     * @param notification
     * @param NOTIFI_ID
     * @param num
     */
    private static void setBadgeOfSony(Context context, Notification notification, int NOTIFI_ID, int num) {
        String appentName = "";
        boolean isShow = true;
        // Worked cases: num 0 gives isShow false with an empty message, and num 150 gives isShow
        // true with the message "99".
        if (num < 1) {//当数字小于1时，应该为false，否则会有一个小红点
            isShow = false;
        } else {//如果数字为两位数以上，显示99
            if (num > 99) {
                appentName = "99";
            }
        }
        // Resolved before the try block, so an exception thrown by the lookup is not caught in
        // this method.
        String launcherClassName = getLauncherClassName(context);
        if (launcherClassName == null) {
            return;
        }
        Intent intent = new Intent();
        try {
            //这个Boolean值表示是否显示这个数字
            intent.putExtra("com.sonyericsson.home.intent.extra.badge.SHOW_MESSAGE", isShow);
            intent.setAction("com.sonyericsson.home.action.UPDATE_BADGE");
            //这是启动activity的类名
            intent.putExtra("com.sonyericsson.home.intent.extra.badge.ACTIVITY_NAME", launcherClassName);
            //角标上显示的内容
            intent.putExtra("com.sonyericsson.home.intent.extra.badge.MESSAGE", appentName);
            //这是应用程序的包名
            intent.putExtra("com.sonyericsson.home.intent.extra.badge.PACKAGE_NAME", context.getPackageName());
            // All four extras go in one broadcast: show flag, activity name, displayed text and
            // package name.
            context.sendBroadcast(intent);
            NotificationManager nm = (NotificationManager) (context.getSystemService(Context.NOTIFICATION_SERVICE));

            if (num != 0) {
                nm.notify(NOTIFI_ID, notification);
            } else {
                nm.cancel(NOTIFI_ID);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("SONY Badge error", "set Badge failed");
        }
    }

    /**
     * 适用于ZUK
     *
     * @param context
     * @param notification
     * @param NOTIFI_ID
     * @param num          角标数量
     */
    private static void setBadgeOfZUK(Context context, Notification notification, int NOTIFI_ID, int num) {
        // Same provider and method as the OPPO fallback, but here it is the only channel and the
        // count is passed unchanged, zero included.
        Uri CONTENT_URI = Uri.parse("content://com.android.badge/badge");
        try {
            Bundle extra = new Bundle();
            extra.putInt("app_badge_count", num);
            context.getContentResolver().call(CONTENT_URI, "setAppBadgeCount", null, extra);

            NotificationManager nm = (NotificationManager) (context.getSystemService(Context.NOTIFICATION_SERVICE));

            if (num != 0) {
                nm.notify(NOTIFI_ID, notification);
            } else {
                nm.cancel(NOTIFI_ID);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("ZUK Badge error", "set Badge failed");
        }
    }

    /**
     * 适用于HTC
     *
     * @param context
     * @param notification
     * @param NOTIFI_ID
     * @param num          角标数量
     */
    private static void setBadgeOfHTC(Context context, Notification notification, int NOTIFI_ID, int num) {
        try {
            Intent intentNotification = new Intent("com.htc.launcher.action.SET_NOTIFICATION");
            // flattenToShortString writes the component as "package/.Class" when the class lives
            // under the package, which is the form placed in the extra.
            ComponentName localComponentName = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()).getComponent();
            intentNotification.putExtra("com.htc.launcher.extra.COMPONENT", localComponentName.flattenToShortString()); //HTC Badge
            intentNotification.putExtra("com.htc.launcher.extra.COUNT", num);              //HTC Badge

            Intent intentShortcut = new Intent("com.htc.launcher.action.UPDATE_SHORTCUT"); //HTC Badge
            intentShortcut.putExtra("packagename", context.getPackageName());               //HTC Badge
            intentShortcut.putExtra("count", num);  //HTC Badge
            // Both intents are sent if either one has a receiver, so a launcher that listens to
            // only one of them still gets its update.
            if (canResolveBroadcast(context, intentNotification)
                    || canResolveBroadcast(context, intentShortcut)) {
                context.sendBroadcast(intentNotification);          //HTC Badge
                context.sendBroadcast(intentShortcut);
            } else {
                // Only the shortcut intent is logged, although neither intent had a receiver.
                Log.e("HTC Badge error", "unable to resolve intent: " + intentShortcut.toString());
            }

            // The notification is posted or cancelled whether or not the broadcasts went out.
            NotificationManager nm = (NotificationManager) (context.getSystemService(Context.NOTIFICATION_SERVICE));

            if (num != 0) {
                nm.notify(NOTIFI_ID, notification);
            } else {
                nm.cancel(NOTIFI_ID);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("HTC Badge error", "set Badge failed");
        }
    }

    /**
     * 适用于Nova桌面
     *
     * @param context
     * @param notification
     * @param NOTIFI_ID
     * @param num          角标数量
     */
    private static void setBadgeOfNOVA(Context context, Notification notification, int NOTIFI_ID, int num) {
        try {
            Uri uri = Uri.parse("content://com.teslacoilsw.notifier/unread_count");
            ContentValues contentValues = new ContentValues();
            // The tag is "package/launcherClass", for example "com.zensavan.superbossmb/…MainActivity".
            // It has to match how the launcher keys unread counts.
            contentValues.put("tag", context.getPackageName() + "/" + getLauncherClassName(context));
            contentValues.put("count", num);
            // ContentResolver.insert throws when no provider serves this URI, so on other
            // launchers control goes to the catch block before the notification step.
            context.getContentResolver().insert(uri, contentValues);

            NotificationManager nm = (NotificationManager) (context.getSystemService(Context.NOTIFICATION_SERVICE));

            if (num != 0) {
                nm.notify(NOTIFI_ID, notification);
            } else {
                nm.cancel(NOTIFI_ID);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("NOVA Badge error", "set Badge failed");
        }
    }

    /**
     * 适用于LG等部分机型
     *
     * @param context
     * @param notification
     * @param NOTIFI_ID
     * @param num          角标数量
     */
    private static void setBadgeOfDefault(Context context, Notification notification, int NOTIFI_ID, int num) {
        try {
            Intent intent = new Intent("android.intent.action.BADGE_COUNT_UPDATE");
            intent.putExtra("badge_count", num);
            intent.putExtra("badge_count_package_name", context.getPackageName());
            intent.putExtra("badge_count_class_name", getLauncherClassName(context));
            // Guarded like the HTC path: without a matching receiver the broadcast is skipped and
            // only logged.
            if (canResolveBroadcast(context, intent)) {
                context.sendBroadcast(intent);
            } else {
                Log.e("Default Badge error", "unable to resolve intent: " + intent.toString());
            }

            // The notification step runs even when the broadcast was skipped.
            NotificationManager nm = (NotificationManager) (context.getSystemService(Context.NOTIFICATION_SERVICE));

            if (num != 0) {
                nm.notify(NOTIFI_ID, notification);
            } else {
                nm.cancel(NOTIFI_ID);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("Default Badge error", "set Badge failed");
        }
    }

    /**
     * Returns the fully qualified class name of this package's MAIN/LAUNCHER activity, which the
     * badge extras identify the app by.
     */
    public static String getLauncherClassName(Context context) {
        PackageManager pm = context.getPackageManager();

        Intent localIntent = new Intent(Intent.ACTION_MAIN);
        localIntent.setPackage(context.getPackageName());
        localIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        // MATCH_DEFAULT_ONLY keeps only activities that also declare CATEGORY_DEFAULT, so a
        // launcher-only activity can be missed; the second query drops that restriction.
        ResolveInfo resolveInfo = pm.resolveActivity(localIntent, PackageManager.MATCH_DEFAULT_ONLY);
        if (resolveInfo == null) {
            resolveInfo = pm.resolveActivity(localIntent, 0);
        }
        // If both queries return null, this line throws a NullPointerException to the caller.
        String res = resolveInfo.activityInfo.name;
        return res;
    }

    /**
     * Reports whether at least one broadcast receiver matches the intent; a null or empty result
     * counts as none.
     */
    public static boolean canResolveBroadcast(Context context, Intent intent) {
        PackageManager packageManager = context.getPackageManager();
        List<ResolveInfo> receivers = packageManager.queryBroadcastReceivers(intent, 0);
        return receivers != null && receivers.size() > 0;
    }
}
