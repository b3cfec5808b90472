/*
 * A success flag kept as a String, plus the nested ShouyeResultMap.
 */
package com.zensavan.superbossmb.bean;

public class ShouyeBeanItem {
    public String success;
    public ShouyeResultMap resultMap;
}
