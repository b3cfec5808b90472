package com.zensavan.superbossmb.wangdian.agentguanli.bean;

/**
 * @Description: 待审核代理人
 */
public class DailirenShItem {

	/**
	 * agentId	string	
	 * 代理人id	

	createTime	string	
	创建时间	

	memberName	string	
	代理人姓名	

	memberPhone	string	
	代理人电话	

	memberNo	string	
	代理人編號	

	orderCount	string	
	累计订单	

	recommendCount	string	
	推薦订单	

	orgId	string	
	组织机构id	

	orgName	string	
	组织机构名称	

	countyName	string	
	区名称	

	countyCode	string	
	区code	

	cityName	string	
	市名称	

	cityCode	string	
	市code	

	provinceName	string	
	省名称	

	provinceCode	string	
	省code	

	address	string	
	经营地址	

	addressDetails	string	
	详细地址	

	type	int		状态 */

	public String agentId;
	/**
	 * Every field except type is read as a string, counts included, so orderCount and
	 * recommendCount need parsing before any arithmetic.
	 */
	public String createTime;
	public String memberName;
	public String memberPhone;
	public String memberNo;
	public String orderCount;
	public String recommendCount;
	public String orgId;
	public String orgName;
	public String countyName;
	public String countyCode;
	public String cityName;
	public String cityCode;
	public String provinceName;
	public String provinceCode;
	public String address;
	public String addressDetails;
	/**
	 * Primitive int, so a missing type in the response reads as 0 rather than null.
	 */
	public int type;
	
}
