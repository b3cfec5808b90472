/*
 * Summary with two long totals, saledProductSum and purchaseProductSum, plus hotSaleProductList
 * and unsalableProductList of CrkfxCommodityBean.
 */
package com.zensavan.superbossmb.wangdian.churukufenxi.bean;

import java.util.List;

 public class CrkfxItem{
    public long saledProductSum;
    public long purchaseProductSum;
    public List<CrkfxCommodityBean> hotSaleProductList;
    public List<CrkfxCommodityBean> unsalableProductList;
}
