/*
 * Exposes a TxyeSubmitItem payload as a public data field with no accessors.
 */
package com.zensavan.superbossmb.wangdian.shouru.bean;

import com.example.estewardslib.base.BaseBean;

public class TxyeSubmitBean extends BaseBean{


	public TxyeSubmitItem data;
}
