/*
 * Holds the server endpoints the app calls as string constants, each built by appending a path to
 * one of a few base hosts, plus helpers that package request data and a shared handler for failed
 * responses. The request helpers read the session fields from the "user" SharedPreferences, merge
 * them with platform and app version into one JSON object, and pass its text through
 * DESUtil.encrypt and parseByte2HexStr because url_main equals the literal they compare against.
 * decString reverses that chain for responses. resetLogin reads the same preferences, clears them
 * when the server reports status "-2", and starts LoginActivity. Several public static fields hand
 * objects between screens for the life of the process.
 */
package com.zensavan.superbossmb.url;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.example.estewardslib.base.BaseBean;
import com.example.estewardslib.util.DESUtil;
import com.example.estewardslib.util.ShowUtil;
import com.zensavan.superbossmb.LoginActivity;
import com.zensavan.superbossmb.baoxiang.been.WeiyedaiInfoItem;
import com.zensavan.superbossmb.bean.Total;
import com.zensavan.superbossmb.bean.Total2;
import com.zensavan.superbossmb.wangdian.spgl.bean.SelfList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 存放URL
 */
public class Urls {


    /**
     * These four fields and the other public static object holders below are mutable and never
     * assigned in this class. Any code that sets one shares that value with every reader until it
     * is overwritten or the process ends. resetLogin wipes only the preferences, so these holders
     * keep their values across a forced re-login.
     */
    public static ArrayList<SelfList> morecanshu;
    public static String productType;
    public static String creditAmount;
    public static String accountNo;


    public static final String urlType = "on_line";

    public static boolean isTest = false;

    /**
     * url_main is a compile-time constant, so every "url_main + path" below is folded into a
     * constant and inlined into the classes that read it. Changing it means recompiling those
     * callers. It also switches the encoding branch in both setdatas overloads, encString and
     * decString, which compare against this exact literal.
     */
    public static final String url_main = "http://app.example";

    /**
     * url_main_cg and url_main_tp are separate hosts; only the constants built on them, such as
     * url_my_hetong and url_showwindow_index, use them.
     */
    public static final String url_main_cg = "https://m.example/bossapp_front";

    public static final String url_main_tp = "https://sdk.example/promotiongateway-war";

    public static String url_mall = "https://mall.example/h5register";

    /**
     * url_prep and url_mall are not final, so they can be reassigned at runtime. The *_prep
     * constants below are still computed once, when the class initializes, and keep the value
     * url_prep had then.
     */
    public static String url_prep = "http://prep-app.example";

    public static final String url_share = "http://wsc.example";

    public static final String url_region = "https://mall.example/registerMember/register4SuperBoss";

    public static final String url_region_test = "https://prep-mall.example/registerMember/register4SuperBoss";

    public static final String url_jiangkun = "http://203.0.113.10";


    /*************************************************下载地址**********************************************************/

    public static final String apkUrl = "http://app.example/download/resource/apk/superbossmb.apk";

    /*************************************************采购页面*******************************************************/

    public static final String url_cg_test = "http://pos-test.example/bossapp_front/purchase/index.html?token=";

    /**
     * Ends with "token=", so callers must append the token value themselves; the test variant
     * above follows the same shape.
     */
    public static final String url_cg_zs = url_main + "/bossapp_front/purchase/index.html?token=";

    /*************************************************中台token****************************************************/

    //中台
    public static final String url_cg_zt = "http://middleware.example/middleware-superboss";

    //获取中台token1
    public static final String url_cg_zt_token1 = url_cg_zt + "/token/superboss";

    //获取中台token2
    public static final String url_cg_ztlogin_token2 = url_cg_zt + "/user/outerLogin";

    //采购的apk登录地址
    public static final String url_cg_ztlogin_token3 = "https://m.example/bossapp_front/purchase/index.html";

    //支付中台token
    public static final String url_groiniotoken = "http://openapi.example/middleware-openapi/token/pay";

    /**
     * Like url_groiniotoken, this uses its own fixed host instead of url_main, so it does not move
     * when url_main changes.
     */
    public static final String url_getgroinio = "http://openapi.example/middleware-openapi/gio/getBusiness";

    /*************************************************新手指引图片**********************************************************/
    public static final String url_newGuideHtml = "http://img.example/b2cspjpg/1499156123759ZpdR4B4d.png";

    public static void initUrlType() {}


    static boolean isToLoginPage = false; //判断是否是登录界面

    /**
     * 获取新手学堂页面
     */
    public static final String url_getNewerCoursePage_prep = url_prep + "/askAndAnswer/queryAllQuestionListByCondition.htm";
    /**
     * 获取新手学堂内容
     */
    public static final String url_getNoticeContentById_prep = url_prep + "/askAndAnswer/getNoticeContentById.htm";
    /**
     * 省壹精列表
     */
    public static final String url_shengyijinglist_prep = url_prep + "/businessExpe/queryListByPage";


    public static final String url_set_regid = url_main + "/userPush/setRegid";

    /**
     * Ends with "?param=", so the caller appends the query value. "param" is the same key that
     * setdatas uses for its encoded payload.
     */
    public static final String url_version_update = url_main + "/appVersion/getVersionInfo?param=";

