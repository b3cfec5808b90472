/*
 * Groups three payloads of one index response: a LoanItem, a HistoryLoanDetailItem and a
 * ZhanghuInfoItem.
 */
package com.zensavan.superbossmb.moneyloan.loan.bean;

import com.zensavan.superbossmb.bean.ZhanghuInfoItem;

public class LoanIndexItem {
    public LoanItem customerPhasedLoanInfoMap;
    public HistoryLoanDetailItem customerPhasedMap;
    public ZhanghuInfoItem accountInfoMap;
}
