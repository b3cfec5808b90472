/*
 * Gathers what a fan detail needs into one object: the FenSiDetail profile, one NewRecord, one
 * NewPinJia, the comment images and the purchase-intention list. Counts and totals are kept as
 * strings. There are no defaults, so any field, lists included, may be null until its setter is
 * called.
 */
package com.zensavan.superbossmb.wangdian.fensiguanli.bean;

import com.zensavan.superbossmb.wangdian.agentguanli.bean.Gouwuintent;

import java.util.List;

/**
 * The images sit in commentImgList beside commentMap rather than inside it, because NewPinJia has
 * no image field of its own.
 */
public class FenSiDetailItem {


    private FenSiDetail memeberInfo;//资料信息
    private String commentTime;// 评价时间00
    private String totalprice;//总金额00
    /**
     * This integral and the integral inside memeberInfo are separate values, and this class
     * neither copies nor compares them.
     */
    private String integral;//积分00
    private NewRecord toppedMap;//新品信息 00
    private NewPinJia commentMap;//评价信息00
    /**
     * hgjMemberVipCardNo is separate from both card number fields in FenSiDetail and is not synced
     * with either.
     */
    private String hgjMemberVipCardNo;
    private String typemark;//'游客转会员标志' 0-游客 1-会员00
    /**
     * salecount, commentcount and membercount are counts held as text. A caller must parse them
     * and handle null or non-numeric values.
     */
    private String salecount;//销售次数00
    private List<PingJiaImage> commentImgList;//评价图片列表00
    private String commentcount;//评论数
    private String membercount;//加入会员数量00

    /**
     * Typed as List here, while GouwuintentItem declares the same-named field as ArrayList.
     * Passing a list taken from here to that setter therefore needs a cast or a copy into an
     * ArrayList.
     */
    private List<Gouwuintent> shoppintentionList;//购物意向列表00

    public List<Gouwuintent> getShoppintentionList() {
        return shoppintentionList;
    }

    public void setShoppintentionList(List<Gouwuintent> shoppintentionList) {
        this.shoppintentionList = shoppintentionList;
    }

    public List<PingJiaImage> getCommentImgList() {
        return commentImgList;
    }

    public void setCommentImgList(List<PingJiaImage> commentImgList) {
        this.commentImgList = commentImgList;
    }

    public String getMembercount() {
        return membercount;
    }

    public void setMembercount(String membercount) {
        this.membercount = membercount;
    }

    public String getCommentcount() {
        return commentcount;
    }

    public void setCommentcount(String commentcount) {
        this.commentcount = commentcount;
    }

    public String getTypemark() {
        return typemark;
    }

    public void setTypemark(String typemark) {
        this.typemark = typemark;
    }

    public String getHgjMemberVipCardNo() {
        return hgjMemberVipCardNo;
    }

    public void setHgjMemberVipCardNo(String hgjMemberVipCardNo) {
        this.hgjMemberVipCardNo = hgjMemberVipCardNo;
    }

    public String getIntegral() {
        return integral;
    }

    public void setIntegral(String integral) {
        this.integral = integral;
    }

    public FenSiDetail getMemeberInfo() {
        return memeberInfo;
    }

    public void setMemeberInfo(FenSiDetail memeberInfo) {
        this.memeberInfo = memeberInfo;
    }

    public String getCommentTime() {
        return commentTime;
    }

    public void setCommentTime(String commentTime) {
        this.commentTime = commentTime;
    }

    public String getTotalprice() {
        return totalprice;
    }

    public void setTotalprice(String totalprice) {
        this.totalprice = totalprice;
    }

    public String getSalecount() {
        return salecount;
    }

    public void setSalecount(String salecount) {
        this.salecount = salecount;
    }

    public NewRecord getToppedMap() {
        return toppedMap;
    }

    public void setToppedMap(NewRecord toppedMap) {
        this.toppedMap = toppedMap;
    }

    public NewPinJia getCommentMap() {
        return commentMap;
    }

    public void setCommentMap(NewPinJia commentMap) {
        this.commentMap = commentMap;
    }
}
