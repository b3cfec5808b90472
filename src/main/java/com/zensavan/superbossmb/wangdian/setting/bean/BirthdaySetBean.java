/*
 * Response holder extending BaseBean with one BirthdaySetBeanItem in its data field.
 */
package com.zensavan.superbossmb.wangdian.setting.bean;

import com.example.estewardslib.base.BaseBean;

public class BirthdaySetBean extends BaseBean{
    public BirthdaySetBeanItem data;
}
