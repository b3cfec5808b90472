/*
 * BaseBean subclass whose data field holds a list of RegionItem records.
 */
package com.zensavan.superbossmb.wangdian.setting.bean;

import com.example.estewardslib.base.BaseBean;

import java.util.List;

public class RegionBean extends BaseBean{
    public List<RegionItem> data;
}
