/*
 * Response wrapper whose data field holds one BffwqrDetailItem object.
 */
package com.zensavan.superbossmb.wode.fuwu.bean;

import com.example.estewardslib.base.BaseBean;

public class BffwqrDetailBean extends BaseBean {
	public BffwqrDetailItem data;//object	
}
