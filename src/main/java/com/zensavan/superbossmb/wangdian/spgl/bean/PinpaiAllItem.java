/*
 * Holds brandList, a list of PinpaiBean that starts null.
 */
package com.zensavan.superbossmb.wangdian.spgl.bean;

import java.util.List;

public class PinpaiAllItem{
    public List<PinpaiBean> brandList;
}
