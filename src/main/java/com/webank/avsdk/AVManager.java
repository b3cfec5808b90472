/*
 * Keeps one video verification session for the whole process: the caller's Bundle parameters,
 * device and network details, result state and per-stage timestamps. launch copies the Bundle into
 * fields and calls init, which points the HTTP layer at the supplied endpoint and resets session
 * state. It then stores the Activity and either requests an access token first or goes straight to
 * the queue screen. The token callback reads the token from a response cookie and starts the
 * info-check or queue screen for result with REQUEST_CODE_VIDEO. queryHtdServiceState reuses the
 * same fields and Activity to ask the server for the service state and may show a dialog.
 */
package com.webank.avsdk;

import android.app.Activity;
import android.app.Application;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.growingio.android.sdk.agent.VdsAgent;
import com.webank.avsdk.control.VideoSessionManager;
import com.webank.avsdk.activity.VerifyCustomerActivity;
import com.webank.avsdk.activity.VideoQueueActivity;
import com.webank.avsdk.api.IGetOpenApiToken;
import com.webank.avsdk.api.IQueryHtdServiceState;
import com.webank.avsdk.ui.AlertDialogFragment;
import com.webank.avsdk.ui.DialogCallback;
import com.webank.mbank.common.api.base.CookieHelper;
import com.webank.mbank.common.api.base.HtdCallback;
import com.webank.mbank.common.api.base.ServerConfig;
import com.webank.mbank.common.api.base.WbRestAdapterBuilder;
import com.webank.mbank.common.base.CommonProps;
import com.webank.mbank.common.utils.Logger;

import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Header;
import retrofit.client.Response;

import static com.webank.avsdk.htdConstants.*;

public class AVManager {
    private static String logTag = "AVManager";
    /**
     * Created lazily by getInstance and only assigned there, so every caller shares one set of
     * session fields across repeated launches.
     */
    private static AVManager instance;
    /**
     * Static, and replaced by a new VideoSessionManager on each init call; getQavsdkControl throws
     * until the first init has run.
     */
    private static VideoSessionManager qavsdkControl;
    /**
     * Set to VIDEO_CHECK_UNKNOWN by init; setCheckResult changes only this field, while the extra
     * in resultData keeps the value copied during init.
     */
    private int checkResult;
    private Intent resultData;

    /**
     * 出错状态下的备注信息
     */
    private String remarkMessage;
    /**
     * Set to true by launch before it calls init, so init uses htdUrl as the endpoint and skips
     * reading the app id and uid type from manifest meta-data.
     */
    private boolean htd;
    private String htdUrl;
    private boolean containsResultPage;
    /**
     * Read from the launch Bundle; after a successful token request it decides whether
     * VerifyCustomerActivity or VideoQueueActivity opens first.
     */
    private boolean containsInfoCheckPage;

    private String userName;
    private String idNo;
    private String idType;
    private String agreementNo;
    private String bizType;
    private String appId;
    private String identifier;
    private String uidType;
    private String userId;
    private String htdUserId;
    private String deviceId;
    private String networkEnv;
    private String merchantId;
    private String pmtCd;
    private String channelType;
    private String gps;
    private String reqTime;
    private String txnId;
    private String ecifNo;
    private String extInfo;
    private String phoneModel;
    private String phoneName;
    private String sdkVersion;

    /**
     * Filled from the launch Bundle and sent as the arguments of the token request; openApiToken
     * is instead filled from the wb_token cookie in that request's response.
     */
    private String openApiAppId;
    private String openApiVersion;
    private String openApiNonce;
    private String openApiUserId;
    private String openApiSign;
    private String openApiToken;

    /**
     * Stored by launch and used to start the next screen and to show dialogs, so launch must run
     * before getWebankToken or queryHtdServiceState. The singleton keeps this reference after the
     * flow ends.
     */
    private Activity activity;

    private VideoResultListener videoResultListener;

    /**
     * Falls back to a bundled asset page when the launch Bundle gives null or an empty string.
     */
    private String tokenUrl;

    public long getStartVideoServiceTime() {
        return startVideoServiceTime;
    }

    public long getGetRoomNumTime() {
        return getRoomNumTime;
    }

