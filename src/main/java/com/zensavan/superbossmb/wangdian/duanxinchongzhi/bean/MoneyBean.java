/*
 * One grid tile: its amount, SMS count and selection flag. MoneyGridViewAdapter treats money 0 as
 * the other-amount tile.
 */
package com.zensavan.superbossmb.wangdian.duanxinchongzhi.bean;

public class MoneyBean {

    public int money;
    public int smsCount;
    public boolean isClicked;

    public MoneyBean(int money, int smsCount, boolean isClicked) {
        this.smsCount = smsCount;
        this.money = money;
        this.isClicked = isClicked;
    }
}
