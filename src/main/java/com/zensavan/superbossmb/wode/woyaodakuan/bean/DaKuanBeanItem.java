/*
 * Flat record of one company, category and brand with its balance, all stored as strings, so
 * balance needs parsing before arithmetic.
 */
package com.zensavan.superbossmb.wode.woyaodakuan.bean;

public class DaKuanBeanItem {

    public String balance;
    public String brandCode;
    public String brandName;
    public String categoryCode;
    public String categoryName;
    public String companyCode;
    public String companyName;
    public String departmentCode;
    public String departmentName;

}
