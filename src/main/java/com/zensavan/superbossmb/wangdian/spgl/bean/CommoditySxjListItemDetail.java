/*
 * Row of commodity data that implements Serializable, so instances can go through Java object
 * serialization. The fields are mostly strings, with sptag, ispresale and limitnum as ints and
 * isChecked as a boolean. The constructor sets every field to empty, 0 or false.
 */
package com.zensavan.superbossmb.wangdian.spgl.bean;

import java.io.Serializable;

public class CommoditySxjListItemDetail implements Serializable{
    /**
     * Fixed at 1. Data serialized earlier can still be read only while the field layout stays
     * compatible, and changing this value makes earlier serialized data fail to load.
     */
    private static final long serialVersionUID = 1L;
    public String id;
    public int sptag;
    public String spxxno;
    public String spxxname;
    public int ispresale;
    public String presellstatdate;
    public String presellenddate;
    public String price;
    public String updatedate;
    public String salenum;
    public String collectnum;
    public String purchasenum;
    public String orgid;
    public String imgurl;
    public String previewurl;
    public String lsprice;
    public String purchaseprice;
    public String originalprice;
    public String onsite;
    public int limitnum;
    public String bkstarttime;
    public String bkendtime;
    public String toptime;
    /**
     * isChecked is not transient, so a checked state is serialized along with the data fields.
     */
    public boolean isChecked;

    public CommoditySxjListItemDetail(){
        id = "";
        sptag = 0;
        spxxno = "";
        spxxname = "";
        ispresale = 0;
        presellstatdate = "";
        presellenddate = "";
        price = "";
        updatedate = "";
        salenum = "";
        collectnum = "";
        purchasenum = "";
        orgid = "";
        imgurl = "";
        previewurl = "";
        lsprice = "";
        purchaseprice = "";
        originalprice = "";
        onsite = "";
        limitnum = 0;
        isChecked = false;
        bkstarttime = "";
        bkendtime = "";
        toptime = "";
    }
}
