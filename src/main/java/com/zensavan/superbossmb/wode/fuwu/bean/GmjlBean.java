/*
 * Response wrapper whose data field carries one GmjlItem holding total and rows.
 */
package com.zensavan.superbossmb.wode.fuwu.bean;

import com.example.estewardslib.base.BaseBean;

public class GmjlBean extends BaseBean{
	public GmjlItem data;//object	
}
