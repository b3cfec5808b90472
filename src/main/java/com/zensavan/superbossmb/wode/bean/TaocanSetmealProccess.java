/*
 * TcylAdapter parses amount and proccess with Integer.parseInt, so both must hold whole numbers.
 */
package com.zensavan.superbossmb.wode.bean;

public class TaocanSetmealProccess {

    public String setmealdetailid;
    public String amount;
    public String proccess;
    public String content;
}
