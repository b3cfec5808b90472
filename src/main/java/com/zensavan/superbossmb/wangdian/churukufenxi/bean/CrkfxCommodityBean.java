/*
 * Per-item entry with spxxNo, spxxName, orgId, saledNum count and lastPurchaseDt text, used by
 * both CrkfxItem lists.
 */
package com.zensavan.superbossmb.wangdian.churukufenxi.bean;

public class CrkfxCommodityBean {
    public String spxxNo;
    public String spxxName;
    public String orgId;
    public int saledNum;
    public String lastPurchaseDt;
}
