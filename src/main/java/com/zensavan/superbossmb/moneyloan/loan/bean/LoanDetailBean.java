/*
 * Response wrapper whose data field carries a HistoryLoanDetailItem.
 */
package com.zensavan.superbossmb.moneyloan.loan.bean;

import com.example.estewardslib.base.BaseBean;

public class LoanDetailBean extends BaseBean {

    public HistoryLoanDetailItem data;
}
