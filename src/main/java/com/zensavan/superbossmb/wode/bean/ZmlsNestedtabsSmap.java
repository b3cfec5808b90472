/*
 * Pairs an int total with a list of ZhangMianLiuShui rows, the type ZhangMianLiuShuiAdapter binds.
 */
package com.zensavan.superbossmb.wode.bean;

import java.util.List;

public class ZmlsNestedtabsSmap {

    public int total;
    public List<ZhangMianLiuShui> rows;
}
