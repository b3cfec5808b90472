/*
 * Response wrapper whose data field is an ArrayList of PinpaiSettingItemChild objects from the
 * wode bean package.
 */
package com.zensavan.superbossmb.wangdian.youhuiquan.bean;

import com.example.estewardslib.base.BaseBean;
import com.zensavan.superbossmb.wode.bean.PinpaiSettingItemChild;

import java.util.ArrayList;

public class SpppBean extends BaseBean {
    public ArrayList<PinpaiSettingItemChild> data;
}
