/*
 * Plain holder of string fields plus urlList, a list of WdSetImage entries; every id here,
 * including regionid, stays a string.
 */
package com.zensavan.superbossmb.wangdian.setting.bean;

import java.util.List;

public class WdSetBeanItem {
    public String orgfactname;

    public String regionname;
    public String regionid;
    public String realphone;
    public String realaddress;
    public String orgphoto;
    public String description;
    public List<WdSetImage> urlList;
}
