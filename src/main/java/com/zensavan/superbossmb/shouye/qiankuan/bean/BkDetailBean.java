/*
 * Response bean: BaseBean plus one BkDetailItem in its data field.
 */
package com.zensavan.superbossmb.shouye.qiankuan.bean;

import com.example.estewardslib.base.BaseBean;

public class BkDetailBean  extends BaseBean{
	public BkDetailItem data;
}
