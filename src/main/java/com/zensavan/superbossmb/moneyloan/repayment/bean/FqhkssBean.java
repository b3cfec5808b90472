package com.zensavan.superbossmb.moneyloan.repayment.bean;

import com.example.estewardslib.base.BaseBean;

/**
 * Response wrapper for the repayment trial (phasedRepaymentPre) of paying a whole order off.
 */
public class FqhkssBean extends BaseBean {

	public FqhkssItem data;
}
