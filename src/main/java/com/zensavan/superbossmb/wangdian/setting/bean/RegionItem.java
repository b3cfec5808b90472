/*
 * Plain holder for one region record: integer ids and level plus a name string.
 */
package com.zensavan.superbossmb.wangdian.setting.bean;

public class RegionItem {
    public int regionid;
    public int pid;
    public String regionname;
    public int regionlevel;
    public int selectregionname;
}
