/*
 * Seven String fields with getters only; nothing in the class fills or checks them.
 */
package com.zensavan.superbossmb.baoxiang.been;

/**
 * The finance customer's profile (queryCustomerInfo): member id, mobile, identity, business
 * licence and the product codes of the micro-loan and of the cash loan. Kept in
 * Urls.weiyedaiInfoItem once read.
 */
public class WeiyedaiInfoItem {
    private String memberId;
    private String mobile;
    private String idNo;
    private String legalName;
    private String businessNo;
    private String productType;
    /**
     * ActivateMainActivity sends this code as productType both when checking the SMS code and when
     * submitting the activation, and uses legalName, idNo and mobile to prefill its form.
     */
    private String periodProduct;

    public String getMemberId() {
        return memberId;
    }

    public String getMobile() {
        return mobile;
    }

    public String getIdNo() {
        return idNo;
    }

    public String getLegalName() {
        return legalName;
    }

    public String getBusinessNo() {
        return businessNo;
    }

    public String getProductType() {
        return productType;
    }

    public String getPeriodProduct() {
        return periodProduct;
    }
}
