/*
 * One selectable tag: an int value, a label and an isChecked flag, starting as 0, empty and false.
 */
package com.zensavan.superbossmb.wangdian.spgl.bean;

public class CommodityDetailItemSptag{
    public int value;
    public String label;
    public boolean isChecked;

    public CommodityDetailItemSptag(){
        value = 0;
        label = "";
        isChecked = false;
    }
}
