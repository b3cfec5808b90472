/*
 * Receives push-SDK callbacks: pass-through messages, notification arrival and click, command
 * results and registration. Each message callback keeps the content and the first non-empty value
 * among topic, alias and user account in instance fields. Arrival and click also parse the content
 * as JSON that carries optTypeCode and an optional linkUrl. A click hands that code to QrcodeLogic
 * for routing, and an arrival with code 6 sends an app-wide broadcast. A successful registration
 * posts the registration id and the stored operator id to the server through setRegid.
 */
package com.zensavan.superbossmb.wode;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.example.estewardslib.util.HttpNetRequest;
import com.zensavan.superbossmb.BossApplication;
import com.zensavan.superbossmb.url.Urls;
import com.zensavan.superbossmb.util.QrcodeLogic;
import com.xiaomi.mipush.sdk.MiPushClient;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 消息接收广播
 *
 */
public class MiPushBroadcastReceiver extends PushMessageReceiver {

    public static boolean isRed;
    /**
     * Holds the registration id. It is set only when a register command reports result code 0.
     */
    private String mRegId;
    private long mResultCode = -1;
    private String mReason;
    private String mCommand;
    private String mMessage;
    private String mTopic;
    private String mAlias;
    private String mUserAccount;
    private String mStartTime;
    private String mEndTime;

