/*
 * Flat record of one deal with no logic. Several values come in pairs by name: an int field and a
 * string field ending in Str, such as dealsType and dealsTypeStr, payType and payTypeStr,
 * collectBank and collectBankStr, dealsStatus and dealsStatusStr. Amounts and times are held as
 * strings. Unset int fields read 0 and unset strings read null.
 */
package com.zensavan.superbossmb.wode.fuwu.bean;

public class GmjlItemDetail {//object	
	public int dealsId;
	public String dealsNo;
	public int dealsType;
	public String dealsTypeStr;
	public int packageType;
	public int renewFee;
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
	public String memberId;
	public String orgId;
	public String orgName;
	public int sourceType;
	public String represeNtativePhone;
	public String represeNtative;
	public String validityStr;
	public String orderStatusStr;//订单状态
}
