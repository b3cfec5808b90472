/*
 * Starts face verification. startFaceVerifyForResult initialises the SDK, sets the server endpoint
 * and logging, and stores the caller's listener in a static field. It then opens the verify screen
 * directly, or first runs a token request. The token path writes the response cookies before
 * launching the same screen, and reports its failures to the stored listener through
 * notifyTokenFailure. The verify and upload launches share one request code, and the integer
 * constants are the error codes given to the listener.
 */
package com.webank.mbank.library.faceverify;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.webank.mbank.common.api.base.CookieHelper;
import com.webank.mbank.common.api.base.HtdCallback;
import com.webank.mbank.common.api.base.ServerConfig;
import com.webank.mbank.common.api.base.WbRestAdapterBuilder;
import com.webank.mbank.common.utils.Logger;
import com.webank.mbank.library.sdk.WeSdk;
import com.webank.mbank.library.service.IGetOpenApiToken;
import com.webank.mbank.library.ui.FaceUploadActivity;
import com.webank.mbank.library.ui.FaceVerifyActivity;

import java.util.List;

import retrofit.client.Header;
import retrofit.client.Response;

/**
 * faceverify sdk
 */
public class FaceVerifyProvider {

    public static String FaceVerify_Intent_Result = "com.webank.sdk.faceverify.result";
    public static final String FACE_VERIFY_SDK_VERSION = "1.2.0";
    /**
     * Static, so only one listener is held at a time; each startFaceVerifyForResult call replaces
     * it, and token failures read it back from here.
     */
    private static FaceVerifyResultListener resultListener = null;

    /**
     * Both the verify and upload screens are started with this code, so onActivityResult sees them
     * under the same value.
     */
    public static int FaceVerify_Request_Code = 6470;

    public static final String KEY_BIZ_SEQ_NO = "BizSeqNo";

    public static final String KEY_FACE_BIZ_SEQ_NO = "faceBizSeqNo";

    // 业务接口参数

    public static final String KEY_IS_SHOW_GUDIE = "isShowGuide";

    public static final String KEY_IS_PLAY_VOICE = "isPlayVoice";

    public static final String KEY_SCENES = "bizScene";

    public static final String KEY_ECIF_NO = "ecifNo";

    // 拉取 Token
    public static final String EXTRA_PULL_TOKEN = "com.webank.mbank.library.htdConstants:needsToPullToken";
    /**
     * These five keys supply the token request's arguments, passed in the order appId, version,
     * nonce, userId, sign.
     */
    public static final String EXTRA_OPENAPI_APP_ID = "com.webank.mbank.library.htdConstants:openApiAppId";
    public static final String EXTRA_OPENAPI_VERSION = "com.webank.mbank.library.htdConstants:openApiVersion";
    public static final String EXTRA_OPENAPI_NONCE = "com.webank.mbank.library.htdConstants:openApiNonce";
    public static final String EXTRA_OPENAPI_USER_ID = "com.webank.mbank.library.htdConstants:openApiUserId";
    public static final String EXTRA_OPENAPI_SIGN = "com.webank.mbank.library.htdConstants:openApiSign";

    /**
     * Read at start and passed to ServerConfig's setEndpoint.
     */
    public static final String EXTRA_URL = "com.webank.mbank.library.htdConstants:url";

    /**
     * 拉取 Token 后启动人脸验证
     */
    private static void requestOpenApiToken(final Activity activity, final Bundle extras) {
        final IGetOpenApiToken iGetOpenApiToken =
                WbRestAdapterBuilder.create(IGetOpenApiToken.class);
        final String appId = extras.getString(FaceVerifyProvider.EXTRA_OPENAPI_APP_ID);
        final String version = extras.getString(FaceVerifyProvider.EXTRA_OPENAPI_VERSION);
        final String nonce = extras.getString(FaceVerifyProvider.EXTRA_OPENAPI_NONCE);
        final String userId = extras.getString(FaceVerifyProvider.EXTRA_OPENAPI_USER_ID);
        final String sign = extras.getString(FaceVerifyProvider.EXTRA_OPENAPI_SIGN);

        // The verify screen starts only on a non-null model with a non-null result; any other
        // response, or onFailure, logs and reports an error to the listener.
        iGetOpenApiToken.getOpenApiToken(appId, version, nonce, userId, sign, new HtdCallback() {

            @Override
            public void onSuccess(final Object model1, final Response response) {
                final IGetOpenApiToken.ResponseModel model = (IGetOpenApiToken.ResponseModel) model1;
                if (model != null) {
                    final IGetOpenApiToken.Result result = model.getResult();
                    if (result != null) {

                        // This loop only logs whether a token cookie came back; it does not change
                        // what happens next.
                        final List<Header> headers = response.getHeaders();
                        for (final Header header : headers) {
                            if ("Set-Cookie".equals(header.getName())
                                    && header.getValue().startsWith("wb_token")) {
                                Logger.d("wb_cookie received");
                            }
                        }

                        // Runs before the launch below, so the cookies are already written when
                        // the verify screen starts.
                        CookieHelper.writeCookies(activity.getApplicationContext(), response);

                        final Intent intent = new Intent();
                        // All caller extras, the token parameters included, are copied into the
                        // verify intent.
                        if (extras != null) {
                            intent.putExtras(extras);
                        }
                        intent.setClass(activity, FaceVerifyActivity.class);
                        // 防止创建多个实例
                        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        activity.startActivityForResult(intent, FaceVerifyProvider.FaceVerify_Request_Code);
                        return;
                    }
                }
                // Reached when the model or its result is null; this is reported as an unknown
                // error, not a network error.
                Logger.e("IGetOpenApiToken returned no result");
                notifyTokenFailure(FACEVERIFY_ERROR_UNKNOWN);
            }

            @Override
            public void onFailure(final String errorCode, final String errorMessage, final Response raw) {
                // The message depends on which values are null: a null message keeps this default
                // whatever the code is, and code "500" with message "timeout" gives "...error code
                // is: 500 error message:timeout".
                String msg = "IGetOpenApiToken failed，error message is null";
                if (errorMessage != null) {
                    if (errorCode != null) {
                        msg = "IGetOpenApiToken failed，error code is: " + errorCode + " error message:"
                                + errorMessage;
                    } else {
                        msg = "IGetOpenApiToken failed，error code is null";
                    }
                }
                Logger.e(msg);
                // Every onFailure call maps to FACEVERIFY_ERROR_NETWORK (-3).
                notifyTokenFailure(FACEVERIFY_ERROR_NETWORK);
            }
        });
    }

