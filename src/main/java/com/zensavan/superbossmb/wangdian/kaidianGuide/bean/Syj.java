/*
 * All three fields are Strings with no setters, so highStatus is checked as the text "1", not as a
 * flag.
 */
package com.zensavan.superbossmb.wangdian.kaidianGuide.bean;

/**
 * 一篇生意经：编号、标题，highStatus 为 "1" 时标题加粗显示。
 */
public class Syj {
    private String businessId;
    private String businessTitle;
    private String highStatus;

    public String getBusinessId() {
        return businessId;
    }

    public String getBusinessTitle() {
        return businessTitle;
    }

    public String getHighStatus() {
        return highStatus;
    }
}
