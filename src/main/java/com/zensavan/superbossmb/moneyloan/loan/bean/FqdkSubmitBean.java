/*
 * Response wrapper whose data field carries an FqdkSubmitItem payload.
 */
package com.zensavan.superbossmb.moneyloan.loan.bean;

import com.example.estewardslib.base.BaseBean;

public class FqdkSubmitBean extends BaseBean {
	public FqdkSubmitItem data;
}
