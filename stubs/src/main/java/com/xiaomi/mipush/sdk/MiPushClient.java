// Stand-in for Xiaomi push's client (closed push SDK): there is no push service. Registering
// makes the device's registration id (once), keeps it, and hands it to the app's receiver as the
// service does: a "register" command result (see PushMessageReceiver).
package com.xiaomi.mipush.sdk;

import android.content.Context;
import android.content.Intent;

import java.util.Collections;
import java.util.UUID;

public final class MiPushClient {

    private static String regId;

    private MiPushClient() {
    }

    public static void registerPush(Context context, String appId, String appKey) {
        // appId and appKey are not used; the id is random, not issued by Xiaomi's servers.
        if (regId == null) {
            regId = UUID.randomUUID().toString().replace("-", "");
        }
        context.sendBroadcast(new Intent(PushMessageReceiver.ACTION_COMMAND_RESULT).setPackage(context.getPackageName())
                .putExtra(PushMessageReceiver.EXTRA_COMMAND, new MiPushCommandMessage("register", Collections.singletonList(regId), 0)));
    }

    public static String getRegId(Context context) {
        return regId;
    }
}
