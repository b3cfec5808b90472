/*
 * Two LoanDetail lists with getters only; nothing here initialises them, so a getter returns null
 * unless the field was filled.
 */
package com.zensavan.superbossmb.baoxiang.been;

import java.util.List;

/**
 * The micro-loan orders of a customer: loans waiting for the face check (loanDetail) and loans
 * to repay (repaymentDetail), each row a LoanDetail.
 */
public class WeiyedaiMianheItem {
    private List<LoanDetail> loanDetail;
    private List<LoanDetail> repaymentDetail;

    public List<LoanDetail> getLoanDetail() {
        return loanDetail;
    }

    public List<LoanDetail> getRepaymentDetail() {
        return repaymentDetail;
    }
}