    /**
     * Copies the static listener to a local before the null check, then passes it the code and an
     * empty Intent; nothing happens when no listener is registered.
     */
    private static void notifyTokenFailure(final int errorCode) {
        final FaceVerifyResultListener listener = resultListener;
        if (listener != null) {
            listener.onFinish(errorCode, new Intent());
        }
    }

    /**
     * @param callBack 结果回调
     */
    public static void startFaceVerifyForResult(final Activity activity, final boolean isLogEnable, final Bundle extras,
                                                final FaceVerifyResultListener callBack) {
        // The SDK is initialised before the endpoint and logging are configured.
        Logger.d("startFaceVerifyForResult");
        WeSdk.init2(activity);
        ServerConfig.gDefault.get().setEndpoint(extras.getString(FaceVerifyProvider.EXTRA_URL));
        WeSdk.setLogEnabled(isLogEnable);
        // With logging on, HTTP logging is also enabled and the logger is set up with the
        // activity; with it off, only HTTP logging is switched off.
        if (isLogEnable) {
            ServerConfig.setIsOpenHttpLog(true);
            Logger.setLogFilePolicy(2);
            Logger.setup(activity);
        } else {
            ServerConfig.setIsOpenHttpLog(false);
        }

        // Stored before the token branch, so a failed token request can reach this listener.
        resultListener = callBack;

        final boolean isPullToken = extras
                .getBoolean(FaceVerifyProvider.EXTRA_PULL_TOKEN);
        // The token path returns here, and the verify screen is launched from the token callback
        // instead of below.
        if (isPullToken) {
            Logger.d("start get token");
            requestOpenApiToken(activity, extras);
            return;
        }

        final Intent intent = new Intent();
        if (extras != null) {
            intent.putExtras(extras);
        }
        intent.setClass(activity, FaceVerifyActivity.class);
        // 防止创建多个实例
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        activity.startActivityForResult(intent, FaceVerify_Request_Code);
    }

    /**
     * Unlike startFaceVerifyForResult, it neither initialises the SDK nor sets the listener, and
     * it uses the same request code.
     */
    public static void startFaceUploadForResult(final Activity activity, final Bundle bundle) {
        Logger.d("startFaceUploadForResult");
        final Intent intent = new Intent();
        intent.putExtras(bundle);
        intent.setClass(activity, FaceUploadActivity.class);
        // 防止创建多个实例
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        activity.startActivityForResult(intent, FaceVerify_Request_Code);
    }

    /**
     * Returns the listener from the latest startFaceVerifyForResult call, or null if none was set.
     */
    public static FaceVerifyResultListener getFaceVerifyResultListener() {
        return resultListener;
    }

    /**
     * These codes go to FaceVerifyResultListener.onFinish; the token path in this class sends only
     * -1 and -3.
     */
    public static final int FACEVERIFY_ERROR_NETWORK_LIPS = 30000;

    public static final int FACEVERIFY_ERROR_NETWORK_UPLOAD = 31000;

    public static final int FACEVERIFY_NOERROR = 0;

    public static final int FACEVERIFY_ERROR_UNKNOWN = -1;

    public static final int FACEVERIFY_ERROR_CANCELED = -2;

    public static final int FACEVERIFY_ERROR_NETWORK = -3;

    public static final int FACEVERIFY_ERROR_CAMERA = -4;

    public static final int FACEVERIFY_ERROR_MEDIARECORD = -5;

    public static final int FACEVERIFY_ERROR_LIPS_EXCEPTION = -6;

    public static final int FACEVERIFY_ERROR_FILEIO = -7;

    public static final int FACEVERIFY_ERROR_PARAMETER = -8;

    /**
     * Receives one of the codes above and a result Intent; token failures send an empty Intent.
     */
    public interface FaceVerifyResultListener {

        void onFinish(int errorCode, Intent result);

    }
}
