/*
 * Response wrapper whose data field carries one GmjlDetailItem object.
 */
package com.zensavan.superbossmb.wode.fuwu.bean;

import com.example.estewardslib.base.BaseBean;

public class GmjlDetailBean extends BaseBean{
	public GmjlDetailItem data;
}
