/*
 * Seven public String fields declared on one line, all null until assigned.
 */
package com.zensavan.superbossmb.bean;

public class CaiGouGoodBean {
    public String mingci, jianjie, price, shoucang, img, kuchun, xiaoliang;
}
