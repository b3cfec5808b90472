/*
 * One picture entry: org id, spxxno, jpgorder, picture URL and id, all kept as strings that start
 * empty.
 */
package com.zensavan.superbossmb.wangdian.spgl.bean;

import com.example.estewardslib.base.BaseBean;

public class CommodityDetailDesPicUrl extends BaseBean{
    public String orgid;
    public String spxxno;
    public String jpgorder;
    public String picurl;
    public String id;

    public CommodityDetailDesPicUrl(){
        orgid = "";
        spxxno = "";
        jpgorder = "";
        picurl = "";
        id = "";
    }
}
