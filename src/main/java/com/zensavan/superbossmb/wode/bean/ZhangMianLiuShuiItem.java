/*
 * Groups a ZmlsTotalmoneymap, a ZmlsMonthmoneymap and a ZmlsNestedtabsSmap page of rows.
 */
package com.zensavan.superbossmb.wode.bean;

public class ZhangMianLiuShuiItem {

    public ZmlsTotalmoneymap totalmoneymap;
    public ZmlsMonthmoneymap monthmoneymap;
    public ZmlsNestedtabsSmap nestedtabsSmap;
}
