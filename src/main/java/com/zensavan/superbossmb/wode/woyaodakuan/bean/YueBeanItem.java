/*
 * Holds a single balance stored as a string, so it must be parsed before any arithmetic.
 */
package com.zensavan.superbossmb.wode.woyaodakuan.bean;

public class YueBeanItem {

    public String balance;

}
