/*
 * Response wrapper whose data field carries a LoanItem payload.
 */
package com.zensavan.superbossmb.moneyloan.loan.bean;

import com.example.estewardslib.base.BaseBean;

public class LoanItemBean extends BaseBean {

    public LoanItem data;
}
