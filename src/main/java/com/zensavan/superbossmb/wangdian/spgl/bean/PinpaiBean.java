/*
 * One brand entry with orgid, ppcode, ppname, an isChecked flag and sortLetters, all starting
 * empty or false.
 */
package com.zensavan.superbossmb.wangdian.spgl.bean;

public class PinpaiBean{
    public String orgid, ppcode, ppname;
    public boolean isChecked;
    public String sortLetters; //显示数据拼音的首字母

    public PinpaiBean(){
        orgid = "";
        ppcode = "";
        ppname = "";
        isChecked = false;
        sortLetters = "";
    }
}
