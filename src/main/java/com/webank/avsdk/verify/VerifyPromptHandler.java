/*
 * Handles messages prefixed "WebankH5:" from a verification page. A logout message finishes the
 * activity. A card message is cut apart by fixed offsets, and its three fields go to
 * validateCustomerInfo. Any prefixed message returns true so it is consumed; everything else
 * returns false.
 */
package com.webank.avsdk.verify;

import com.webank.avsdk.activity.VerifyCustomerActivity;
import com.webank.mbank.common.utils.Logger;
import com.webank.mbank.web.webview.UrlOverrideHandler;

public class VerifyPromptHandler implements UrlOverrideHandler {
    private VerifyCustomerActivity activity;
    public VerifyPromptHandler(VerifyCustomerActivity fragment) {
        activity = fragment;
    }

    @Override
    public boolean shouldOverrideUrl(String message) {

        Logger.d("VerifyPlugin","plugin onJsPrompt called:"+message);
        if (message != null && message.startsWith("WebankH5:")) {
            String jsonStr = message.substring("WebankH5:".length());
            Logger.d("VerifyPlugin","jsonStr: " + jsonStr);
            // This is a substring test, so a payload containing "logout" anywhere takes this
            // branch, even if it also holds card fields.
            if (jsonStr.contains("logout")) {
                Logger.d("VerifyPlugin","Verify fail,Logout");
                activity.finishWithResult();
            } else if (jsonStr.contains("regCardNo")) {
                Logger.d("VerifyPlugin","Received regCardNo");
                // Expects exactly {"regCardNo":"123","regCardBrName":"B","regCardBrNo":"9"} with
                // no spaces. Offset 13 + 1 skips the opening quote, and the first comma at 18,
                // minus 1, ends before the closing quote, giving 123. A comma inside a value
                // shifts every cut.
                String regCardNoString = jsonStr.substring("{\"regCardNo\":".length() + 1, jsonStr.indexOf(",") - 1);
                // Drops the trailing brace, leaving "regCardBrName":"B","regCardBrNo":"9".
                String bankNameString = jsonStr.substring(jsonStr.indexOf(",") + 1, jsonStr.length()-1);
                String bankNoString = bankNameString
                        .substring(bankNameString.indexOf(",") + 1,
                                bankNameString.length());

                Logger.d("BankNameString:"+bankNameString+" BankNoString:"+bankNoString);

                // The prefix length counts a brace that bankNameString no longer has, and the
                // leading quote makes up for it. Offset 17 up to the comma minus 1 gives B.
                String regCardBrName = bankNameString.substring("{\"regCardBrName\":".length(), bankNameString.indexOf(",") - 1);
                // bankNoString is "regCardBrNo":"9". Offset 15 up to length minus 1 gives 9.
                String regCardBrNo = bankNoString.substring("{\"regCardBrNo\":".length(), bankNoString.length()-1);
                Logger.d("regCardNo:" + regCardNoString + " regCardBrName:" + regCardBrName + " regCardBrNo:" + regCardBrNo);
                activity.validateCustomerInfo(regCardNoString, regCardBrName, regCardBrNo);
            }
            // Also returned for prefixed messages that match neither branch.
            return true;

        }
        return false;
    }
}
