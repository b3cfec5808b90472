/*
 * One order with its company, category, brand, customer, totals kept as strings and its
 * DhjlItemDetail lines; serializing it also serializes those lines, so DhjlItemDetail must stay
 * Serializable.
 */
package com.zensavan.superbossmb.wode.woyaodakuan.bean;

import java.io.Serializable;
import java.util.List;

public class DhjlItem implements Serializable {

    public int orderStatus; //    1已完成2待生效3待审核4退回5未审核

    /**
     * Boxed, so it is null until set, and unboxing it while null throws NullPointerException.
     */
    public Boolean isSelectHead;
    public String orderNo;
    public String brandCode;
    public String brandName;
    public String categoryCode;
    public String categoryName;
    public String companyCode;
    public String companyName;
    public String customerCode;
    public String customerName;
    public String orderDate;
    public String allCount;
    public String salesAmount;
    public String paymentAomunt;
    public String orderQuantity;
    public List<DhjlItemDetail> detail;


}