    /**
     * This URL already carries a query string, so any further parameter must be appended with "&"
     * rather than "?".
     */
    public static final String url_showwindow_index = url_main_tp + "/popupActivity/getActivityInfo?typeCode=bossapp";

    //重新生成二维码
    public static final String url_dianpuQcode = url_share + "/shopping/index.html?orgid=";

    //供应链金融
    public static final String gyljr = url_main + "/b2cConsumerFinance/getSign";
    /**
     * Shared holder, like the fields at the top: set elsewhere, readable by anyone, and never
     * reset here.
     */
    public static Total2 gyljrtotal;

    public static final String url_gyljr_list = url_main + "/b2cSupplyFinance/getSupplyFinanceList";

    public static final String url_gyljr_vip = url_main + "/b2cSupplyFinance/getOrgType";

    /**
     * xfjr and gyljr resolve to the identical endpoint, but they are separate constants, so
     * editing one does not update the other.
     */
    public static final String xfjr = url_main + "/b2cConsumerFinance/getSign";

    /**
     * Shared holder with the same lifetime rules as gyljrtotal; its type differs from the one
     * gyljrtotal uses.
     */
    public static Total xfjrtotal;

    public static final String url_xgjr_list = url_main + "/b2cConsumerFinance/getConsumerFinanceList";

    public static final String url_xgjr_white = url_main + "/b2cConsumerFinance/getWhiteList";

