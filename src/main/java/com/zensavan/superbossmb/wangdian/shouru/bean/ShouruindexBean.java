/*
 * Wraps one ShouruindexItem in data, on top of the fields BaseBean carries.
 */
package com.zensavan.superbossmb.wangdian.shouru.bean;

import com.example.estewardslib.base.BaseBean;

public class ShouruindexBean extends BaseBean {
	private ShouruindexItem data;

	public ShouruindexItem getData() {
		return data;
	}

	public void setData(ShouruindexItem data) {
		this.data = data;
	}
	
}
