package com.zensavan.superbossmb.shouye.qiankuan.bean;

import java.io.Serializable;

/**
 * Serializable, so one record can be put into an Intent extra or Bundle; every field, amounts and
 * dates included, is a String named like the keys SqwqAddFragment sends.
 */
public class QkListBeanItem implements Serializable {
	public String oweTel;
	public String oweId;
	public String remark;
	public String billNo;
	public String operatorId;
	public String createDate;
	public String oweMoney;
	public String orderNo;
	public String oweName;
	public String oweAddress;
	public String oweType;
	public String origMoney;

}
