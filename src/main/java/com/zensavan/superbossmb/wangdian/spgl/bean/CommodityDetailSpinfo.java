/*
 * Flat record of one commodity's details, mostly strings plus four int fields: limitnum,
 * limitbuynum, status and sptype. Prices, counts and dates are kept as text here, so nothing in
 * this class parses or checks them.
 */
package com.zensavan.superbossmb.wangdian.spgl.bean;

public class CommodityDetailSpinfo{
    public String spmodel;
    public String fullflName;
    public String ppname;
    public String purchaseprice;
    public String purchasenum;
    public String lsprice;
    public String purchaseno;
    public String desinfo;
    public String spflname;
    public String sptag;
    public String presellstartdate;
    public String presellenddate;
    public String spxxname;
    public String ispresell;
    public String onsite;
    public String kcnum;
    public String spxxflno;
    public String spxxno;
    public String ifmain;
    public String spxxppno;
    public String delivery;
    public String limitprice;
    public String salesareas;
    public String bkstarttime;
    public String bkendtime;
    /**
     * limitnum and limitbuynum are ints, unlike the string-typed counts above, so they default to
     * 0 rather than to an empty string.
     */
    public int limitnum;
    public int limitbuynum;
    public String member_price;
    public String price;
    public String originalprice;
    public String istop;
    public String micromallid;
    public int status;
    public String vip_price;
    public int sptype;

    /**
     * Sets the strings to empty and the ints to 0. It skips limitprice, salesareas, member_price
     * and vip_price, so only those four string fields start as null, and code reading them must
     * allow for null.
     */
    public CommodityDetailSpinfo(){
        spmodel = "";
        fullflName = "";
        ppname = "";
        purchaseprice = "";
        purchasenum = "";
        lsprice = "";
        purchaseno = "";
        desinfo = "";
        spflname = "";
        sptag = "";
        presellstartdate = "";
        presellenddate = "";
        spxxname = "";
        ispresell = "";
        onsite = "";
        kcnum = "";
        spxxflno = "";
        spxxno = "";
        ifmain = "";
        spxxppno = "";
        delivery = "";
        bkstarttime = "";
        bkendtime = "";
        limitnum = 0;
        limitbuynum = 0;
        price = "";
        originalprice = "";
        istop = "";
        micromallid = "";
        status = 0;
        sptype = 0;
    }
}
