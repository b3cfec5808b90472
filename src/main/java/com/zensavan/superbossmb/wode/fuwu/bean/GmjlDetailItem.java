/*
 * Groups one VipDeals record with one VipDealsDetails record; both start null.
 */
package com.zensavan.superbossmb.wode.fuwu.bean;

public class GmjlDetailItem {
	public VipDeals vipDeals;
	public VipDealsDetails vipDealsDetails;
}
