/*
 * Response wrapper whose data field carries the count of agent applicants, as a Long.
 */
package com.zensavan.superbossmb.wangdian.agentguanli.bean;

import com.example.estewardslib.base.BaseBean;

/**  
  * @Description:  代理人申请人数
  */
public class DailirenShNumberBean extends BaseBean{
	
	public Long data;
}