    public long getStartContextTime() {
        return startContextTime;
    }

    public long getEnterRoomTime() {
        return enterRoomTime;
    }

    public long getEndPointEnterTime() {
        return endPointEnterTime;
    }

    public long getEnableMicTime() {
        return enableMicTime;
    }

    public long getEnableCameraTime() {
        return enableCameraTime;
    }

    public long getReqServiceVideoTime() {
        return reqServiceVideoTime;
    }

    public long getEnableSpeakerTime() {
        return enableSpeakerTime;
    }

    public long getUserHangUpTime() {
        return userHangUpTime;
    }

    public long getOtherHangUpTime() {
        return otherHangUpTime;
    }

    public void setStartVideoServiceTime(long startVideoServiceTime) {
        this.startVideoServiceTime = startVideoServiceTime;
    }

    public void setGetRoomNumTime(long getRoomNumTime) {
        this.getRoomNumTime = getRoomNumTime;
    }

    public void setStartContextTime(long startContextTime) {
        this.startContextTime = startContextTime;
    }

    public void setEnterRoomTime(long enterRoomTime) {
        this.enterRoomTime = enterRoomTime;
    }

    public void setEndPointEnterTime(long endPointEnterTime) {
        this.endPointEnterTime = endPointEnterTime;
    }

    public void setEnableMicTime(long enableMicTime) {
        this.enableMicTime = enableMicTime;
    }

    public void setEnableCameraTime(long enableCameraTime) {
        this.enableCameraTime = enableCameraTime;
    }

    public void setReqServiceVideoTime(long reqServiceVideoTime) {
        this.reqServiceVideoTime = reqServiceVideoTime;
    }

    public void setEnableSpeakerTime(long enableSpeakerTime) {
        this.enableSpeakerTime = enableSpeakerTime;
    }

    public void setUserHangUpTime(long userHangUpTime) {
        this.userHangUpTime = userHangUpTime;
    }

    public void setOtherHangUpTime(long otherHangUpTime) {
        this.otherHangUpTime = otherHangUpTime;
    }

    /**
     * Of these stage timestamps, only startVideoServiceTime is set in this class, by launch from
     * System.currentTimeMillis; the others stay 0 until their setters are called.
     */
    private long startVideoServiceTime;
    private long getRoomNumTime;
    private long startContextTime;
    private long enterRoomTime;
    private long endPointEnterTime;
    private long enableMicTime;
    private long enableCameraTime;
    private long reqServiceVideoTime;
    private long enableSpeakerTime;
    private long userHangUpTime;
    private long otherHangUpTime;

    /**
     * Synchronized so that two threads racing on the first call cannot create two instances; the
     * other methods are not synchronized.
     */
    public static synchronized AVManager getInstance() {
        if (instance == null) {
            instance = new AVManager();
        }
        return instance;
    }

    public String getAgreementNo() {
        return agreementNo;
    }

    public String getAppId() {
        return appId;
    }

    public AvUser getAvUser() {
        return avUser;
    }

    public String getBizType() {
        return bizType;
    }

    public String getChannelType() {
        return channelType;
    }

