/*
 * Activity that takes all its behaviour from WXCallbackActivity and adds nothing of its own.
 */
package com.zensavan.superbossmb.wxapi;

import com.umeng.weixin.callback.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {

}
