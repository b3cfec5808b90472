/*
 * Turns an operation type code, taken from a scanned code or a web link, into the app screen to
 * open. The constructors write the context, code and link into static fields, so logicMethod16 and
 * logicMethod act on whatever the latest construction set, and a constructor must run before
 * either static method is called. logicMethod parses the code as an integer and launches one
 * activity per case, passing the stored link where a case needs it. Every launch adds NEW_TASK and
 * CLEAR_TOP because the stored context need not be an Activity.
 */
package com.zensavan.superbossmb.util;

import android.content.Context;
import android.content.Intent;

import com.zensavan.superbossmb.BossApplication;
import com.zensavan.superbossmb.WebViewActivity;
import com.zensavan.superbossmb.baoxiang.WeiyedaiJihuoActivity;
import com.zensavan.superbossmb.caigou.Cg1Activity;
import com.zensavan.superbossmb.wangdian.agentguanli.DailirenListActivity1;
import com.zensavan.superbossmb.wangdian.spgl.SpglIndexActivity;
import com.zensavan.superbossmb.wangdian.wdorder.WdOrderActivity;
import com.zensavan.superbossmb.wode.MessageManageActivity;
import com.zensavan.superbossmb.wode.fuwu.FwjlSubmitDetailActivity;
import com.zensavan.superbossmb.wode.fuwu.ServeAffirmActivity;

/**
 * 扫码后交易逻辑处理
 */
public class QrcodeLogic {

    /**
     * Static, so every instance shares it: a later construction replaces the context that earlier
     * callers will use.
     */
    private static Context context;
    private static String typeCode;
    private int code;
    /**
     * The two-argument constructor leaves this static value alone, so it keeps whatever link an
     * earlier construction stored.
     */
    private static String linkUrl;

    public QrcodeLogic(Context context, String optTypeCode) {
        this.context = context;
        this.typeCode = optTypeCode;
    }

    public QrcodeLogic(Context context, String optTypeCode, String linkUrl) {
        this.context = context;
        this.typeCode = optTypeCode;
        this.linkUrl = linkUrl;
    }

    /**
     * 打开已处理&&待确认到货的采购列表
     */
    public static void logicMethod16() {
        // Opens the purchase list filtered to processed orders awaiting arrival confirmation; it
        // ignores the stored code and link.
        Intent cOrder = new Intent(context, Cg1Activity.class);
        cOrder.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        cOrder.putExtra("url", "https://m.mall.example/bossapp_front/purchase/list.html?type=processing&status=toBeConfirmed");//已处理&&待确认到货
        cOrder.putExtra("layoutType", "status3");//已处理&&待确认到货
        context.startActivity(cOrder);
    }

    public static void logicMethod(String from) {
        try {
            // A null or non-numeric code makes parseInt throw, and the catch below only prints it,
            // so no screen opens; for example "19" selects case 19 and "" selects nothing.
            switch (Integer.parseInt(typeCode)) {
                case 1://到货确认页面
                    Intent daichuli = new Intent(context, WdOrderActivity.class);
                    daichuli.putExtra("daichuli", "1");//1:待处理
                    daichuli.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    context.startActivity(daichuli);
                    break;
                case 16://到货确认页面，不跳转
                    break;
                case 17://已取消
                    // The purchase screen registered under this name is removed from
                    // BossApplication's list before a fresh Cg1Activity is started on the canceled
                    // tab.
                    BossApplication.getApplication().removeActivity("caigou.Cg1Activity");
                    Intent cOrder0 = new Intent(context, Cg1Activity.class);
                    cOrder0.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    cOrder0.putExtra("url", "https://m.mall.example/bossapp_front/purchase/list.html?type=canceled");//已取消
                    cOrder0.putExtra("layoutType", "status3");//已取消
                    context.startActivity(cOrder0);
                    break;
                case 18:
                    /**
                     * 对接家具
                     */
                    Intent dailiren = new Intent(context, DailirenListActivity1.class);
                    dailiren.putExtra("fragmentNum", 2);
                    dailiren.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    context.startActivity(dailiren);
                    break;
                case 2:
                    // Codes 2, 3 and 4 all lead to WeiyedaiJihuoActivity.
                    Intent intent2 = new Intent(context, WeiyedaiJihuoActivity.class);
                    intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    context.startActivity(intent2);
                    // 无 break，继续执行 case 3
                case 3:
                    Intent intent = new Intent(context, WeiyedaiJihuoActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    context.startActivity(intent);
                    break;
                case 4://免费用券
                    Intent intent1 = new Intent(context, WeiyedaiJihuoActivity.class);
                    intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    context.startActivity(intent1);
                    break;
                case 6:
                    Intent i_messagemanage = new Intent(context, MessageManageActivity.class);
                    i_messagemanage.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    context.startActivity(i_messagemanage);
                    break;
                case 11:
                    Intent wangdian = new Intent(context, SpglIndexActivity.class);
                    wangdian.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    context.startActivity(wangdian);
                    break;
                case 15:
                    //发起服务
                    Intent fuwu = new Intent(context, FwjlSubmitDetailActivity.class);
                    fuwu.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    // This is the static link, so a code arriving through the two-argument
                    // constructor receives whatever link an earlier construction stored.
                    fuwu.putExtra("linkUrl", linkUrl);//发起服务Id
                    context.startActivity(fuwu);
                    break;
                case 14://申请服务
                    Intent fuwu2 = new Intent(context, ServeAffirmActivity.class);
                    fuwu2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    fuwu2.putExtra("linkUrl", linkUrl);//申请服务Id
                    context.startActivity(fuwu2);
                    break;
                // Code 13 and every unlisted number open the stored link in WebViewActivity; the
                // label's position does not matter, so 19 below is still matched by its own case.
                case 13:
                default:
                    Intent defaultweb = new Intent(context, WebViewActivity.class);
                    defaultweb.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    defaultweb.putExtra("linkUrl", linkUrl);
                    context.startActivity(defaultweb);
                    break;
                case 19: //采购列表扫一扫
                    Intent cg = new Intent(context, Cg1Activity.class);
                    // Unlike codes 16 and 17, the list address comes from the stored link rather
                    // than a fixed URL, and layoutType detail1 is passed instead of status3.
                    cg.putExtra("url", linkUrl);
                    cg.putExtra("layoutType", "detail1");//跳转
                    cg.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    context.startActivity(cg);
                    break;
            }
        } catch (Exception e) {
            // Exceptions, including a failed parse, are only printed, so the caller gets no signal
            // that nothing was opened.
            e.printStackTrace();
        }
    }

}
