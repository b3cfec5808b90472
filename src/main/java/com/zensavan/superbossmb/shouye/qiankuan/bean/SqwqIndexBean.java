package com.zensavan.superbossmb.shouye.qiankuan.bean;

import com.example.estewardslib.base.BaseBean;

/**
 * Response bean: BaseBean plus one SqwqIndexBeanItem in its data field.
 */
public class SqwqIndexBean extends BaseBean {
	public SqwqIndexBeanItem data;
}
