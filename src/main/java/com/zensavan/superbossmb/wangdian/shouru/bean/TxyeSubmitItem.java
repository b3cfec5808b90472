/*
 * Holds a single public location string whose format nothing here checks.
 */
package com.zensavan.superbossmb.wangdian.shouru.bean;

public class TxyeSubmitItem {
public String location;
}
