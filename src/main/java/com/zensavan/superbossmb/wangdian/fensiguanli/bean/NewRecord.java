/*
 * Holds one record made of operatetime, totalprice, spflname, orderno, billno, deposit and
 * groupbuyingmoney. All are strings with plain accessors and no checks, and FenSiDetailItem holds
 * one as toppedMap.
 */
package com.zensavan.superbossmb.wangdian.fensiguanli.bean;

public class NewRecord {
    private String operatetime;//操作时间
    /**
     * The money values here, deposit and groupbuyingmoney included, are strings. Summing or
     * comparing them needs parsing, for example with BigDecimal, along with handling of null or
     * empty text.
     */
    private String totalprice;//	总金额
    private String spflname;//商品名称
    /**
     * orderno and billno are separate fields, and nothing here links or checks them against each
     * other.
     */
    private String orderno;//订单编号
    private String billno;//单据编号
    private String deposit;//定金
    private String groupbuyingmoney;//'团购保证金',

    public String getOperatetime() {
        return operatetime;
    }

    public void setOperatetime(String operatetime) {
        this.operatetime = operatetime;
    }

    public String getTotalprice() {
        return totalprice;
    }

    public void setTotalprice(String totalprice) {
        this.totalprice = totalprice;
    }

    public String getSpflname() {
        return spflname;
    }

    public void setSpflname(String spflname) {
        this.spflname = spflname;
    }

    public String getOrderno() {
        return orderno;
    }

    public void setOrderno(String orderno) {
        this.orderno = orderno;
    }

    public String getBillno() {
        return billno;
    }

    public void setBillno(String billno) {
        this.billno = billno;
    }

    public String getDeposit() {
        return deposit;
    }

    public void setDeposit(String deposit) {
        this.deposit = deposit;
    }

    public String getGroupbuyingmoney() {
        return groupbuyingmoney;
    }

    public void setGroupbuyingmoney(String groupbuyingmoney) {
        this.groupbuyingmoney = groupbuyingmoney;
    }
}
