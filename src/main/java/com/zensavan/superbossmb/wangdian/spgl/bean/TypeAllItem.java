/*
 * Holds firstList, a list of TypeBean that starts null.
 */
package com.zensavan.superbossmb.wangdian.spgl.bean;

import java.util.List;

public class TypeAllItem{
    public List<TypeBean> firstList;
}