    public int getCheckResult() {
        return checkResult;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getEcifNo() {
        return ecifNo;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getExtInfo() {
        return extInfo;
    }

    public String getGps() {
        return gps;
    }

    public String getHtdUserId() {
        return htdUserId;
    }

    public String getIdNo() {
        return idNo;
    }

    public String getIdType() {
        return idType;
    }

    public String getIdentifier() {
        return identifier;
    }

    public String getMerchantId() {
        return merchantId;
    }

    public String getNetworkEnv() {
        return networkEnv;
    }

    public String getOpenApiAppid() {
        return openApiAppId;
    }

    public String getOpenApiToken() {
        return openApiToken;
    }

    public String getOpenApiVersion() {
        return openApiVersion;
    }

    public String getPhoneModel() {
        return phoneModel;
    }

    public String getPhoneName() {
        return phoneName;
    }

    public String getPmtCd() {
        return pmtCd;
    }

    public VideoSessionManager getQavsdkControl() {
        if (qavsdkControl == null) {
            throw new NullPointerException("qavsdkControl is null");
        }
        return qavsdkControl;
    }

    public String getQuitReason() {
        return quitReason;
    }

    public String getReqTime() {
        return reqTime;
    }

    public Intent getResultData() {
        return resultData;
    }

    public int getResultNotifyDelay() {
        return resultNotifyDelay;
    }

    public String getSdkVersion() {
        return sdkVersion;
    }

    public String getRemarkMessage() {
        return remarkMessage;
    }

    public String getTokenUrl() {
        return tokenUrl;
    }

    public String getTxnId() {
        return txnId;
    }

    public String getUidType() {
        return uidType;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getVideoId() {
        return videoId;
    }

    /**
     * Sends the five openApi fields filled by launch, so it needs launch to have run first and
     * activity to be non-null, because the success callback uses it.
     */
    public void getWebankToken() {
        //获取token
        WbRestAdapterBuilder.create(IGetOpenApiToken.class).getOpenApiToken(openApiAppId,
                openApiVersion, openApiNonce, openApiUserId, openApiSign,
                new HtdCallback<IGetOpenApiToken.ResponseModel>() {
                    @Override
                    public void onSuccess(IGetOpenApiToken.ResponseModel respModel, Response response) {
                        // A missing body or result returns without logging and without starting a
                        // screen, so the flow stops there.
                        if (respModel == null || respModel.getResult() == null) {
                            return;
                        }
                        //get token
                        List<Header> headers = response.getHeaders();
                        // Every matching Set-Cookie header is parsed, so the last wb_token header
                        // wins. Example: "wb_token=abc123; Path=/" keeps the text between the
                        // first '=' and the first ';', giving "abc123". Without a ';', the text
                        // runs to the end of the value.
                        for (Header header : headers) {
                            if ("Set-Cookie".equals(header.getName()) && header.getValue().startsWith("wb_token")) {
                                Logger.d("wb_cookie received");
                                // If the cookie value has no '=', indexOf returns -1 and the
                                // substring starts at 0, so the whole text before the first ';'
                                // becomes the token.
                                String wb_token_first = header.getValue();
                                int firstEqual = wb_token_first.indexOf("=");
                                int firstSem = wb_token_first.indexOf(";");
                                if (firstSem < 0) {
                                    firstSem = wb_token_first.length();
                                }
                                openApiToken = wb_token_first.substring(firstEqual + 1, firstSem);
                                Logger.d("wb_token parsed");
                            }
                        }
                        //存cookie
                        CookieHelper.writeCookies(activity.getApplicationContext(), response);
                        Intent intent;
                        // Only on this token path does containsInfoCheckPage matter; launch
                        // without a token pull always opens the queue screen.
                        if (containsInfoCheckPage) {
                            intent = new Intent(activity, VerifyCustomerActivity.class);
                        } else {
                            intent = new Intent(activity, VideoQueueActivity.class);
                        }
                        // The launching Activity receives the outcome in onActivityResult under
                        // REQUEST_CODE_VIDEO (10240).
                        activity.startActivityForResult(intent,REQUEST_CODE_VIDEO);
                    }

                    @Override
                    public void onFailure(String code, String msg, Response response) {
                        // A failure is only logged: no screen is started and openApiToken keeps
                        // its earlier value.
                        String err;
                        if (msg == null) {
                            err = "IGetOpenApiToken failed，error message is null";
                        } else {
                            if (code != null) {
                                err = "IGetOpenApiToken failed，error code is: " + code+" error message:"+msg;
                            } else {
                                err = "IGetOpenApiToken failed，error code is null";

                            }
                        }
                        Logger.e(err);
                    }
                }
        );
    }

    public VideoResultListener getVideoResultListener() {
        return videoResultListener;
    }

    public String getVideoSessionId() {
        return videoSessionId;
    }

    /**
     * Rebuilds session state from scratch. isHtd must already be set, because it selects both the
     * endpoint and whether meta-data is read. Calling init again replaces qavsdkControl, avUser
     * and resultData and resets the error and result codes.
     */
    public void init(Application app, boolean isDebuggable, String identifier) {
        //初始化http环境
        if (isHtd()) {
            ServerConfig.gDefault.get().setEndpoint(htdUrl);
        } else {
            ServerConfig.gDefault.get().setEndpoint("https://sit-personal.example/k");
        }
        // The shared failure counter restarts at 0 for each session.
        sNetworkFailCount = 0;
        Logger.setEnabled(isDebuggable);
        if (isDebuggable) {
            ServerConfig.setIsOpenHttpLog(true);
            Logger.setLogFilePolicy(2);
            Logger.setup(app);
        } else {
            ServerConfig.setIsOpenHttpLog(false);
        }
        CommonProps.getInstance().init(app);
        qavsdkControl = new VideoSessionManager(app);
        try {
            ApplicationInfo appInfo;
            appInfo = app.getPackageManager().getApplicationInfo(app.getPackageName(),
                    PackageManager.GET_META_DATA);
            // When htd is true, appId and uidType keep whatever launch assigned before calling
            // init.
            if (!this.htd) {
                // getInt returns 0 when the key is missing or holds a non-integer value, so "0"
                // triggers the getString fallback below for values stored as text.
                this.appId = String.valueOf(appInfo.metaData.getInt("AV_SDK_APP_ID", 0));
                this.uidType = String.valueOf(appInfo.metaData.getInt("AV_SDK_UID_TYPE", 0));
                if (this.appId.equals("0")) {
                    this.appId = appInfo.metaData.getString("AV_SDK_APP_ID");
                }
                if (this.uidType.equals("0")) {
                    this.uidType = appInfo.metaData.getString("AV_SDK_UID_TYPE");
                }
            }
        } catch (Exception e) {
            Logger.e(logTag,"AVManager get app id failed", e);
        }
        Logger.i(logTag,"AVManager init appId:" + this.appId + ", uidType:" + this.uidType);
        this.identifier = identifier;

        // 获取设备ID
        // Get deviceID
        deviceId = CommonProps.getInstance().getImei();
        // 获取网络类型
        // Get network type
        switch (NetworkUtils2.getNetworkType(app.getApplicationContext())) {
            case 0:
                networkEnv = "none";
                break;
            case 1:
                networkEnv = "line";
                break;
            case 2:
                networkEnv = "wifi";
                break;
            case 3:
                networkEnv = "3g";
                break;
            case 4:
                networkEnv = "2g";
                break;
            case 5:
                networkEnv = "4g";
                break;
        }
        phoneModel = CommonProps.getInstance().getModel();
        phoneName = CommonProps.getInstance().getBrand();
        // Removes every run of characters outside the allowed class of digits, Latin and CJK
        // letters and listed punctuation; a brand made only of such characters becomes an empty
        // string.
        phoneName = phoneName.replaceAll("[^0-9a-zA-Z\\u4e00-\\u9fa5\\\\s,./;'\\\\\\\\<>?:\\\"\\\\|~!@#$%^&*()_+-=]+", "");

        this.sdkVersion = SDK_VERSION;
        // 初始化AvUser
        // Init AvUser object
        avUser = new AvUser();
        // Resets the per-session identifiers so values from an earlier session are not reused;
        // launch sets bizType again after this call.
        errorCode = CODE_STATE_OK;
        videoId = "";
        videoSessionId = "";
        bizType = "";

        // The default remark says the check is unfinished, which matches checkResult staying
        // VIDEO_CHECK_UNKNOWN until something else sets it.
        remarkMessage = app.getResources().getString(R.string.unfinish_check);
        resultData = new Intent();
        // 设置默认resultCode为-1，即用户未完成见证各流程
        checkResult = VIDEO_CHECK_UNKNOWN;
        // resultData starts with the unknown result (-1) under EXTRA_CHECK_RESULT, so a caller
        // that reads it before any update sees an unfinished check.
        resultData.putExtra(AVManager.EXTRA_CHECK_RESULT, checkResult);
        // 初始化占位id
        placeholder = null;

    }

    public boolean isContainsInfoCheckPage() {
        return containsInfoCheckPage;
    }

    public boolean isContainsResultPage() {
        return containsResultPage;
    }

    public boolean isHtd() {
        return htd;
    }

    public boolean isNeedsToPullToken() {
        return needsToPullToken;
    }

    public boolean ismIsNeedBehavior() {
        return this.needBehavior;
    }

    /**
     * Entry point for the flow. It picks the test or release app id and uid type from
     * htdConstants, then reads all session parameters from the Bundle. bundle and activity must be
     * non-null.
     */
    public void launch(Application app, boolean isTestEnv, boolean isDebuggable, Activity activity, Bundle bundle) {
        if (isTestEnv) {
            this.appId = AV_SDK_FOR_THIRD_APP_ID;
            this.uidType = AV_SDK_FOR_THIRD_UID_TYPE_VALUE;
        } else {
            this.appId = AV_SDK_FOR_THIRD_APP_ID_VALUE_RELEASE;
            this.uidType = AV_SDK_FOR_THIRD_UID_TYPE_VALUE_RELEASE;
        }

        // Must come before init: init reads htd and htdUrl to choose the endpoint and to skip the
        // meta-data lookup that would overwrite the app id just set.
        this.htd = true;
        this.htdUrl = bundle.getString(EXTRA_URL);
        this.userId = bundle.getString(EXTRA_USER_ID);

        // userId from the Bundle also becomes the identifier.
        this.init(app, isDebuggable, this.userId);
        this.startVideoServiceTime = System.currentTimeMillis();

        // Everything below is assigned after init, because init clears errorCode and bizType and
        // would otherwise discard these Bundle values.
        this.errorCode = CODE_STATE_OK;
        this.bizType = bundle.getString(EXTRA_BIZTYPE);

        this.containsResultPage = bundle.getBoolean(EXTRA_RESULT_PAGE);
        this.containsInfoCheckPage = bundle.getBoolean(EXTRA_INFO_CHECK_PAGE);
        this.needsToPullToken = bundle.getBoolean(EXTRA_PULL_TOKEN);
        this.tokenUrl = bundle.getString(EXTRA_TOKEN_URL);
        if (this.tokenUrl == null || this.tokenUrl.equals("")) {
            this.tokenUrl = "file:///android_asset/three-factor/index.html";
        }
        this.txnId = bundle.getString(EXTRA_TXN_ID);
        this.merchantId = bundle.getString(EXTRA_MERCHANT_ID);
        this.pmtCd = bundle.getString(EXTRA_PMT_CD);
        this.channelType = bundle.getString(EXTRA_CHANNEL_TYPE);
        this.reqTime = bundle.getString(EXTRA_REQTIME);
        this.htdUserId = bundle.getString(EXTRA_HTD_USER_ID);
        this.gps = bundle.getString(EXTRA_GPS);
        this.agreementNo = bundle.getString(EXTRA_AGREEMENT_NO);
        this.idType = bundle.getString(EXTRA_ID_TYPE);
        this.idNo = bundle.getString(EXTRA_ID_NO);
        this.userName = bundle.getString(EXTRA_USER_NAME);

        this.openApiAppId = bundle.getString(EXTRA_OPENAPI_APP_ID);
        this.openApiVersion = bundle.getString(EXTRA_OPENAPI_VERSION);
        this.openApiNonce = bundle.getString(EXTRA_OPENAPI_NONCE);
        this.openApiUserId = bundle.getString(EXTRA_OPENAPI_USER_ID);
        this.openApiSign = bundle.getString(EXTRA_OPENAPI_SIGN);

        // Assigned before the token request, because that request's success callback starts the
        // next screen from this Activity.
        this.activity = activity;
        if (needsToPullToken) {
            Logger.d(logTag, "start get token");
            getWebankToken();
        } else {
            // Without a token pull, the queue screen opens right away with the same request code,
            // and the info-check page is skipped.
            Intent intent = new Intent(activity, VideoQueueActivity.class);
            activity.startActivityForResult(intent, REQUEST_CODE_VIDEO);
        }

    }

    /**
     * Builds its request from fields that launch and init fill, so it should only run after
     * launch; it also uses activity to show the dialog.
     */
    public void queryHtdServiceState() {
        IQueryHtdServiceState.RequestModel req = new IQueryHtdServiceState.RequestModel();
        req.setBizType(bizType);
        req.setAgreementNo(agreementNo);
        req.setSdkVersion(sdkVersion);
        req.setChannelType(channelType);
        req.setUserId(userId);
        WbRestAdapterBuilder.create(IQueryHtdServiceState.class).queryQueueNumber(req, new Callback<IQueryHtdServiceState.ResponseModel>() {

            @Override
            public void success(IQueryHtdServiceState.ResponseModel responseModel, Response response) {
                if (responseModel == null) {
                    Logger.e(logTag,"query total queue number, respModel null");
                } else {
                    final IQueryHtdServiceState.Result result = responseModel.getResult();
                    if (result == null) {
                        Logger.e(logTag,"query total queue number, result null ");
                        return;
                    }
                    Logger.i(logTag,"query total queue number success : " + result.getPosition());

                    // Only a result of -1 with a non-null description shows a dialog; every other
                    // outcome is only logged or ignored.
                    if (result.getResult() == -1) {
                        if (result.getDesc() != null) {
                            //notify the state
                            AlertDialogFragment fragment = AlertDialogFragment.newInstance(activity.getApplicationContext().getString(R.string.video_check), result.getDesc());
                            // The confirm callback is empty, so confirming triggers nothing
                            // further from this class.
                            fragment.setConfirmCallback(new DialogCallback() {
                                @Override
                                public void onAction() {

                                }


                            });
                            FragmentManager fragmentManager = activity.getFragmentManager();
                            // Both branches show the same dialog under the tag
                            // "enterHtdVideoQueue"; the second goes through the analytics agent's
                            // show helper.
                            if (!(fragment instanceof DialogFragment)) {
                                fragment.show(fragmentManager, "enterHtdVideoQueue");
                            } else {
                                VdsAgent.showDialogFragment((DialogFragment) fragment, fragmentManager, "enterHtdVideoQueue");
                            }

                            return;
                        }
                    }
                }
            }


            @Override
            public void failure(RetrofitError retrofitError) {
                // A null error or a null message falls back to one fixed text, so the log line
                // always has a message.
                String msg = (retrofitError == null) ? "获取后台信息失败，请稍后再试！" : retrofitError.getMessage();
                msg = (msg == null) ? "获取后台信息失败，请稍后再试！" : msg;
                Logger.e(logTag,"commit score error: " + msg);
            }
        });
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    /**
     * Does not rewrite EXTRA_CHECK_RESULT in resultData.
     */
    public void setCheckResult(int checkResult) {
        this.checkResult = checkResult;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    /**
     * Has effect only when called before init or launch, since init reads htd once; launch itself
     * forces it to true.
     */
    public void setIsHtd(boolean isHtd) {
        this.htd = isHtd;
    }

    public void setQuitReason(String quitReason) {
        this.quitReason = quitReason;
    }

    public void setRemarkMessage(String remarkMessage) {
        this.remarkMessage = remarkMessage;
    }

    public void setTokenUrl(String tokenUrl){this.tokenUrl = tokenUrl;}

    public void setUidType(String uidType) {
        this.uidType = uidType;
    }

    public void setVideoSessionId(String videoSessionId) {
        this.videoSessionId = videoSessionId;
    }

    public void setmIsNeedBehavior(boolean isNeedBehavio) {
        this.needBehavior = isNeedBehavio;
    }

    /**
     * Copied into sdkVersion by init and sent with the service-state request.
     */
    public static final String SDK_VERSION = "1.2.6";

    /**
     * Intent extra keys for session results; EXTRA_CHECK_RESULT is the key init uses to write the
     * initial check result into resultData.
     */
    public static final String EXTRA_BIZTYPE = "com.tencent.avsdk.AVManager:bizType";
    public static final String EXTRA_NAME = "com.tencent.avsdk.AVManager:name";
    public static final String EXTRA_JOB_NUMBER = "com.tencent.avsdk.AVManager:job_number";
    public static final String EXTRA_HEAD_URL = "com.tencent.avsdk.AVManager:face_url";
    public static final String EXTRA_VIDEO_SESSION_ID = "com.tencent.avsdk.AVManager:video_session_id";
    public static final String EXTRA_CHECK_RESULT = "com.tencent.avsdk.AVManager:check_result";
    public static final String EXTRA_REMARK_MESSAGE = "com.tencent.avsdk.AVManager:remark_message";

    // 状态正常
    // State OK
    public static int CODE_STATE_OK;
    // 无权限
    // No permission
    public static final int CODE_NO_PERMISSION = 100;
    // 无网络
    // No network
    public static final int CODE_NETWORK_ERROR = 101;
    // 网络超时
    // Connect timeout
    public static final int CODE_CONNECT_TIME_OUT = 102;
    // 上下文异常
    // Abnormal context state
    public static final int CODE_VIDEO_CONTEXT_ERROR = 110;
    // 用户重复登录
    // Repeat user login
    public static final int CODE_REPEAT_LOGIN_ERROR = 120;
    // 视频建立房间失败
    // Video room failed
    public static final int CODE_VIDEO_ROOM_ERROR = 111;
    // 客户自主退出结束
    // Customer quit the service
    public static final int CODE_USER_QUIT_QUEUE = 200;
    // 客户端主动挂断
    // Customer hang up the phone
    public static final int CODE_USER_HANG_UP = 201;
    // 客服端主动挂断
    // Video Agent hang up the phone
    public static final int CODE_REMOTE_HANG_UP = 202;
    // 参数非法
    // Invalid parameter
    public static final int CODE_PARAMETER_INVALID = 300;

    // 排队退出错误原因定义
    // Description of code that happened in video queuing progress
    private int errorCode;
    // 排队退出时对正在进行的错误进行简单备注说明
    // Description of code and process happened in video queuing progress
    private String quitReason;

    // 记录最大失败重试次数
    // Max retry times when connect network fail
    public static final int MAX_NETWORK_FAIL_COUNT = 10;

    // 网络超时限制
    // Network timeout limitation
    public static final int NETWORK_TIME_OUT_TIME = 12000;
    // 查询时间间隔
    // Query interval
    public static final int QUERY_INTERVAL = 2000;

    /**
     * The timeout value in millisecond for connecting to a server.
     */
    public static final int sNetworkConnectTimeout = 15000;

    /**
     * The timeout value in millisecond for reading data from a server.
     */
    public static final int sNetworkReadTimeout = 15000;

    /**
     * The counts for trying to connect to a server.
     */
    public static final int sNetworkConnectCount = 1;
    /**
     * Static and shared by all users of the class; init sets it back to 0. The limit that pairs
     * with it is MAX_NETWORK_FAIL_COUNT (10).
     */
    public static int sNetworkFailCount;

    // 结果通知延迟
    // Result notify delay
    public static final int RESULT_NOTIFY_DELEAY = 500;

    // 视频联动进行中
    // Video check in progress
    public static int VIDEO_CHECK_ING = 0;
    // 视频联动成功
    // Video check is success
    public static int VIDEO_CHECK_PASS = 1;
    // 视频联动失败
    // Video check is fail
    public static int VIDEO_CHECK_FAILE = 2;
    // 视频存在攻击行为
    // Video body check error
    public static int VIDEO_CHECK_ATTACK = 3;
    // 视频异常返回
    // Video Unknown Error
    public static int VIDEO_CHECK_OTHER = 4;
    // 视频重试
    // Video Retry
    public static int VIDEO_CHECK_RETRY = 5;
    // 信息核对
    // Info check
    public static int VIDEO_CHECK_INFO_CHECK = -2;
    // 用户未完成视频联动
    // Video Service not finished
    public static int VIDEO_CHECK_UNKNOWN = -1;

    // 视频联动的请求码
    // Request code of video activity
    public static int REQUEST_CODE_VIDEO = 1024 * 10;

    /**
     * Read from the launch Bundle; true routes launch through getWebankToken before any screen
     * opens.
     */
    private boolean needsToPullToken;
    /**
     * Replaced by a fresh empty AvUser on every init, so data held from an earlier session is
     * dropped.
     */
    public AvUser avUser;
    private int resultNotifyDelay;
    private String videoId;
    private String placeholder;
    private boolean needBehavior;
    private String videoSessionId;

    /**
     * Plain holder with public mutable fields and no validation; init creates it empty.
     */
    public static class AvUser {
        public int roomId;
        public String userSign;
        public String identifier;
        public String name;
    }

    /**
     * Callback type for the final check code and the result Intent; the field holding it is read
     * through getVideoResultListener.
     */
    public interface VideoResultListener {
        void onFinish(int code, Intent data);
    }
}
