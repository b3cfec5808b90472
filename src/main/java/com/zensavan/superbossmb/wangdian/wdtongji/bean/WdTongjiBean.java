/*
 * Response wrapper for the micro-shop statistics request; the payload sits in data.
 */
package com.zensavan.superbossmb.wangdian.wdtongji.bean;

import com.example.estewardslib.base.BaseBean;

/**
 * 微店统计接口
 */
public class WdTongjiBean extends BaseBean {
	public WdTongjiItem data;
}
