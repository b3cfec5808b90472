/*
 * Response wrapper exposing one JiaoYiRecordItem through getData and setData on top of BaseBean.
 */
package com.zensavan.superbossmb.wangdian.agentguanli.bean;

import com.example.estewardslib.base.BaseBean;

public class JiaoYiRecordBean extends BaseBean {

	private JiaoYiRecordItem data;

	public JiaoYiRecordItem getData() {
		return data;
	}

	public void setData(JiaoYiRecordItem data) {
		this.data = data;
	}

}
