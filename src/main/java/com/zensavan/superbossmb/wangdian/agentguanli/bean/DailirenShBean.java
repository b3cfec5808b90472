/*
 * Response wrapper whose data field carries pending agent applications as DailirenShItem entries.
 */
package com.zensavan.superbossmb.wangdian.agentguanli.bean;

import com.example.estewardslib.base.BaseBean;

import java.util.List;

/**  
  * @Description:  代理人申请实体
  */
public class DailirenShBean extends BaseBean{
	
	public List<DailirenShItem> data;
	
}