    /**
     * 应用在前台，接收消息
     *
     * @param context
     * @param message
     */
    @Override
    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
        mMessage = message.getContent();
        // Topic wins over alias, and alias wins over user account, so only one of the three fields
        // changes per message. The other two keep whatever earlier messages set.
        if (!TextUtils.isEmpty(message.getTopic())) {
            mTopic = message.getTopic();
        } else if (!TextUtils.isEmpty(message.getAlias())) {
            mAlias = message.getAlias();
        } else if (!TextUtils.isEmpty(message.getUserAccount())) {
            mUserAccount = message.getUserAccount();
        }
    }

    /**
     * 消息点击监听
     *
     * @param context
     * @param message
     */
    @Override
    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
        mMessage = message.getContent();

        Log.d("通知栏标题Clicked》》", message.getTitle());
        Log.d("通知栏摘要Clicked》》", message.getDescription());
        Log.d("通知栏数据 json", message.getContent() + "");
        if (!TextUtils.isEmpty(message.getContent())) {
            try {
                String optTypeCode = "", linkUrl = "";
                JSONObject object = new JSONObject(message.getContent());
                // Checks that the key appears in the serialized text before reading it, so a
                // payload without the key leaves the empty default instead of making getString
                // throw.
                if (object.toString().contains("optTypeCode")) {
                    optTypeCode = object.getString("optTypeCode");
                }
                if (object.toString().contains("linkUrl")) {
                    linkUrl = object.getString("linkUrl");
                }
                Log.d("类型optTypeCodeClicked>>>", optTypeCode);

                // Codes 13 and 19 are routed and then return at once, which skips the topic, alias
                // and account bookkeeping at the end of this method. Every other code, including
                // an empty one, also goes through logicMethod. Code 16 additionally runs
                // logicMethod16, and then execution falls through to the bookkeeping.
                if (optTypeCode.equals("13") || optTypeCode.equals("19")) {
                    QrcodeLogic logic = new QrcodeLogic(context, optTypeCode, linkUrl);
                    logic.logicMethod(optTypeCode);
                    return;
                } else {
                    QrcodeLogic logic = new QrcodeLogic(context, optTypeCode, linkUrl); // 14/15 read the service or visit id from it
                    logic.logicMethod(optTypeCode);
                    if (optTypeCode.equals("16")) {
                        logic.logicMethod16();
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (!TextUtils.isEmpty(message.getTopic())) {
            mTopic = message.getTopic();
        } else if (!TextUtils.isEmpty(message.getAlias())) {
            mAlias = message.getAlias();
        } else if (!TextUtils.isEmpty(message.getUserAccount())) {
            mUserAccount = message.getUserAccount();
        }
    }

    /**
     * 消息到达
     * 应用在前台，直接回调onReceivePassThroughMessage
     * 应用在后台，：1、app的通知栏提示 ,2、监听消息到达
     *
     * @param context
     * @param message
     */
    @Override
    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
        mMessage = message.getContent();
        if (!TextUtils.isEmpty(message.getTopic())) {
            mTopic = message.getTopic();
            Log.d("通知栏标题Arrived》》", message.getTitle());
            Log.d("通知栏摘要Arrived》》", message.getDescription());
            Log.d("通知栏数据Arrived》》", message.getContent() + "");
        } else if (!TextUtils.isEmpty(message.getAlias())) {
            mAlias = message.getAlias();
        } else if (!TextUtils.isEmpty(message.getUserAccount())) {
            mUserAccount = message.getUserAccount();
        }

        // Unlike the click handler, this handler requires optTypeCode. If the key is absent,
        // getString throws JSONException, and the catch below only prints it.
        if (!TextUtils.isEmpty(message.getContent())) {
            try {
                JSONObject json = null;
                json = new JSONObject(message.getContent());
                String optTypeCode = json.getString("optTypeCode");
                String linkUrl = "";
                // isNull is true both for a missing key and for a JSON null, so linkUrl stays
                // empty in either case.
                if (!json.isNull("linkUrl")) {
                    linkUrl = json.getString("linkUrl");
                }
                Log.d("类型optTypeCodeClicked>>>", optTypeCode);

                // Only code 6 does anything here. It sends a broadcast with the
                // BossApplication.MESSAGE_UNREAD_RECIVER action to every receiver registered for
                // it. All other numeric codes are ignored.
                switch (Integer.parseInt(optTypeCode)) {
                    case 6://通知
                        Intent recevierMess = new Intent(BossApplication.MESSAGE_UNREAD_RECIVER);
                        context.sendBroadcast(recevierMess);
                        break;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Compares the package of the top activity in the most recent running task with this app's
     * package. It returns true only when they match.
     */
    private boolean isRunningForeground(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> rti = am.getRunningTasks(1);
        ActivityManager.RunningTaskInfo cpn = rti.get(0);
        String currentPackageName = cpn.topActivity.getPackageName();
        if (!TextUtils.isEmpty(currentPackageName) && currentPackageName.equals(context.getPackageName())) {
            return true;
        }
        return false;
    }

    /**
     * 和小米 服务 器交互结果的回调
     *
     * @param context
     * @param command
     */
    @Override
    public void onCommandResult(Context context, MiPushCommandMessage command) {
        // The first and second command arguments are taken when present and are null otherwise.
        // Each branch below copies them into fields only when the result code is 0, which means
        // success.
        String cmdArg1 = ((command.getCommandArguments() != null && command.getCommandArguments().size() > 0) ? command.getCommandArguments().get(0) : null);
        String cmdArg2 = ((command.getCommandArguments() != null && command.getCommandArguments().size() > 1) ? command.getCommandArguments().get(1) : null);
        if ("register".equals(command.getCommand())) {//注册
            if (command.getResultCode() == 0) {
                mRegId = cmdArg1;
            }
        } else if ("set-alias".equals(command.getCommand())) {
            if (command.getResultCode() == 0) {
                mAlias = cmdArg1;
            }
        } else if ("unset-alias".equals(command.getCommand())) {
            if (command.getResultCode() == 0) {
                mAlias = cmdArg1;
            }
        } else if ("subscribe-topic".equals(command.getCommand())) {
            if (command.getResultCode() == 0) {
                mTopic = cmdArg1;
            }
        } else if ("unsubscibe-topic".equals(command.getCommand())) {
            if (command.getResultCode() == 0) {
                mTopic = cmdArg1;
            }
        } else if ("accept-time".equals(command.getCommand())) {
            if (command.getResultCode() == 0) {
                // For accept-time, the two arguments are the start and end of the accepted time
                // window.
                mStartTime = cmdArg1;
                mEndTime = cmdArg2;
            }
        }
    }

    /**
     * 取registerId_MiPush
     *
     * @param context
     * @param command
     */
    @Override
    public void onReceiveRegisterResult(Context context, MiPushCommandMessage command) {
        Log.i("onReceiveRegisterResult", "小米推送注册成功");
        String cmdArg1 = ((command.getCommandArguments() != null && command.getCommandArguments().size() > 0) ? command.getCommandArguments().get(0) : null);
        String cmdArg2 = ((command.getCommandArguments() != null && command.getCommandArguments().size() > 1) ? command.getCommandArguments().get(1) : null);
        if ("register".equals(command.getCommand())) {//注册
            if (command.getResultCode() == 0) {
                mRegId = cmdArg1;
                Log.i("注册成功RegId>>>", mRegId + "");
                // The server is told about the id only after a successful register result.
                setRegid(context);
            }
        }
    }

    public void setRegid(Context context) {
        SharedPreferences presharedPreferences = context.getSharedPreferences("user", Context.MODE_PRIVATE);//获取SharedPreferences对象
        // An empty or missing operatorid in the user preferences becomes null, so the request
        // carries a null operatorid rather than an empty string.
        String operatorid = presharedPreferences.getString("operatorid", "") != null && !TextUtils.isEmpty(presharedPreferences.getString("operatorid", "")) ? presharedPreferences.getString("operatorid", "") : null;
        HttpNetRequest netRequest = new HttpNetRequest();
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("platform", "Android");
        // The registration id is read back from MiPushClient rather than from the mRegId field.
        params.put("regid", MiPushClient.getRegId(context));
        params.put("operatorid", operatorid);
        String setregId = "http://api.example/userPush/setRegid";
        Log.d("绑定用户RegId请求数据>>>", setregId + Urls.setdatas(params, context));
        // The response returned by connects is not read.
        netRequest.connects(setregId, Urls.setdatas(params, context));
        Log.i("RegId绑定用户成功>>>", "成功");
    }
}
