/*
 * An id and a name as Strings, plus a Boolean isChecked that is null, not false, until set.
 */
package com.zensavan.superbossmb.bean;

public class YyyPersonItem {
    public String operatorid; // 营业员id
    public String name; // 营业员姓名
    public  Boolean isChecked;

}
