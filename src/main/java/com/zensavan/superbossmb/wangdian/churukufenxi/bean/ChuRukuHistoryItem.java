/*
 * One history row: inOutType code with its inOutTypeName, spxxNo, inOutNum count and inOutDt text.
 */
package com.zensavan.superbossmb.wangdian.churukufenxi.bean;

public class ChuRukuHistoryItem {
    public String inOutType;
    public String inOutTypeName;
    public String spxxNo;
    public int inOutNum;
    public String inOutDt;
}
