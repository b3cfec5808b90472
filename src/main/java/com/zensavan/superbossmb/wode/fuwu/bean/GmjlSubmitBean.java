/*
 * Response wrapper whose data field is a single string rather than an object.
 */
package com.zensavan.superbossmb.wode.fuwu.bean;

import com.example.estewardslib.base.BaseBean;

public class GmjlSubmitBean extends BaseBean{
	public String data;
}
