/*
 * Extends BaseBean with a list of PinpaiBean entries from the wangdian.spgl.bean package as data.
 */
package com.zensavan.superbossmb.wode.bean;

import com.example.estewardslib.base.BaseBean;
import com.zensavan.superbossmb.wangdian.spgl.bean.PinpaiBean;

import java.util.List;

public class PinpaiSetBean extends BaseBean {

    public List<PinpaiBean> data;
}
