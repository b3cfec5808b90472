package com.zensavan.superbossmb.wode.fuwu.bean;

/**
 * Invoice and mailing data attached to a deal. The fields without Javadoc link this record to its
 * deal and hold audit data.
 */
public class VipDealsDetails {
	/**发票类型  普票、专票*/
	public String invoiceType;
	/**纳税人类型*/
	public String traderType;
	/**纳税人识别号*/
	public String taxManId;
	/**开户名称（收货人、邮寄打印 名称）*/
	public String bankName;
	/** 开户账号*/
	public String bankAccount;
	/**企业电话（收货人、邮寄打印 电话）*/
	public String contactPhone;
	/** 企业地址（收货人、邮寄打印 地址）*/
	public String invoiceAddress;
	/**专票邮寄地址-收件人*/
	public String receiveName;
	/**专票邮寄地址-电话*/
	public String receivePhone;
	/**专票邮寄地址-收货地址*/
	public String receiveAddress;
	/**专票邮寄地址-备注*/
	public String bz;
	/**专票邮寄地址-是否为总店之下*/
	public String invoiceNotify;
	/**专票邮寄地址-快递店铺名称*/
	public String receiveShopname;
	public int detailsId;
	public String orgId;
	public String dealsNo;
	public String recommendId;
	public String createTime;
	public String createId;
	public String modifyId;
	public String modifyTime;
}
