/*
 * Row with orgId, spxxNo, spxxName and spxxImgUrl; limitPrice and salePrice arrive as strings,
 * stockNum and saledNum as ints.
 */
package com.zensavan.superbossmb.wangdian.churukufenxi.bean;

public class SpkcItemBean{
    public String orgId;
    public String spxxNo;
    public String spxxName;
    public String spxxImgUrl;
    public String limitPrice;
    public String salePrice;
    public int stockNum;
    public int saledNum;

}
