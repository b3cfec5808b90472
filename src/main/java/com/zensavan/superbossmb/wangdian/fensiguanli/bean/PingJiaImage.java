/*
 * Describes one image attached to an evaluation through addrid, imgaddress and createtime, all
 * strings. Lists of this type appear in both FenSiDetailItem and PingJiaRecord.
 */
package com.zensavan.superbossmb.wangdian.fensiguanli.bean;

public class PingJiaImage {
    private String addrid;// 地址id',
    private String imgaddress;// 图片地址',
    private String createtime;// 创建时间',
    public String getAddrid() {
        return addrid;
    }

    public void setAddrid(String addrid) {
        this.addrid = addrid;
    }

    /**
     * Returns the stored address text exactly as set, with no check that it is well formed.
     */
    public String getImgaddress() {
        return imgaddress;
    }

    public void setImgaddress(String imgaddress) {
        this.imgaddress = imgaddress;
    }

    public String getCreatetime() {
        return createtime;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }
}
