/*
 * Holds one commodity's input values as public String fields. The constructor sets every field to
 * the empty string, so a new instance never carries a null. Number-like values such as price,
 * quantity and purchase limit stay as text, so any parsing or checking happens wherever the fields
 * are read.
 */
package com.zensavan.superbossmb.wangdian.spgl.bean;

public class CommodifyBean{
    public String lastLevelPurchase;
    public String brand;
    public String commodity;
    public String purchasePrice;
    public String purchaseNum;
    public String orgId;
    public String operatorId;
    public String  toDelJpgIds;//将要被删除的jpg的ids
    public String  toDelDecJpgIds;
    public String  desinfo;
    public String  isshelves;//上下架(1上架/2下架）
    public String  micromallid;//商户编号微店商户id。上架的商品的微店商户id，必填/
    public String  spxxno;//商品编号 不能为空
    public String  sptag;//商品标签
    public String  bkstarttime;//限时开售开始时间
    public String  bkendtim;//限时开售结束时间
    public String  limitnumv;//限制购买量
    public String  onsite;//是否现场购(1是/2否)
    public String istop;//是否置顶(1是/2否)

    /**
     * A field added later needs its own line here, or it will start as null while all the others
     * start empty.
     */
    public CommodifyBean(){
        lastLevelPurchase = "";
        brand = "";
        commodity = "";
        purchasePrice = "";
        purchaseNum = "";
        orgId = "";
        operatorId = "";
        toDelJpgIds = "";
        toDelDecJpgIds = "";
        desinfo = "";
        isshelves = "";
        micromallid = "";
        spxxno = "";
        sptag = "";
        bkstarttime = "";
        bkendtim = "";
        limitnumv = "";
        onsite = "";
        istop = "";
    }
}
