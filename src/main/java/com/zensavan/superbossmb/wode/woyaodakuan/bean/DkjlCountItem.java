/*
 * One amount per yearsMark, both kept as strings rather than numbers.
 */
package com.zensavan.superbossmb.wode.woyaodakuan.bean;

public class DkjlCountItem {
    /**
     * amount : 1939.80
     * yearsMark : 2016
     */

    public String amount;
    public String yearsMark;

}
