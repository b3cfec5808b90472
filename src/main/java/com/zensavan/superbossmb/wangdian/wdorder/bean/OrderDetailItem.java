/*
 * Holds the detail of one order as strings, plus the list of Recorditem rows that the order detail
 * adapter renders; it is carried as the data of OrderDetailsBean. Most private fields start as ""
 * so their getters return empty text until set. The express fields, recorditem and the public
 * fields balancepayment, promotiontype, groupbuyingmoney and grouppaydate start null instead. The
 * public fields have no accessors and are read and written directly. Setters store whatever they
 * get, null included, replacing the empty default.
 */
package com.zensavan.superbossmb.wangdian.wdorder.bean;

import java.util.List;

public class OrderDetailItem
{
	private String address = "";//收货地址

	/**
	 * Public with no accessor and null by default, unlike the private fields around it.
	 */
	public String balancepayment;
	private String cplastmoney = "";

	 private String account = "";
	private String createdate = "";

	private String couponid = "";
	private String delivery = "";
	private String message = "";
	private String memberno = "";
	private String ordersource = "";
	private String orderno = "";
	private String paytype = "";
	private String payfrom = "";
	/**
	 * Also public and null until assigned directly.
	 */
	public String promotiontype;
	private String paydate = "";
	private String recordstatus = "";
	private String recordid = "";
	private String receivename = "";

	private String senddate = "";
	/**
	 * Null until setRecorditem runs, so callers that loop over it must check for null first; the
	 * getter hands back this same list, not a copy, so changes to it show here.
	 */
	private List<Recorditem> recorditem;

	private String sptotalmomey = "";
	private String spxxnum = "";
	private String status = "";
	private String tel = "";

	private String sptotalprice = "";//商品总价

	private String sptag = "";

	/**
	 * Defaults to "" like most private fields, so getFullgiftstxt yields null only if null was
	 * set.
	 */
	private String fullgiftstxt = "";
	//物流公司
	private String express_delivery_company;
	//物流单号
	private String express_delivery_orderno;
	//时间
	public String systemdate = "";

	/**
	 * Public and null until assigned; OrderItem keeps a private field of the same name with
	 * accessors instead.
	 */
	public String groupbuyingmoney;

	/**
	 * Public and null by default, like groupbuyingmoney.
	 */
	public String grouppaydate;

	/**
	 * Returns null until set, since this field and the express order number field have no ""
	 * default.
	 */
	public String getExpress_delivery_company() {
		return express_delivery_company;
	}

	public void setExpress_delivery_company(String express_delivery_company) {
		this.express_delivery_company = express_delivery_company;
	}

	public String getExpress_delivery_orderno() {
		return express_delivery_orderno;
	}

	public void setExpress_delivery_orderno(String express_delivery_orderno) {
		this.express_delivery_orderno = express_delivery_orderno;
	}

	public String getFullgiftstxt()
	{
		return fullgiftstxt;
	}

	public void setFullgiftstxt(String fullgiftstxt)
	{
		this.fullgiftstxt = fullgiftstxt;
	}

	public String getSptag()
	{
		return sptag;
	}

	public void setSptag(String sptag)
	{
		this.sptag = sptag;
	}

	public String getSptotalprice()
	{
		return sptotalprice;
	}

	public void setSptotalprice(String sptotalprice)
	{
		this.sptotalprice = sptotalprice;
	}

	public String getRecordstatus()
	{
		return recordstatus;
	}

	public void setRecordstatus(String recordstatus)
	{
		this.recordstatus = recordstatus;
	}

	public String getCouponid()
	{
		return couponid;
	}

	public void setCouponid(String couponid)
	{
		this.couponid = couponid;
	}

	public List<Recorditem> getRecorditem()
	{
		return recorditem;
	}

	public void setRecorditem(List<Recorditem> recorditem)
	{
		this.recorditem = recorditem;
	}

	public String getSenddate()
	{
		return senddate;
	}

	public void setSenddate(String senddate)
	{
		this.senddate = senddate;
	}

	public String getSptotalmomey()
	{
		return sptotalmomey;
	}

	public void setSptotalmomey(String sptotalmomey)
	{
		this.sptotalmomey = sptotalmomey;
	}

	public String getStatus()
	{
		return status;
	}

	public void setStatus(String status)
	{
		this.status = status;
	}

	public String getTel()
	{
		return tel;
	}

	public void setTel(String tel)
	{
		this.tel = tel;
	}

	public String getCreatedate()
	{
		return createdate;
	}

