/*
 * Pairs one amount with one yearsMark, both kept as strings.
 */
package com.zensavan.superbossmb.wode.woyaodakuan.bean;

public class DhjlCountItem {
    /**
     * amount : 4638.00
     * yearsMark : 2016
     */

    public String amount;
    public String yearsMark;

}
