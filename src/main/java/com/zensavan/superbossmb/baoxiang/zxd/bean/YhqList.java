/*
 * Holds one user voucher record as plain String properties, each read and written through a
 * matching getter and setter with no checks or conversion. The record covers template and per-user
 * ids, name, use scene, rules, date, a discount value and three status values.
 */
package com.zensavan.superbossmb.baoxiang.zxd.bean;

public class YhqList {
    private String templateId;
    private String userVoucherId;
    private String voucherName;
    private String useScene;
    private String useRules;
    private String useDate;
    /**
     * The field and both accessors use the spelling doscount, so any rename has to change all
     * three together to keep the getDoscount/setDoscount pair intact.
     */
    private String doscount;
    /**
     * useStatus, expStatus and canUse are Strings, not booleans or enums, so callers compare their
     * text. Every field stays null until its setter is called.
     */
    private String useStatus;
    private String  expStatus;
    private String canUse;

    public String getTemplateId() {
        return templateId;
    }

    public void setTemplateId(String templateId) {
        this.templateId = templateId;
    }

    public String getUserVoucherId() {
        return userVoucherId;
    }

    public void setUserVoucherId(String userVoucherId) {
        this.userVoucherId = userVoucherId;
    }

    public String getVoucherName() {
        return voucherName;
    }

    public void setVoucherName(String voucherName) {
        this.voucherName = voucherName;
    }

    public String getUseScene() {
        return useScene;
    }

    public void setUseScene(String useScene) {
        this.useScene = useScene;
    }

    public String getUseRules() {
        return useRules;
    }

    public void setUseRules(String useRules) {
        this.useRules = useRules;
    }

    public String getUseDate() {
        return useDate;
    }

    public void setUseDate(String useDate) {
        this.useDate = useDate;
    }

    public String getDoscount() {
        return doscount;
    }

    public void setDoscount(String doscount) {
        this.doscount = doscount;
    }

    public String getUseStatus() {
        return useStatus;
    }

    public void setUseStatus(String useStatus) {
        this.useStatus = useStatus;
    }

    public String getExpStatus() {
        return expStatus;
    }

    public void setExpStatus(String expStatus) {
        this.expStatus = expStatus;
    }

    public String getCanUse() {
        return canUse;
    }

    public void setCanUse(String canUse) {
        this.canUse = canUse;
    }
}
