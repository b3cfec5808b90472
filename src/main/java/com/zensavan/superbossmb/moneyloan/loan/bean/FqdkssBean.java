/*
 * Response wrapper whose data field carries an FqdkssItem payload.
 */
package com.zensavan.superbossmb.moneyloan.loan.bean;

import com.example.estewardslib.base.BaseBean;

public class FqdkssBean extends BaseBean {

	public FqdkssItem data;
}
