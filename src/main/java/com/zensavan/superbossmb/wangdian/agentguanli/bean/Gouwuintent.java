/*
 * Serializable holder of dicid, dicname and a checked flag, with plain getters and setters; the
 * flag is read through ischeck() rather than a get or is prefixed accessor.
 */
package com.zensavan.superbossmb.wangdian.agentguanli.bean;

import java.io.Serializable;

public class Gouwuintent implements Serializable{
	private String dicid;
	private String dicname;
	private boolean ischeck;

	public String getDicid() {
		return dicid;
	}

	public void setDicid(String dicid) {
		this.dicid = dicid;
	}

	public boolean ischeck() {
		return ischeck;
	}

	public void setIscheck(boolean ischeck) {
		this.ischeck = ischeck;
	}

	public String getDicname() {
		return dicname;
	}

	public void setDicname(String dicname) {
		this.dicname = dicname;
	}

}
