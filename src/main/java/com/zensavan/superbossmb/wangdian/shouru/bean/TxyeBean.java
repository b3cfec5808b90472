/*
 * Exposes its TxyeItem payload as a public data field with no accessors.
 */
package com.zensavan.superbossmb.wangdian.shouru.bean;

import com.example.estewardslib.base.BaseBean;

public class TxyeBean extends BaseBean{

	public TxyeItem data;
}
