/*
 * Response wrapper whose data field carries the result of approving or rejecting an application.
 */
package com.zensavan.superbossmb.wangdian.agentguanli.bean;

import com.example.estewardslib.base.BaseBean;

/**  
  * @Description: 审核通过/拒绝
  */
public class DailirenShOkBean extends BaseBean{
	
	public DailirenShOkItem data;
}
