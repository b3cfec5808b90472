/*
 * Holds one evaluation returned in the data list of FenSiPingJiaBean: the comment fields plus its
 * own commentImgList of PingJiaImage entries. Every value is set through plain accessors with no
 * defaults, so the image list may be null as well as empty.
 */
package com.zensavan.superbossmb.wangdian.fensiguanli.bean;

import java.util.List;

public class PingJiaRecord {
    private String commentid;// 评价id
    private String content;// 评价内容
    private String createtime;// 创建时间
    /**
     * Each record here owns its images, unlike NewPinJia, which lacks this field.
     * setCommentImgList stores the given reference, so later changes to that list show through the
     * getter.
     */
    private List<PingJiaImage> commentImgList;//评价图片列表
    private String orgid;
    private String comtype;//0未评价   1已评价
    private String billno;//'单据编号',
    private String spxxname;//'商品名称',
    /**
     * goodstar stays as text. Parse it before any numeric use and expect null or non-numeric
     * input.
     */
    private String goodstar;//'商品星级',
    public String getCommentid() {
        return commentid;
    }

    public void setCommentid(String commentid) {
        this.commentid = commentid;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCreatetime() {
        return createtime;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    public List<PingJiaImage> getCommentImgList() {
        return commentImgList;
    }

    public void setCommentImgList(List<PingJiaImage> commentImgList) {
        this.commentImgList = commentImgList;
    }

    public String getOrgid() {
        return orgid;
    }

    public void setOrgid(String orgid) {
        this.orgid = orgid;
    }

    public String getComtype() {
        return comtype;
    }

    public void setComtype(String comtype) {
        this.comtype = comtype;
    }

    public String getBillno() {
        return billno;
    }

    public void setBillno(String billno) {
        this.billno = billno;
    }

    public String getSpxxname() {
        return spxxname;
    }

    public void setSpxxname(String spxxname) {
        this.spxxname = spxxname;
    }

    public String getGoodstar() {
        return goodstar;
    }

    public void setGoodstar(String goodstar) {
        this.goodstar = goodstar;
    }
}
