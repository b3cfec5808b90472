/*
 * Response wrapper whose data field carries one BfjlListItem with total and rows.
 */
package com.zensavan.superbossmb.wode.fuwu.bean;

import com.example.estewardslib.base.BaseBean;

public class BfjlListBean extends BaseBean{
	public BfjlListItem data;//object		
}
