/*
 * Also a BaseBean subclass, pairing an int total with spxxPpList, a list of PinpaiSettingItemChild
 * entries.
 */
package com.zensavan.superbossmb.wode.bean;

import com.example.estewardslib.base.BaseBean;

import java.util.List;

public class PinpaiSettingItem extends BaseBean {

    public int total;
    public List<PinpaiSettingItemChild> spxxPpList;
}
