/*
 * Status plus balance, freeze and availableMoney as public doubles, with no relation between them
 * enforced.
 */
package com.zensavan.superbossmb.wangdian.shouru.bean;

public class TxyeItem {
public String status;
public double balance;
public double freeze;
public double availableMoney;
}
