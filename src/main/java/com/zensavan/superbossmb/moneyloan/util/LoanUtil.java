package com.zensavan.superbossmb.moneyloan.util;

import android.content.Context;
import android.content.pm.PackageManager;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Helpers of the cash loan screens: amounts that the loan server sends in fen shown in yuan, and
 * the app's version code sent with loan requests.
 */
public class LoanUtil {

    /**
     * Fen to yuan with two decimals, e.g. "12345" gives "123.45" and "5" gives "0.05"; a missing
     * or blank amount gives "0.00".
     */
    public static String getMoneyFenToString(String fen) {
        if (fen == null || fen.trim().equals("")) {
            return "0.00";
        }
        return new BigDecimal(fen.trim()).movePointLeft(2).setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    /**
     * The versionCode of the installed app, or 0 when the package can not be read.
     */
    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return 0;
        }
    }
}
