/*
 * Two String fields with getters only and no setters or checks.
 */
package com.zensavan.superbossmb.bean;

/**
 * A supplier the member may borrow for: code and name.
 */
public class GysInfo {
    private String supplierCode;
    private String supplierName;

    public String getSupplierCode() {
        return supplierCode;
    }

    public String getSupplierName() {
        return supplierName;
    }
}
