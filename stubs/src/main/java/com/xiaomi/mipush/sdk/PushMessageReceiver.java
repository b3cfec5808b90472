// Stand-in for Xiaomi push's receiver base (closed push SDK). onReceive decodes a broadcast of
// this stand-in's own form and calls the matching callback:
// - action ACTION_RECEIVE_MESSAGE with a MiPushMessage in EXTRA_MESSAGE and EXTRA_MESSAGE_TYPE
//   one of TYPE_PASS_THROUGH (the default), TYPE_ARRIVED, TYPE_CLICKED;
// - action ACTION_COMMAND_RESULT with a MiPushCommandMessage in EXTRA_COMMAND:
//   onReceiveRegisterResult first when the command is "register", then onCommandResult.
// The receiver is to be declared in the manifest with these two actions.
package com.xiaomi.mipush.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class PushMessageReceiver extends BroadcastReceiver {

    public static final String ACTION_RECEIVE_MESSAGE = "com.xiaomi.mipush.RECEIVE_MESSAGE";
    public static final String ACTION_COMMAND_RESULT = "com.xiaomi.mipush.COMMAND_RESULT";
    public static final String EXTRA_MESSAGE = "mipush_message";
    public static final String EXTRA_MESSAGE_TYPE = "mipush_message_type";
    public static final String EXTRA_COMMAND = "mipush_command";
    public static final String TYPE_PASS_THROUGH = "pass_through";
    public static final String TYPE_ARRIVED = "arrived";
    public static final String TYPE_CLICKED = "clicked";

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (ACTION_RECEIVE_MESSAGE.equals(action)) {
            Object extra = intent.getSerializableExtra(EXTRA_MESSAGE);
            if (!(extra instanceof MiPushMessage)) {
                return;
            }
            MiPushMessage message = (MiPushMessage) extra;
            String type = intent.getStringExtra(EXTRA_MESSAGE_TYPE);
            if (TYPE_ARRIVED.equals(type)) {
                onNotificationMessageArrived(context, message);
            } else if (TYPE_CLICKED.equals(type)) {
                onNotificationMessageClicked(context, message);
            } else {
                onReceivePassThroughMessage(context, message);
            }
        } else if (ACTION_COMMAND_RESULT.equals(action)) {
            Object extra = intent.getSerializableExtra(EXTRA_COMMAND);
            if (!(extra instanceof MiPushCommandMessage)) {
                return;
            }
            MiPushCommandMessage command = (MiPushCommandMessage) extra;
            if ("register".equals(command.getCommand())) {
                onReceiveRegisterResult(context, command);
            }
            onCommandResult(context, command);
        }
    }

    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
    }

    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
    }

    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
    }

    public void onCommandResult(Context context, MiPushCommandMessage message) {
    }

    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
    }
}
