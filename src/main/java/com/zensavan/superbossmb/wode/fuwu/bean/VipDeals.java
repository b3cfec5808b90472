/*
 * Flat record of one deal, holding the same int and Str pairs as GmjlItemDetail, for example
 * payType with payTypeStr. It adds selectType, invoiceType, ascriptionCompany and
 * ascriptionDivision. Unset int fields read 0 and unset strings read null. GmjlDetailItem carries
 * one of these next to a VipDealsDetails, which holds the invoice and mailing data.
 */
package com.zensavan.superbossmb.wode.fuwu.bean;

public class VipDeals {
	public int dealsId;
	public String dealsNo;
	public int dealsType;
	public String selectType;
	public int packageType;
	public String packageName;
	public int packageRetail;
	public String packageRetailStr;
	public String packageStatusStr;
	public String packageStart;
	public String packageEnd;
	public String packageAmount;
	public int collectBank;
	public String collectBankStr;
	public int payType;
	public String payTypeStr;
	public String payTime;
	public String payAmount;
	public int dealsStatus;
	public String dealsStatusStr;
	public String createTime;
	public String modifyId;
	public String modifyTime;
	public String invoiceType;
	public String memberId;
	public String ascriptionCompany;
	public String ascriptionDivision;
	public int sourceType;
	public String represeNtativePhone;
	public String represeNtative;
	public String validityStr;
	public String orderStatusStr;//订单状态
	public int renewFee;//续费情况
	public String orgId;//门店id
	public String orgName;//门店名
}
