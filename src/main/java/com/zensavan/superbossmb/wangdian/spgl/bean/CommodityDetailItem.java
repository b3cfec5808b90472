/*
 * Groups an spinfo record with its parameter, self, image, tag and description-picture lists. The
 * constructor presets only ifmain and isexists to empty strings, so spinfo, regionname and every
 * list stay null until they are assigned.
 */
package com.zensavan.superbossmb.wangdian.spgl.bean;

import java.util.ArrayList;
import java.util.List;

public class CommodityDetailItem{
    public CommodityDetailSpinfo spinfo;
    public List<CommodityDetailItemParam> paramList;
    public ArrayList<SelfList> selfList;
    public List<CommodityDetailItemImgList> imgList;
    public List<CommodityDetailItemSptag> sptag;
    public String ifmain;
    public String isexists;
    public String regionname;
    public List<CommodityDetailDesPicUrl> desPicUrl;

    public CommodityDetailItem(){
        ifmain = "";
        isexists = "";
    }
}
