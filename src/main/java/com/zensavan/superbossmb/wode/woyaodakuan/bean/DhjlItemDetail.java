/*
 * One product line of a DhjlItem; quantity and money values are strings that readers must parse.
 */
package com.zensavan.superbossmb.wode.woyaodakuan.bean;

import java.io.Serializable;

public class DhjlItemDetail implements Serializable{

    public String paymentAomunt;
    public String price;
    public String productName;
    public String quantity;
    public String salesAmount;

}
