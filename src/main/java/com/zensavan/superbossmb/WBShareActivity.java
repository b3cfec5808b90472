/*
 * Subclasses Umeng's Weibo share callback activity unchanged, inheriting all its behaviour.
 */
package com.zensavan.superbossmb;

import com.umeng.socialize.media.WBShareCallBackActivity;

public class WBShareActivity extends WBShareCallBackActivity {
}
