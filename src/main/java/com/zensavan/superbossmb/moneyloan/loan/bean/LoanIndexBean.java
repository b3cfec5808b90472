/*
 * Response wrapper whose data field carries a LoanIndexItem.
 */
package com.zensavan.superbossmb.moneyloan.loan.bean;

import com.example.estewardslib.base.BaseBean;

public class LoanIndexBean extends BaseBean {

    public LoanIndexItem data;
}
