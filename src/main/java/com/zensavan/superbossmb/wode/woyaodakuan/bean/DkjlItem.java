/*
 * One record with company, brand, payment, status and amount as strings; isSelectHead is boxed, so
 * it is null until set.
 */
package com.zensavan.superbossmb.wode.woyaodakuan.bean;

import java.io.Serializable;

public class DkjlItem implements Serializable {

    public String allCount;
    public String brandCode;
    public String brandName;
    public String categoryName;
    public String companyCode;
    public String companyName;
    public String orderNo;
    public String paymentDate;
    public String paymentMethod;
    public String statusCode;
    public String statusName;
    public String amount;
    public Boolean isSelectHead;

}
