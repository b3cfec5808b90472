/*
 * Shared constants that AVManager imports statically: the test and release app id and uid type
 * pairs that launch picks between by isTestEnv, and the Bundle keys a caller uses to pass launch
 * parameters. Each key is a fixed string that the caller's Bundle must use exactly for launch to
 * find the value.
 */
package com.webank.avsdk;

public class htdConstants {
    /**
     * launch uses these two values when isTestEnv is true, and the two release values below
     * otherwise.
     */
    public static final String AV_SDK_FOR_THIRD_APP_ID              = "YOUR_AV_SDK_APP_ID_TEST";
    public static final String AV_SDK_FOR_THIRD_UID_TYPE_VALUE      = "YOUR_AV_SDK_UID_TYPE_TEST";
    public static final String AV_SDK_FOR_THIRD_APP_ID_VALUE_RELEASE      = "YOUR_AV_SDK_APP_ID_RELEASE";
    public static final String AV_SDK_FOR_THIRD_UID_TYPE_VALUE_RELEASE      = "YOUR_AV_SDK_UID_TYPE_RELEASE";

    /**
     * Read by launch as the HTTP endpoint, which init then applies because launch sets htd first.
     */
    public static final String EXTRA_URL            = "com.tencent.avsdk.htdConstants:url";
    public static final String EXTRA_USER_ID        = "com.tencent.avsdk.htdConstants:userId";
    /**
     * Boolean keys; a missing key reads as false, so an omitted token-pull flag sends launch
     * straight to the queue screen.
     */
    public static final String EXTRA_RESULT_PAGE    = "com.tencent.avsdk.htdConstants:containsResultPage";
    public static final String EXTRA_INFO_CHECK_PAGE    = "com.tencent.avsdk.htdConstants:containsInfoCheckPage";
    public static final String EXTRA_SCORE_PAGE    = "com.tencent.avsdk.htdConstants:containsScorePage";
    public static final String EXTRA_PULL_TOKEN    = "com.tencent.avsdk.htdConstants:needsToPullToken";
    public static final String EXTRA_OPENAPI_TYPE   = "com.tencent.avsdk.htdConstants:openApiType";
    /**
     * The five openApi keys launch reads are passed unchanged as the arguments of the token
     * request.
     */
    public static final String EXTRA_OPENAPI_APP_ID  = "com.tencent.avsdk.htdConstants:openApiAppId";
    public static final String EXTRA_OPENAPI_VERSION = "com.tencent.avsdk.htdConstants:openApiVersion";
    public static final String EXTRA_OPENAPI_NONCE  = "com.tencent.avsdk.htdConstants:openApiNonce";
    public static final String EXTRA_OPENAPI_USER_ID  = "com.tencent.avsdk.htdConstants:openApiUserId";
    public static final String EXTRA_OPENAPI_SIGN  = "com.tencent.avsdk.htdConstants:openApiSign";
    public static final String EXTRA_OPENAPI_TOKEN   = "com.tencent.avsdk.htdConstants:webankToken";
    /**
     * A missing or empty value here makes launch use its bundled asset page instead.
     */
    public static final String EXTRA_TOKEN_URL      = "com.tencent.avsdk.htdConstants:tokenUrl";




    /**
     * Plain string parameters that launch copies into AVManager fields; a missing key leaves the
     * field null.
     */
    public static final String EXTRA_TXN_ID         = "com.tencent.avsdk.htdConstants:txnId";
    public static final String EXTRA_MERCHANT_ID    = "com.tencent.avsdk.htdConstants:merchantId";
    public static final String EXTRA_PMT_CD         = "com.tencent.avsdk.htdConstants:pmtCd";
    public static final String EXTRA_CHANNEL_TYPE   = "com.tencent.avsdk.htdConstants:channelType";
    public static final String EXTRA_IP             = "com.tencent.avsdk.htdConstants:ip";
    public static final String EXTRA_REQTIME        = "com.tencent.avsdk.htdConstants:reqTime";
    public static final String EXTRA_HTD_USER_ID    = "com.tencent.avsdk.htdConstants:htdUserId";
    public static final String EXTRA_GPS            = "com.tencent.avsdk.htdConstants:gps";
    public static final String EXTRA_AGREEMENT_NO   = "com.tencent.avsdk.htdConstants:agreementNo";
    public static final String EXTRA_ID_TYPE        = "com.tencent.avsdk.htdConstants:idType";
    public static final String EXTRA_ID_NO          = "com.tencent.avsdk.htdConstants:idNo";
    public static final String EXTRA_USER_NAME      = "com.tencent.avsdk.htdConstants:userName";
}
