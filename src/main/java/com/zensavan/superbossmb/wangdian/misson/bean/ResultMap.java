/*
 * Holder pairing a HgjTaskInfo with a HgjAgentTaskList. It has no logic, and both fields remain
 * null until their setters are called.
 */
package com.zensavan.superbossmb.wangdian.misson.bean;

public class ResultMap {
	private HgjTaskInfo hgjTaskInfo;

	private HgjAgentTaskList hgjAgentTaskList;

	public HgjTaskInfo getHgjTaskInfo() {
		return hgjTaskInfo;
	}

	public void setHgjTaskInfo(HgjTaskInfo hgjTaskInfo) {
		this.hgjTaskInfo = hgjTaskInfo;
	}

	public HgjAgentTaskList getHgjAgentTaskList() {
		return hgjAgentTaskList;
	}

	public void setHgjAgentTaskList(HgjAgentTaskList hgjAgentTaskList) {
		this.hgjAgentTaskList = hgjAgentTaskList;
	}

}