    //拼接公共参数并编码
    public static Map<String, Object> setdatas(Map<String, ?> map, Context context) {
        // Caller entries are written first and the session and platform fields afterwards. A
        // caller key named userno, token, orgid, operatorid, platform, channelType or version is
        // therefore replaced by the stored value. The returned map holds only "param", or is empty
        // if encoding throws.
        Map<String, Object> datamap = new HashMap<>();
        String datas = null;
        JSONObject jsonObject = new JSONObject();
        // Keys must be Strings: the cast throws ClassCastException otherwise, and only
        // JSONException is caught inside the loop.
        for (Object key : map.keySet()) {
            try {
                // A JSONException, for example from a NaN or infinite Double, drops only that
                // entry, and the loop carries on with the rest.
                jsonObject.put((String) key, map.get(key));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        try {
            // Missing preferences default to "", so a user with no stored session still sends all
            // four fields, each as an empty string.
            SharedPreferences user = context.getSharedPreferences("user", Activity.MODE_PRIVATE);
            jsonObject.put("userno", user.getString("userno", ""));
            jsonObject.put("token", user.getString("token", ""));
            jsonObject.put("orgid", user.getString("orgid", ""));
            jsonObject.put("operatorid", user.getString("operatorid", ""));
            jsonObject.put("platform", "android");
            jsonObject.put("channelType", "android");
            // getVersionName throws when the package lookup fails. The version then falls back to
            // "1.0.0" instead of aborting the request.
            try {
                String appversioname = getVersionName(context);
                jsonObject.put("version", appversioname);
            } catch (Exception e) {
                jsonObject.put("version", "1.0.0");
                e.printStackTrace();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            // url_main is final and equals this literal, so the DESUtil branch is the one taken;
            // plain JSON is sent only if url_main is edited. The encrypted text goes through
            // getBytes() with the platform default charset before hex encoding, which decString
            // mirrors with new String.
            if (Urls.url_main.equals("http://app.example"))
            {
                datas = DESUtil.parseByte2HexStr(DESUtil.encrypt(jsonObject.toString(), "YOUR_DES_KEY").getBytes());
            } else {
                datas = jsonObject.toString();
            }
            datamap.put("param", datas);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return datamap;
    }

    /**
     * Returns this app's own versionName. Flag 0 asks getPackageInfo for no extra data.
     * NameNotFoundException propagates, and every caller here turns it into the "1.0.0" fallback.
     */
    public static String getVersionName(Context context) throws Exception {
        //  获取packagemanager的实例
        PackageManager packageManager = context.getPackageManager();
        PackageInfo packInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
        String version = packInfo.versionName;
        return version;
    }


    /**
     * Works like the Map overload, but it writes straight into the caller's JSONObject, so that
     * object keeps the added session fields afterwards. It also does not add channelType. Values
     * the caller had already set for the common keys are overwritten.
     */
    public static Map<String, Object> setdatas(JSONObject jsonObject, Context context) {
        Map<String, Object> datamap = new HashMap<>();
        String datas = null;

        try {
            SharedPreferences user = context.getSharedPreferences("user", Activity.MODE_PRIVATE);
            jsonObject.put("userno", user.getString("userno", ""));
            jsonObject.put("token", user.getString("token", ""));
            jsonObject.put("orgid", user.getString("orgid", ""));
            jsonObject.put("operatorid", user.getString("operatorid", ""));
            jsonObject.put("platform", "android");
            try {
                String appversioname = getVersionName(context);
                jsonObject.put("version", appversioname);
            } catch (Exception e) {
                jsonObject.put("version", "1.0.0");
                e.printStackTrace();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Same encoding branch and failure rule as the Map overload: an exception leaves the
        // returned map empty.
        try {
            if (Urls.url_main.equals("http://app.example"))
            {
                datas = DESUtil.parseByte2HexStr(DESUtil.encrypt(jsonObject.toString(), "YOUR_DES_KEY").getBytes());
            } else {
                datas = jsonObject.toString();
            }
            datamap.put("param", datas);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return datamap;
    }

    //拼接公共参数并返回编码后的字符串
    public static String encString(JSONObject jsonObject, Context context) throws Exception {
        // Returns the encoded string itself instead of a map. Unlike setdatas, a JSONException or
        // encryption failure propagates to the caller; only the version lookup has a fallback. The
        // given object is mutated in place and gets no channelType.
        SharedPreferences user = context.getSharedPreferences("user", Activity.MODE_PRIVATE);
        jsonObject.put("userno", user.getString("userno", ""));
        jsonObject.put("token", user.getString("token", ""));
        jsonObject.put("orgid", user.getString("orgid", ""));
        jsonObject.put("operatorid", user.getString("operatorid", ""));
        jsonObject.put("platform", "android");
        try {
            String appversioname = getVersionName(context);
            jsonObject.put("version", appversioname);
        } catch (Exception e) {
            jsonObject.put("version", "1.0.0");
            e.printStackTrace();
        }
        if (Urls.url_main.equals("http://app.example")) {
            return DESUtil.parseByte2HexStr(DESUtil.encrypt(jsonObject.toString(), "YOUR_DES_KEY").getBytes());
        }
        return jsonObject.toString();
    }

    //解码后台返回的字符串
    public static String decString(String data) throws Exception {
        // Reverses encString step by step: hex text to bytes, bytes to a String with the default
        // charset, then DESUtil.decrypt with the same key. Any failure propagates. When the branch
        // is not taken, the input comes back unchanged, including null.
        if (Urls.url_main.equals("http://app.example")) {
            return DESUtil.decrypt(new String(DESUtil.parseHexStr2Byte(data)), "YOUR_DES_KEY");
        }
        return data;
    }

    /**
     * 登录
     */
    public static final String url_login = url_main + "/login/login";

    /**
     * 找回密码
     */
    public static final String url_retrieve_pwd = url_main + "/retrieve/retrievePwd";

    /**
     * These two calls share the /retrieve controller with url_retrieve_pwd: one sends the code and
     * one checks it.
     */
    public static final String url_retrieve_yzm = url_main + "/retrieve/sendYZM";

    public static final String url_retrieve_yzm_check = url_main + "/retrieve/checkYZM";

    /**
     * 校验验证码
     */
    public static final String url_checkyanzhengma = url_main + "/b2cSendCode/checkYZMVN";

    /**
     * 零售品牌接口
     */
    public static final String url_my_sppp_alldata = url_main + "/b2cSpxxPp/querySpxxPp";

    /**
     * 零售获取已零售商品种类接口
     */
    public static final String url_my_sptype_alldata = url_main + "/b2cSpxxFl/qrySpCategortiesVN";

    /**
     * 机构零售品牌查询接口
     */
    public static final String url_my_sppp_set = url_main + "/b2cSpxxPp/querySpxxPpByOrgVN";

    /**
     * 零售品牌保存接口  单条逐一保存
     */
    public static final String url_my_sppp_update_one = url_main + "/b2cSpxxPp/saveSpxxPpOrgRelation";

    /**
     * 查询机构已零售商品分类接口
     */
    public static final String url_my_sptype_set_query = url_main + "/b2cSpxxFl/qryThirdSpCategoryByOrg";

    /**
     * 更新分类信息接口  单条逐一保存
     */
    public static final String url_my_sptype_update_one = url_main + "/b2cSpxxFl/saveSimCategoryRalation";


    /**
     * url_my_gmjl_list, url_my_gmjl_detail, url_taocandaoqi and url_my_gmjl_submitBuy all sit on
     * the /vipDeals controller of url_main.
     */
    public static final String url_my_gmjl_list = url_main + "/vipDeals/vipOrderList";

    /**
     * Built on url_main_cg, not url_main, so this page is served from the other host and does not
     * follow url_main.
     */
    public static final String url_my_hetong = url_main_cg + "/account/myContract.html";

    public static final String url_my_gmjl_detail = url_main + "/vipDeals/getVipDetails";

    public static final String url_taocandaoqi = url_main + "/vipDeals/queryVipOrderAuthority";


    /**
     * The shouru_* group splits across two controllers: the first six use /b2cWithdraw, and
     * shouru_txye and both txjl entries use /newAccountPay.
     */
    public static final String shouru_index = url_main + "/b2cWithdraw/b2cWithdrawFrame";

    public static final String shouru_tixian = url_main + "/b2cWithdraw/qryDrawWithList";

    public static final String shouru_mingxi = url_main + "/b2cWithdraw/qryIncomeDetailList";

    public static final String shouru_tixiansub = url_main + "/b2cWithdraw/addWithdraw";

    public static final String shouru_tixian_index = url_main + "/b2cWithdraw/b2cWithdrawEditMap";

    public static final String shouru_tixian_list = url_main + "/b2cWithdraw/b2cWithdrawEdit";

    /**
     * The newAccountPay entries sit on url_main like the b2cWithdraw ones; only the controller
     * path differs.
     */
    public static final String shouru_txye = url_main + "/newAccountPay/getAccountInfo";

    public static final String shouru_txjl_query = url_main + "/newAccountPay/queryWithDrawInfoList";

    public static final String shouru_txjl_submit = url_main + "/newAccountPay/withdrawRedirect";

    /**
     * Same path as url_shengyijinglist_prep, but on url_main instead of url_prep.
     */
    public static final String url_shengyijinglist = url_main + "/businessExpe/queryListByPage";

    //采购集成登陆接口
    public static final String url_caigou_token = url_main + "/user/getToken";

    public static final String url_my_gmjl_submitBuy = url_main + "/vipDeals/submitBuy";

    /**
     * Spelled out in full instead of as url_main + path. Its host matches url_main now, but this
     * constant will not follow if url_main changes.
     */
    public static final String url_modify_dailiren = "http://app.example/hgjMember/updateHgjAgent.htm";

    //钱包接口
    //福银行卡号和身份证归属地查询银行和地区
    public static final String url_getbankinfobykard = url_main + "/b2cConsumerFinanceActive/queryBankCardInfo";

    //零售资金账户操作信息查询
    public static final String url_getzhanghuinfo = url_main + "/b2cConsumerFinanceActive/queryAccountInfo";

    //零售商户充值优惠券查询
    public static final String url_getzxyhq = url_main + "/b2cUserVoucher/queryUserVoucher";

    //零售商户获取充值优惠券
    public static final String url_getzxdyhq = url_main + "/b2cUserVoucher/preGetVoucher";

    //零售商户开通充值优惠券
    public static final String url_getzxvipkaitong = url_main + "/b2cUserVoucher/createPrivilegeOrder";

    //零售商户查询零售商户尊享贷的安装程度
    public static final String url_getzunxiangdai = url_main + "/b2cUserVoucher/queryPrivilegeOpenInfo";

    //零售商户取消尊享贷操作
    public static final String url_getzxvipquxiao = url_main + "/b2cUserVoucher/cancelPrivilegeOrder";

    //零售商户发送信用贷款复核短信
    public static final String url_sendValidateShortMessage = url_main + "/cashloan/sendValidateShortMessage";

    /**
     * url_phasedLoan and url_phasedLoanPre use /b2cConsumerFinanceActive, while the other phased
     * entries around them use /cashloan.
     */
    public static final String url_phasedLoan = url_main + "/b2cConsumerFinanceActive/phasedLoan";

    public static final String url_phasedRepaymentPre = url_main + "/cashloan/phasedRepaymentPre";

    //零售商户确认分期提额结果
    public static final String url_queryCustomerPhasedDetail = url_main + "/cashloan/queryCustomerPhasedDetail";

    /**
     * Shares the /cashloan controller with url_sendValidateShortMessage, which is declared above
     * it.
     */
    public static final String url_validateShortMessage = url_main + "/cashloan/validateShortMessage";

    //零售商户根据手机号和名称查询零售商户可分期提额倍数
    public static final String url_queryCustomerPhasedLoanInfo = url_main + "/cashloan/queryCustomerPhasedLoanInfo";

    //零售商户查询移动额度单据和分期提款结果
    public static final String url_queryCustomerPhasedOrLoanDetail = url_main + "/cashloan/queryCustomerPhasedOrLoanDetail";

    //零售商户分期提款
    public static final String url_phasedLoanPre = url_main + "/b2cConsumerFinanceActive/phasedLoanPre";

    //设置支付密码
    public static final String url_setpassword = url_main + "/b2cFinancePassword/setCustomerPassword";

    //商户卡管理新手详情
    public static final String url_wd_bwbd
    =url_main + "/askAndAnswer/queryAllQuestionListByCondition.htm";
    //零售进货接口
    public static final String url_wd_index_sj = url_main + "/micromallShelves/addMicromallShelves";

    //零售查询可用单个商品
    public static final String url_wd_index_ysj_list = url_main + "/micromallShelves/getmicromallShelvesList";

    //零售查询下架单个商品
    public static final String url_wd_index_wsj_list = url_main + "/micromallShelves/micromallShelvesList";

    //零售批量商品进货
    public static final String url_wd_index_plsj = url_main + "/micromallShelves/batchAddMicromallShelves";

    //零售商品下架接口
    public static final String url_wd_index_plxj = url_main + "/micromallShelves/deleteMicromallShelves";

    //零售首页
    public static final String url_wd_indexpage = url_main + "/micromallBuyRecord/micromallBuyRecordMapVN";

    //零售上传图片
    public static final String url_wd_updatepic = url_main + "/b2cPrintModel/uploadB2cOrgPic";

    //零售打印机推送
    public static final String url_wd_send_info = url_main + "/b2cPrintModel/updateForeignShow";

    //零售设置打印
    public static final String url_wd_set_init = url_main + "/b2cPrintModel/printIntiVN";

    //零售查询全部商品种类新增的
    public static final String url_wd_add_alltype = url_main + "/b2cPurchase/getFirstLevel";

    //零售查询全部品牌
    public static final String url_wd_add_pinpai = url_main + "/b2cPurchase/getUserPP";

    //零售商品上架新增
    public static final String url_wd_add_spsj = url_main + "/b2cPurchase/newAddB2cPurchaseNoShelf";

    //零售商品下架查询
    public static final String url_wd_query_commodity_detail =
            url_main + "/b2cPurchase/querySpXXByName";

    //零售商品修改
    public static final String url_wd_updatecommodity = url_main + "/b2cPurchase/updateB2cPurchase";

    //零售商品下架
    public static final String url_wd_query_commodity_delete =
            url_main + "/b2cPurchase/deleteB2cPurchase";

    //零售商品新增
    public static final String url_wd_addcommodity = url_main + "/b2cPurchase/addB2cPurchase";

    //零售显示地址
    public static final String url_wd_show_dp = url_main + "/micromallShelves/queryShowArea";

    //零售查询快速通道
    public static final String url_kuaisutongdaolist = url_main + "/b2cPurchase/commodityMiddlewareList";

    //零售根据商品id查询
    public static final String url_wd_query_commodity_detail_ks =
            url_main + "/b2cPurchase/querySpxxBySpuCode";

    //零售上传商品
    public static final String url_wd_update_spsj =
            url_main + "/b2cPurchase/newUpdateB2cPurchaseNoShelf";

    //库存接口
    //客户库存分析初始化查询
    public static final String url_crkfx_index = url_main + "/b2cStock/b2cStockAnalysis";

    //库存入库记录
    public static final String url_query_rkjl = url_main + "/b2cStock/b2cProductInList";

    //库存出货记录
    public static final String url_query_ckjl = url_main + "/b2cStock/b2cProductOutList";

    //库存商品库存
    public static final String url_query_kc_list = url_main + "/b2cStock/b2cStorageProductList";

    //库存修改库存
    public static final String url_update_spkc = url_main + "/b2cStock/b2cChangeProductStorage";

    //库存修改限价
    public static final String url_update_spxj = url_main + "/b2cStock/b2cChangeProductLimitPrice";
    //返回地区
    public static final String url_query_region = url_main + "/region/queryUpRegionBypid";

    //采购业务token
    public static final String url_lingquan_token = url_cg_zt + "/token/superboss";

    //采购领券信息
    public static final String url_lingquan_yhqinfo =
            url_cg_zt + "/b2bmobile/getCouponsRemind";

    //采购领券
    public static final String url_lingquan = url_cg_zt + "/b2bmobile/getCouponsReceived";


    //微业贷
    //零售商户获取基本信息
    public static final String url_weiyedaiinfo = url_main + "/b2cConsumerFinanceActive/queryCustomerInfo";

    //微业贷短信验证
    public static final String url_weiyedaijihuo = url_main + "/b2cConsumerFinanceActive/queryCustomerActivateInfo";

    //微业贷短信验证提交
    public static final String url_subedujihuo = url_main + "/b2cConsumerFinanceActive/customerActivate";

    //微业贷银行卡信息获取和提交
    public static final String url_getbankinfo = url_main + "/customerBankCard/queryCustomerBankCardInfo";

    //微业贷信用支付费用查询
    public static final String url_getshoufeiall = url_main + "/b2cQuota/quotaChargeConfigureInfo";

    //微业贷达到费用最低可提供信用支付金额设置
    public static final String url_getshoufei = url_main + "/b2cQuota/preOperateQuota";

    //微业贷提交申请信用支付额度信息
    public static final String url_subtie = url_main + "/b2cQuota/operateQuota";

    //微业贷商户信息费用和操作查询,获取已申请信用额度
    public static final String url_getshoufeiinfo = url_main + "/b2cQuota/queryCustomerChargeInfo";

    //微业贷验证供应商
    public static final String url_getgys = url_main + "/b2cConsumerFinanceActive/queryCustomerContactInfo";

    //微业贷发送短信验证码
    public static final String url_weiyedaiduanxinyanzheng = url_main + "/b2cSendCode/sendYZMVN";

    //微业贷初始化商户利率信息
    public static final String url_getqx = url_main + "/b2cConsumerFinanceActive/queryCustomerRateInfo";


    /**
     * url_getjiankuan and url_getsign are on the same /b2cApplyUseMoney controller as
     * url_weiyedaimianhedingdan.
     */
    public static final String url_getjiankuan = url_main + "/b2cApplyUseMoney/applyLoan";


    public static final String url_getpayno = url_main + "/b2cUserVoucher/getAccountNo";


    public static final String url_getsign = url_main + "/b2cApplyUseMoney/computeSign";

    /**
     * url_getMicomallSaleorderDetail has the same value as url_shouyecjkdfu further down; they are
     * independent constants.
     */
    public static final String url_getMicomallSaleorderReport = url_main + "/index/getMicomallSaleorderReport";
    public static final String url_getMicomallSaleorderDetail = url_main + "/index/getMicomallSaleorderDetail";

    /**
     * Shared holder for one WeiyedaiInfoItem. It is not set or cleared here, so a reader sees
     * whatever was last assigned elsewhere.
     */
    public static WeiyedaiInfoItem weiyedaiInfoItem;


    //零售商户获取已申请信用额度信息
    public static final String url_weiyedaimianhedingdan = url_main + "/b2cApplyUseMoney/queryCustomerLoanInfo";


    /**
     * Shared handler for a failed or rejected response. A null bean shows a network-error toast,
     * and a bean with no message shows a generic error. Any status other than "-2" shows the
     * server's message. For "-2" it may also clear the session and open LoginActivity.
     */
    static public void resetLogin(final Activity activity, BaseBean bean) {
        if (bean == null) {
            ShowUtil.showToast(activity, "系统异常，请检查您的网络!");
        } else if (bean != null && bean.getMsg() != null) {
            if (bean.getStatus().equals("-2")) {
                ShowUtil.showToast(activity, "登录失效，请重新登录！");
                SharedPreferences user = activity.getSharedPreferences("user", Activity.MODE_PRIVATE);
                // With a stored userno, every "user" preference is cleared with a synchronous
                // commit before LoginActivity starts. Request helpers then send empty session
                // fields until the next login. The calling activity is not finished, so it stays
                // on the back stack under LoginActivity.
                if (!user.getString("userno", "").equals("")) {
                    user.edit().clear().commit();
                    Intent intent = new Intent(activity, LoginActivity.class);
                    activity.startActivity(intent);
                } else if (user.getAll().size() == 0) {
                    Intent intent = new Intent(activity, LoginActivity.class);
                    activity.startActivity(intent);
                }
            } else {
                ShowUtil.showToast(activity, bean.getMsg());
            }
        } else {
            ShowUtil.showToast(activity, "系统异常");
        }
    }


    /**
     * The url_grzx_* entries on /manager cover the service record list, detail and confirmation,
     * sign-in lists and evaluation, and set-meal progress, all on url_main.
     */
    public static final String url_grzx_fwlist_query = url_main + "/manager/getServiceRecordList";

    public static final String url_grzx_fwdetail_query = url_main + "/manager/getServiceDetail";

    public static final String url_grzx_fwsubmit = url_main + "/manager/addSerConfirmRecord";

    /**
     * url_grzx_ghs_query and url_grzx_woyaodakuan_query share /b2cAdvancePayment with the
     * loan-record constants near the end.
     */
    public static final String url_grzx_ghs_query = url_main + "/b2cAdvancePayment/getAdvancePaymentObject";

    public static final String url_grzx_qdfw_list = url_main + "/manager/querySignListByOrgId2Boss";

    public static final String url_grzx_qdfw_detail = url_main + "/manager/querySignDetail2Boss";

    public static final String url_grzx_qdfw_sumbit = url_main + "/manager/addSignEvaluate";

    public static final String url_grzx_tcyl_query = url_main + "/manager/getOrgSetMealProccess";

    public static final String url_grzx_tixian = url_main + "/b2cBankcardBanding/b2cBankcardBandingFrame";

    public static final String url_grzx_hyfw_list = url_main + "/manager/querySerRecordListByOrgId2Boss";

    public static final String url_grzx_woyaodakuan_query = url_main + "/b2cAdvancePayment/getAdvancePaymentBalance";

    /**
     * This and url_grzx_commitdata share the /b2cBankcardBanding controller with url_grzx_tixian:
     * sendYZM for the code and addB2cBankcardBanding to submit.
     */
    public static final String url_grzx_check = url_main + "/b2cBankcardBanding/sendYZM";

    public static final String url_grzx_commitdata = url_main + "/b2cBankcardBanding/addB2cBankcardBanding";
    /**
     * 我的银行卡
     */
    public static final String url_wode_woyaobangka = url_main + "/user/securityCenterRedirect";

    /**
     * 微业贷还款记录
     */
    public static final String url_weiyedaihuankuanjilu = url_main + "/repayment/queryCustomerRepaymentInfo";

    /**
     * 微业贷还款提交
     */
    public static final String url_subhuankuan = url_main + "/repayment/repayment";


    /**
     * Recharge order pair on /b2cRechargeOrder: one creates the order and one returns the recharge
     * page.
     */
    public static final String url_grzx_createRechargeOrder = url_main + "/b2cRechargeOrder/createRechargeOrder";

    public static final String url_grzx_jumpRechargePage = url_main + "/b2cRechargeOrder/jumpRechargePage";


    public static final String url_missionList = url_main + "/hgjTask/hgjTaskList";

    public static final String url_missiondetail = url_main + "/hgjAgentTask/hgjAgentTaskList";

    /**
     * url_fensilist, url_agentlist and url_getHgjMemberList all hold the same endpoint, and
     * url_fensidetail and url_agentdetail do the same. Each is a separate constant, so editing one
     * leaves the others unchanged.
     */
    public static final String url_fensilist = url_main + "/hgjMember/getHgjMemberList";

    public static final String url_fensidetail = url_main + "/hgjMember/hgjMemberModify";

    public static final String url_agentlist = url_main + "/hgjMember/getHgjMemberList";

    public static final String url_agentdetail = url_main + "/hgjMember/hgjMemberModify";

    public static final String url_getHgjMemberList = url_main + "/hgjMember/getHgjMemberList";

    public static final String url_deletegoods = url_main + "/b2cPurchase/delSpxx";

    public static final String url_jiaoyirecord = url_main + "/hgjAgent/getMemberSaleRecordList";

    public static final String url_pingjiarecord = url_main + "/hgjMember/queryCommentList";

    public static final String url_gouwuintent = url_main + "/hgjMember/getAllShoppintention";

    /**
     * url_add_agent and url_add go to different /hgjMember paths, as does url_modifyfensiinfo
     * compared with url_modify_dailiren above.
     */
    public static final String url_add_agent = url_main + "/hgjMember/addHgjAgent";

    public static final String url_add = url_main + "/hgjMember/addHgjMember";

    public static final String url_modifyfensiinfo = url_main + "/hgjMember/updateHgjMember";

    public static final String url_fensimessage = url_main + "/hgjMemberMsg/hgjMemberMsgList";

    public static final String url_getCouponManagerMainList = url_main + "/hgjCoupon/getCouponManagerMainList";

    public static final String url_getHgjSmsList = url_main + "/hgjSms/hgjSmsList";

    /**
     * url_accessAgentFalse and url_accessAgentOk use different paths on /agentRecruit, as do
     * url_agentreview and url_queryAgentCount below.
     */
    public static final String url_accessAgentFalse = url_main + "/agentRecruit/accessAgentFalse";

    public static final String url_accessAgentOk = url_main + "/agentRecruit/accessAgent";

    public static final String url_addHgjTask= url_main + "/hgjTask/addHgjTask";

    /**
     * Coupon management on /hgjCoupon: add, edit, delete, the full-gift set and the SKU and info
     * queries all share this prefix.
     */
    public static final String url_addHgjCoupon = url_main + "/hgjCoupon/addHgjCoupon";

    public static final String url_editHgjCoupon = url_main + "/hgjCoupon/editHgjCoupon";

    public static final String url_deleteHgjCoupon = url_main + "/hgjCoupon/deleteHgjCoupon";

    public static final String url_saveHgjSmsBrithday = url_main + "/hgjSmsBrithday/saveHgjSmsBrithday";

    public static final String url_queryHgjSmsBrithday = url_main + "/hgjSmsBrithday/queryHgjSmsBrithday";

    /**
     * url_sendCouponCount, url_sendCoupon and url_sendSMSMessage share the /hgjMemberCoupon
     * controller.
     */
    public static final String url_sendCouponCount = url_main + "/hgjMemberCoupon/sendCouponCount";

    public static final String url_sendCoupon = url_main + "/hgjMemberCoupon/sendCoupon";

    public static final String url_sendSMSMessage = url_main + "/hgjMemberCoupon/sendSMSMessage";

    public static final String url_addhgjFullGifts = url_main + "/hgjCoupon/addhgjFullGifts";

    public static final String url_updateFullGiftById = url_main + "/hgjCoupon/updateFullGiftById";

    public static final String url_queryFullGiftsList = url_main + "/hgjCoupon/queryFullGiftsList";

    public static final String url_offFullGiftById = url_main + "/hgjCoupon/offFullGiftById";

    public static final String url_deleteFullGiftById = url_main + "/hgjCoupon/deleteFullGiftById";

    public static final String url_agentreview = url_main + "/agentRecruit/agentReview";
    public static final String url_queryAgentCount = url_main + "/agentRecruit/queryAgentCount";

    public static final String url_qrySpSku = url_main + "/hgjCoupon/qrySpSku";
    public static final String url_qryCouponInfo = url_main + "/hgjCoupon/qryCouponInfo";
    public static final String url_offCoupon = url_main + "/hgjCoupon/offCoupon";

    /**
     * The "VN" variant and the plain one reach different paths on the same /report controller;
     * url_liushuitotal is the matching total endpoint.
     */
    public static final String url_liushuilist_new = url_main + "/report/getNestedtabsSZListVN";
    public static final String url_liushuilist = url_main + "/report/getNestedtabsSZList";

    public static final String url_liushuitotal = url_main + "/report/getNestedtabsSZTotal";


    public static final String url_IndexDetailCount = url_main + "/index/getIndexDetailData";

    //首页
    public static final String url_shouye_banner_init = url_main + "/basicAppAdvert/basicAdvertList";

    /**
     * url_shouye_set_init and url_shouye_tongzhi_init share /index with url_IndexDetailCount and
     * the Micomall sale-order report entries.
     */
    public static final String url_shouye_set_init = url_main + "/index/getIndexReport";

    public static final String url_shouye_tongzhi_init = url_main + "/index/getMsgList";

    public static final String url_getNeweUserStatus = url_main + "/b2cNewUserSet/getNeweUserStatus";

    public static final String url_queryMemberSignUpStatus = url_main + "/memberSignUpInfo/queryMemberSignUpStatus";

    /**
     * 记账
     */
    public static final String url_addOweMoney = url_main + "/bookkeeping/addOweMoney";
    /**
     * The bookkeeping endpoints share one /bookkeeping prefix with url_addOweMoney above them.
     */
    public static final String url_oweMoneyList = url_main + "/bookkeeping/oweMoneyList";
    public static final String url_repayInfo = url_main + "/bookkeeping/repayInfo";
    public static final String url_addRepay = url_main + "/bookkeeping/addRepay";

    /**
     * url_agreeorder and url_dagreeorder are the consent and reject calls on the same
     * /cancellationOrder controller.
     */
    public static final String url_agreeorder = url_main + "/cancellationOrder/consentRequest";


    /**
     * Same value as url_wd_bwbd, and the url_prep-based *_prep pair above uses the same paths on a
     * different host.
     */
    public static final String url_getNewerCoursePage = url_main + "/askAndAnswer/queryAllQuestionListByCondition.htm";
    public static final String url_getNoticeContentById = url_main + "/askAndAnswer/getNoticeContentById.htm";

    public static final String url_saleRecordDetail = url_main + "/b2cSaleorder/saleRecordDetail";

    public static final String url_infogonggao = url_main + "/basicNotice/basicNoticeList";

    /**
     * Same path as url_getNoticeContentById but without the ".htm" suffix; they are separate URLs
     * to the server.
     */
    public static final String url_infogonggao_detail = url_main + "/askAndAnswer/getNoticeContentById";

    public static final String url_dagreeorder = url_main + "/cancellationOrder/rejectRequest";

    /**
     * The micromallBuyRecord group covers order detail, update, list, close, count, state change
     * and express info, all on url_main.
     */
    public static final String url_orderdetail = url_main + "/micromallBuyRecord/micromallBuyRecordById";

    public static final String url_updateBuyRecord = url_main + "/micromallBuyRecord/updateBuyRecord";

    public static final String url_buyrecordList = url_main + "/micromallBuyRecord/micromallBuyRecordList";

    public static final String url_closeorder = url_main + "/micromallBuyRecord/closeBuyRecordById";

    public static final String url_getMicromallCount = url_main + "/micromallBuyRecord/getMicromallCount";

    public static final String url_my_sppp_alldata_new = url_main + "/b2cSpxxPp/querySpxxAllPpHot";
    public static final String url_dingdanstate= url_main + "/micromallBuyRecord/updatemicromallBuyRecordById";

    /**
     * Transport entries share /b2cTransport. url_wuliuInfo instead posts express data to
     * /micromallBuyRecord.
     */
    public static final String url_wuliu_getTransportDetail = url_main + "/b2cTransport/getTransportDetail";

    public static final String url_wuliu_getTransportList = url_main + "/b2cTransport/getTransportList";

    public static final String url_wuliu_addOrUpdateTransportInfo = url_main + "/b2cTransport/addOrUpdateTransportInfo";

    /**
     * Like the ".htm" paths above, this one keeps its suffix, so it differs from the neighbouring
     * suffix-less paths.
     */
    public static final String url_fansAgentTransfer = url_main + "/memberOrg/fansAgentTransfer.htm";

    public static final String url_wuliu_uploadImg = url_main + "/b2cTransport/uploadImg";

    public static final String url_wuliuInfo = url_main + "/micromallBuyRecord/addExpressInfo";

    //新贷款
    //分期信息
    public static final String url_wydk_dkjl_month_countprice = url_main + "/b2cAdvancePayment/getMonthlyPaymentAmount";

    //还款记录
    public static final String url_wydk_dkjl = url_main + "/b2cAdvancePayment/getMonthlyPaymentList";

    //我要代款审核的预付种类查询
    public static final String url_wydk_getCategoryPaymentBalance = url_main  + "/b2cAdvancePayment/getCategoryPaymentBalance" ;

    //我要代款订货记录查询
    public static final String url_wydk_dhjl = url_main + "/b2cAdvancePayment/getMonthlyOrderList";
    //我要代款订货记录总计
    public static final String url_wydk_dhjl_countprice = url_main + "/b2cAdvancePayment/getMonthlyOrderAmount";

    //学院
    public static final String url_xueyuan_list = url_main + "/b2cSchool/b2cSchoolList";

    /**
     * url_xueyuan_list, url_xueyuan_detail and url_xueyuan_ydl share the /b2cSchool controller.
     */
    public static final String url_xueyuan_detail = url_main + "/b2cSchool/findB2cSchool";

    public static final String url_xueyuan_ydl = url_main + "/b2cSchool/updateB2cSchoolToId";


    /**
     * url_rechargepay and the other /recharge entries below share one controller on url_main.
     */
    public static final String url_rechargepay = url_main + "/recharge/rechargePay";

    //获取单据状态
    public static final String url_search_sms_order_status = url_main + "/recharge/searchTradeStatusByOrderNo";

    //短信通道充值余额
    public static final String url_searchsmscount = url_main + "/recharge/searchSmsCount";

    /**
     * Holds the same value as url_getMicomallSaleorderDetail declared earlier.
     */
    public static final String url_shouyecjkdfu = url_main + "/index/getMicomallSaleorderDetail";

    //实时短信充值记录
    public static final String url_search_czjl = url_main + "/recharge/searchRechargeDetailsList";

    //获取真实姓名
    public static final String url_search_sms_real_orgname = url_main + "/organization/getOrgNameToSms";

    /**
     * Report summaries and lists share /report with the liushui entries above.
     */
    public static final String url_queryTodaySum = url_main + "/report/queryTodaySum";

    public static final String url_queryBusinessSum = url_main + "/report/queryBusinessSum";

    public static final String url_searchBusinessList = url_main + "/report/searchBusinessList";

    public static final String url_searchMemberList = url_main + "/report/searchMemberList";
    /**
     * url_s12_status and url_s12_webpage use their own fixed host and ports rather than url_main,
     * so switching url_main or the encoding branch does not affect them.
     */
    public static final String url_s12_status = "http://10.20.2.55:8070/b2cDoubleTwelve/b2cDoubleTwelveSign";
    public static final String url_s12_webpage = "http://10.20.2.55:8180/b2cDoubleTwelve/queryDoubleTwelveSignByApp";
}
