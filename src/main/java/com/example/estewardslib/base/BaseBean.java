/*
 * Holds the status and msg of a server reply, both kept as the strings they arrive as.
 */
package com.example.estewardslib.base;

import java.io.Serializable;

/**
 * The envelope of every reply: status "1" is success, "0" a refusal with msg, "-2" an unknown
 * token, "-3" a function that is not opened.
 */
public class BaseBean implements Serializable {
	private String status;
	private String msg;

	public boolean isok() {
		// Compared as a string, so a null status or a numeric-looking one such as "01" counts as
		// failure.
		return "1".equals(status);
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}
}
