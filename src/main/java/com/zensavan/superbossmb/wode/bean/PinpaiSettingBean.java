/*
 * Extends BaseBean with one PinpaiSettingItem in its public data field.
 */
package com.zensavan.superbossmb.wode.bean;

import com.example.estewardslib.base.BaseBean;

public class PinpaiSettingBean extends BaseBean {

    public PinpaiSettingItem data;
}
