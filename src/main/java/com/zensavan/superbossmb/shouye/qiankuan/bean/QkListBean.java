package com.zensavan.superbossmb.shouye.qiankuan.bean;

import com.example.estewardslib.base.BaseBean;

/**
 * Response bean: BaseBean plus a QkBeanItem in its data field.
 */
public class QkListBean extends BaseBean {
	public QkBeanItem data;
}
