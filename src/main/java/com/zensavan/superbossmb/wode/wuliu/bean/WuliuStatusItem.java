/*
 * Payload with one string field, carried as the data of WuliuStatusBean.
 */
package com.zensavan.superbossmb.wode.wuliu.bean;

public class WuliuStatusItem{
    public String wwlOrgId;   //商家是否开通物流
}