	public void setCreatedate(String createdate)
	{
		this.createdate = createdate;
	}

	public String getOrderno()
	{
		return orderno;
	}

	public void setOrderno(String orderno)
	{
		this.orderno = orderno;
	}

	public String getPaydate()
	{
		return paydate;
	}

	public void setPaydate(String paydate)
	{
		this.paydate = paydate;
	}

	public String getPayfrom()
	{
		return payfrom;
	}

	public void setPayfrom(String payfrom)
	{
		this.payfrom = payfrom;
	}

	public String getReceivename()
	{
		return receivename;
	}

	public void setReceivename(String receivename)
	{
		this.receivename = receivename;
	}

	public String getCplastmoney()
	{
		return cplastmoney;
	}

	public void setCplastmoney(String cplastmoney)
	{
		this.cplastmoney = cplastmoney;
	}

	public String getAddress()
	{
		return address;
	}

	public void setAddress(String address)
	{
		this.address = address;
	}

	public String getAccount()
	{
		return account;
	}

	public void setAccount(String account)
	{
		this.account = account;
	}

	public String getMemberno()
	{
		return memberno;
	}

	public void setMemberno(String memberno)
	{
		this.memberno = memberno;
	}

	public String getDelivery()
	{
		return delivery;
	}

	public void setDelivery(String delivery)
	{
		this.delivery = delivery;
	}

	public String getPaytype()
	{
		return paytype;
	}

	public void setPaytype(String paytype)
	{
		this.paytype = paytype;
	}

	public String getRecordid()
	{
		return recordid;
	}

	public void setRecordid(String recordid)
	{
		this.recordid = recordid;
	}

	public String getOrdersource()
	{
		return ordersource;
	}

	public void setOrdersource(String ordersource)
	{
		this.ordersource = ordersource;
	}

	public String getSpxxnum()
	{
		return spxxnum;
	}

	public void setSpxxnum(String spxxnum)
	{
		this.spxxnum = spxxnum;
	}

	public String getMessage()
	{
		return message;
	}

	public void setMessage(String message)
	{
		this.message = message;
	}

	/**
	 * Prints most fields twice, once read directly and once through its getter, then getClass,
	 * hashCode and Object's toString, all under the label "OrderDetailsBean [". Null fields print
	 * as "null". recorditem prints through List's toString, which calls each Recorditem's
	 * toString; Recorditem does not override it, so entries appear as class name and hash.
	 */
	@Override
	public String toString()
	{

		// sptotalprice, sptag, fullgiftstxt, recordstatus, the express fields and the public
		// fields are left out of this text.
		return "OrderDetailsBean [sendDate=" + senddate + ", sptotalmomey=" + sptotalmomey + ", memberno=" + memberno
				+ ", status=" + status + ", tel=" + tel + ", createdate=" + createdate + ", orderno=" + orderno
				+ ", paydate=" + paydate + ", recorditem=" + recorditem + ", payfrom=" + payfrom + ", receivename="
				+ receivename + ", message=" + message + ", cplastmoney=" + cplastmoney + ", address=" + address
				+ ", paytype=" + paytype + ", couponid=" + couponid + ", account=" + account + ", delivery=" + delivery
				+ ", recordid=" + recordid + ", ordersource=" + ordersource + ", spxxnum=" + spxxnum
				+ ", getCouponid()=" + getCouponid() + ", getRecorditem()=" + getRecorditem() + ", getSendDate()="
				+ getSenddate() + ", getSptotalmomey()=" + getSptotalmomey()
				+ ", getStatus()=" + getStatus() + ", getTel()=" + getTel() + ", getCreatedate()=" + getCreatedate()
				+ ", getOrderno()=" + getOrderno() + ", getPaydate()=" + getPaydate() + ", getPayfrom()=" + getPayfrom()
				+ ", getReceivename()=" + getReceivename() + ", getCplastmoney()=" + getCplastmoney()
				+ ", getAddress()=" + getAddress() + ", getAccount()=" + getAccount() + ", getMemberno()="
				+ getMemberno() + ", getDelivery()=" + getDelivery() + ", getPaytype()=" + getPaytype()
				+ ", getRecordid()=" + getRecordid() + ", getOrdersource()=" + getOrdersource() + ", getSpxxnum()="
				+ getSpxxnum() + ", getMessage()=" + getMessage() + ", getClass()=" + getClass() + ", hashCode()="
				+ hashCode() + ", toString()=" + super.toString() + "]";
	}

}
