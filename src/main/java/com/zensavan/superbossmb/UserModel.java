/*
 * Serializable holder of a user account's fields, all public strings, including password and
 * token; the fixed serialVersionUID keeps stored copies readable while the fields stay compatible.
 */
package com.zensavan.superbossmb;

import java.io.Serializable;

public class UserModel implements Serializable{
	private static final long serialVersionUID = 1L;
	public String loginname;	
	public String name;
	public String headpic;
	public String userGradeCode;   //用户级别代码
	public String userGradeName;  	 //用户级别名称
	public String hzguserno;//汇租购账号
	public String orgid;
	public String telephone;
	public String orgname;
	public String orgshortname;
	public String iscenter;
	public String password;
	public String token;
	public String isVIP;//是否为vip会员
	public String operatorid;
	public String v7orgid;//对应v7组织机构id
}
