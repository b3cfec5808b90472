/*
 * One row of the task list, filled from a server response and shown by MissionListAdapter;
 * MissionFragment appends these rows to the adapter's list when a further page loads. Every field,
 * including the count, the dates and the status, is kept as a String exactly as received. The
 * class does no parsing, checking or defaulting, so a field the response lacks stays null, and
 * callers must convert or format values themselves.
 */
package com.zensavan.superbossmb.wangdian.misson.bean;

/**
 * 任务列表中的一行数据
 */
public class MissionRows {
	private String orgid;
	private String taskid;
	/**
	 * Held as text, so a count must be parsed before any arithmetic, and a missing value reads as
	 * null rather than zero.
	 */
	private String agentcount;
	private String begindate;
	private String enddate;
	private String taskcontent;
	private String tasktarget;
	/**
	 * Raw status text; MissionFragment filters requests with numeric taskstatus values, but this
	 * field is never converted here.
	 */
	private String taskstatus;
	private String taskcreatetime;

	public String getOrgid() {
		return orgid;
	}

	public void setOrgid(String orgid) {
		this.orgid = orgid;
	}

	public String getTaskid() {
		return taskid;
	}

	public void setTaskid(String taskid) {
		this.taskid = taskid;
	}

	public String getAgentcount() {
		return agentcount;
	}

	public void setAgentcount(String agentcount) {
		this.agentcount = agentcount;
	}

	public String getBegindate() {
		return begindate;
	}

	public void setBegindate(String begindate) {
		this.begindate = begindate;
	}

	public String getEnddate() {
		return enddate;
	}

	public void setEnddate(String enddate) {
		this.enddate = enddate;
	}

	public String getTaskcontent() {
		return taskcontent;
	}

	public void setTaskcontent(String taskcontent) {
		this.taskcontent = taskcontent;
	}

	public String getTasktarget() {
		return tasktarget;
	}

	public void setTasktarget(String tasktarget) {
		this.tasktarget = tasktarget;
	}

	public String getTaskstatus() {
		return taskstatus;
	}

	public void setTaskstatus(String taskstatus) {
		this.taskstatus = taskstatus;
	}

	public String getTaskcreatetime() {
		return taskcreatetime;
	}

	public void setTaskcreatetime(String taskcreatetime) {
		this.taskcreatetime = taskcreatetime;
	}
}
