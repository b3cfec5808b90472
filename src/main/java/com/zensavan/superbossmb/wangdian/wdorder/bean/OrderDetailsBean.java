/*
 * Wraps a single OrderDetailItem in a BaseBean subtype; data stays null until setData is called.
 */
package com.zensavan.superbossmb.wangdian.wdorder.bean;

import com.example.estewardslib.base.BaseBean;

public class OrderDetailsBean extends BaseBean{
	private  OrderDetailItem data;

	public OrderDetailItem getData() {
		return data;
	}

	public void setData(OrderDetailItem data) {
		this.data = data;
	}

	
}
