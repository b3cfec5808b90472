/*
 * Flat record of one coupon promotion's terms, all kept as Strings, so parsing numbers or dates is
 * left to whoever reads them.
 */
package com.zensavan.superbossmb.wangdian.lingquan.bean;

import java.io.Serializable;

public class LingquanBeanItem implements Serializable{
	public String promotionName;
	public String promotionId;
	public String discountPercent;
	public String effectiveTime;
	public String discountAmount;
	public String couponKind;
	public String invalidTime;
	public String levelCode;
	public String couponLimit;
	public String couponUseRange;
	public String discountThreshold;

}
