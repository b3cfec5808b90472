/*
 * Describes one withdrawable income order: order number, order time, pay method and amount
 * actually received, all read-only, plus a tick flag that is the only mutable field.
 */
package com.zensavan.superbossmb.wangdian.shouru.bean;

/**
 * 一笔可提现的收入订单；choosed 是列表里本地勾选的状态，不由服务器给出。
 */
public class TxianLItem {
    private String orderno;//订单号
    private String createdate;//下单时间
    private String paymethod;//支付方式
    private double ssmoney;//实收金额
    private boolean choosed;//是否勾选

    public String getOrderno() {
        return orderno;
    }

    public String getCreatedate() {
        return createdate;
    }

    public String getPaymethod() {
        return paymethod;
    }

    public double getSsmoney() {
        return ssmoney;
    }

    public boolean isChoosed() {
        return choosed;
    }

    /**
     * choosed is the only field with a setter, so ticking or unticking a row is the only change an
     * item can undergo after it is built.
     */
    public void setChoosed(boolean choosed) {
        this.choosed = choosed;
    }
}
