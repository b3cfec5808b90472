/*
 * Holds one fan's profile as a flat set of String fields, each read and written through a plain
 * getter and setter with no validation, conversion or cross-field logic. FenSiDetailItem embeds
 * one instance as its memeberInfo field. Numeric-looking values such as age, height, weight and
 * integral stay as text, so any arithmetic must first parse them and handle null, empty or
 * non-numeric input. Only tel has an initial value, and every other field reads null until its
 * setter is called.
 */
package com.zensavan.superbossmb.wangdian.fensiguanli.bean;

import java.io.Serializable;

/**
 * Implements Serializable without declaring a serialVersionUID, so the JVM computes one from the
 * class shape. Adding, removing, renaming or retyping a field changes that value, and a stream
 * written with the earlier shape will then fail to deserialize.
 */
public class FenSiDetail implements Serializable {
    /**
     * Declared apart from the other fields and not mirrored anywhere in this class.
     * FenSiDetailItem carries a separate Gouwuintent list under shoppintentionList, and nothing
     * here links the two.
     */
    private String shoppintention;//购物意向

    public String getShoppintention() {
        return shoppintention;
    }

    public void setShoppintention(String shoppintention) {
        this.shoppintention = shoppintention;
    }

    /**
     * Declared next to its accessors rather than with the other fields. Like them, it starts null
     * and changes only through setPhysiclalStatus.
     */
    private String physiclalStatus;
    public String getPhysiclalStatus() {
        return physiclalStatus;
    }

    public void setPhysiclalStatus(String physiclalStatus) {
        this.physiclalStatus = physiclalStatus;
    }

    /**
     * On a fresh instance getTel returns this empty string rather than null. setTel overwrites it
     * with whatever is passed, so a later setTel(null) brings back a null tel.
     */
    private String tel="";//手机号00
    /**
     * accountnumber and idcard are independent fields with separate accessors, and setting one
     * leaves the other unchanged.
     */
    private String accountnumber;//游客身份证号

    private String address;//地址00
    private String addstatus;//是否添加过烟酒新品00

    private String age;//年龄00
    /**
     * agentid, newagentid and isexistsagent are stored side by side with nothing keeping them
     * consistent. Code that changes a binding must set each of them itself.
     */
    private String agentid;
    private String birthdate;//生日00
    private String conshop;//常去烟酒店00
    private String createdate;
    private String datafrom;//数据来源
    private String discount;
    private String email;//邮箱
    /**
     * endIntegral and startIntegral are held as unchecked strings. Nothing here requires either to
     * be numeric or the start to be no greater than the end.
     */
    private String endIntegral;
    private String familycount;//家中几个人
    private String familymoney;//每月家庭开销
    private String first;
    /**
     * Free text like every other field, and the class does not limit flag to particular values.
     * Comparisons must match whatever strings the producer supplies.
     */
    private String flag;//游客或注册会员00
    private String gender;//性别00
    private String havecar;//是否有汽车
    private String headpic;//个人头像
    private String height;//身高
    private String idcard;//身份证
    private String income;//每月收入
    private String insid;//固话
    private String integral;
    private String isexistsagent;//是否绑定代理商00
    private String kySize;
    private String last;
    private String maritalStatus;//婚姻状况
    /**
     * memberVipCardNo and membervipcardno are two distinct fields that differ only in letter case,
     * and each has its own getter and setter. A value set through one is not visible through the
     * other, so a caller must read the one that was actually filled.
     */
    private String memberVipCardNo;//会员卡号
    private String memberno;
    private String memberusablecoupon;//绑定代理商前分配的优惠券
    private String membervipcardno;//会员卡号
    private String name;//粉丝名称00
    private String newagentid;
    private String occupation;//职业
    private String oldtypemark;
    private String operatorid;
    private String order;
    private String orgAgentName;
    private String orgid;
    private String orgname;
    /**
     * page, rows, sort and order are plain strings with no defaults or bounds. A caller that needs
     * a page number or row count must parse it and handle null or non-numeric text.
     */
    private String page;
    private String paramOrgId;
    private String password;
    private String qq;//qq
    private String queryparam;
    private String regionid;
    private String rows;
    private String sort;
    private String startIntegral;
    /**
     * status, typemark and oldtypemark are unconstrained strings. Nothing here ties oldtypemark to
     * an earlier typemark value or updates one when the other is set.
     */
    private String status;
    private String sumCount;
    private String totalcouponnum;
    private String typemark;
    private String updatedate;
    /**
     * The field name with its underscore is part of the serialized form. Renaming the field
     * changes that form even if getVipcard_orgid and setVipcard_orgid keep their names.
     */
    private String vipcard_orgid;
    private String weight;//体重
    private String wxh;//微信
    public String getWxh() {
        return wxh;
    }

    public void setWxh(String wxh) {
        this.wxh = wxh;
    }
    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getConshop() {
        return conshop;
    }

    public void setConshop(String conshop) {
        this.conshop = conshop;
    }

    public String getDatafrom() {
        return datafrom;
    }

    public void setDatafrom(String datafrom) {
        this.datafrom = datafrom;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getHavecar() {
        return havecar;
    }

    public void setHavecar(String havecar) {
        this.havecar = havecar;
    }

    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public String getIdcard() {
        return idcard;
    }

    public void setIdcard(String idcard) {
        this.idcard = idcard;
    }

    public String getIncome() {
        return income;
    }

    public void setIncome(String income) {
        this.income = income;
    }

    public String getInsid() {
        return insid;
    }

    public void setInsid(String insid) {
        this.insid = insid;
    }

    public String getOccupation() {
        return occupation;
    }

    public void setOccupation(String occupation) {
        this.occupation = occupation;
    }

    public String getQueryparam() {
        return queryparam;
    }

    public void setQueryparam(String queryparam) {
        this.queryparam = queryparam;
    }

    public String getWeight() {
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public String getMaritalStatus() {
        return maritalStatus;
    }
    public void setMaritalStatus(String maritalStatus) {
        this.maritalStatus = maritalStatus;
    }


    public String getAccountnumber() {
        return accountnumber;
    }

    public void setAccountnumber(String accountnumber) {
        this.accountnumber = accountnumber;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getAddstatus() {
        return addstatus;
    }

    public void setAddstatus(String addstatus) {
        this.addstatus = addstatus;
    }

    public String getAgentid() {
        return agentid;
    }

    public void setAgentid(String agentid) {
        this.agentid = agentid;
    }

    public String getBirthdate() {
        return birthdate;
    }

    public void setBirthdate(String birthdate) {
        this.birthdate = birthdate;
    }

    public String getCreatedate() {
        return createdate;
    }

    public void setCreatedate(String createdate) {
        this.createdate = createdate;
    }

    public String getDiscount() {
        return discount;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    public String getEndIntegral() {
        return endIntegral;
    }

    public void setEndIntegral(String endIntegral) {
        this.endIntegral = endIntegral;
    }

    public String getFamilycount() {
        return familycount;
    }

    public void setFamilycount(String familycount) {
        this.familycount = familycount;
    }

    public String getFamilymoney() {
        return familymoney;
    }

    public void setFamilymoney(String familymoney) {
        this.familymoney = familymoney;
    }

    public String getFirst() {
        return first;
    }

    public void setFirst(String first) {
        this.first = first;
    }

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getHeadpic() {
        return headpic;
    }

    public void setHeadpic(String headpic) {
        this.headpic = headpic;
    }

    public String getIntegral() {
        return integral;
    }

    public void setIntegral(String integral) {
        this.integral = integral;
    }

    public String getIsexistsagent() {
        return isexistsagent;
    }

    public void setIsexistsagent(String isexistsagent) {
        this.isexistsagent = isexistsagent;
    }

    public String getKySize() {
        return kySize;
    }

    public void setKySize(String kySize) {
        this.kySize = kySize;
    }

    public String getLast() {
        return last;
    }

    public void setLast(String last) {
        this.last = last;
    }

    /**
     * Reads the mixed-case card number field. The lowercase membervipcardno is a separate value
     * with its own accessors.
     */
    public String getMemberVipCardNo() {
        return memberVipCardNo;
    }

    public void setMemberVipCardNo(String memberVipCardNo) {
        this.memberVipCardNo = memberVipCardNo;
    }

    public String getMemberno() {
        return memberno;
    }

    public void setMemberno(String memberno) {
        this.memberno = memberno;
    }

    public String getMemberusablecoupon() {
        return memberusablecoupon;
    }

    public void setMemberusablecoupon(String memberusablecoupon) {
        this.memberusablecoupon = memberusablecoupon;
    }

    /**
     * Reads the all-lowercase card number field, not memberVipCardNo, even though the two names
     * differ only in case.
     */
    public String getMembervipcardno() {
        return membervipcardno;
    }

    public void setMembervipcardno(String membervipcardno) {
        this.membervipcardno = membervipcardno;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNewagentid() {
        return newagentid;
    }

    public void setNewagentid(String newagentid) {
        this.newagentid = newagentid;
    }

    public String getOldtypemark() {
        return oldtypemark;
    }

    public void setOldtypemark(String oldtypemark) {
        this.oldtypemark = oldtypemark;
    }

    public String getOperatorid() {
        return operatorid;
    }

    public void setOperatorid(String operatorid) {
        this.operatorid = operatorid;
    }

    public String getOrder() {
        return order;
    }

    public void setOrder(String order) {
        this.order = order;
    }

    public String getOrgAgentName() {
        return orgAgentName;
    }

    public void setOrgAgentName(String orgAgentName) {
        this.orgAgentName = orgAgentName;
    }

    public String getOrgid() {
        return orgid;
    }

    public void setOrgid(String orgid) {
        this.orgid = orgid;
    }

    public String getOrgname() {
        return orgname;
    }

    public void setOrgname(String orgname) {
        this.orgname = orgname;
    }

    public String getPage() {
        return page;
    }

    public void setPage(String page) {
        this.page = page;
    }

    public String getParamOrgId() {
        return paramOrgId;
    }

    public void setParamOrgId(String paramOrgId) {
        this.paramOrgId = paramOrgId;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getQq() {
        return qq;
    }

    public void setQq(String qq) {
        this.qq = qq;
    }

    public String getRegionid() {
        return regionid;
    }

    public void setRegionid(String regionid) {
        this.regionid = regionid;
    }

    public String getRows() {
        return rows;
    }

    public void setRows(String rows) {
        this.rows = rows;
    }

    public String getSort() {
        return sort;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }

    public String getStartIntegral() {
        return startIntegral;
    }

    public void setStartIntegral(String startIntegral) {
        this.startIntegral = startIntegral;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getSumCount() {
        return sumCount;
    }

    public void setSumCount(String sumCount) {
        this.sumCount = sumCount;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getTotalcouponnum() {
        return totalcouponnum;
    }

    public void setTotalcouponnum(String totalcouponnum) {
        this.totalcouponnum = totalcouponnum;
    }

    public String getTypemark() {
        return typemark;
    }

    public void setTypemark(String typemark) {
        this.typemark = typemark;
    }

    public String getUpdatedate() {
        return updatedate;
    }

    public void setUpdatedate(String updatedate) {
        this.updatedate = updatedate;
    }

    public String getVipcard_orgid() {
        return vipcard_orgid;
    }

    public void setVipcard_orgid(String vipcard_orgid) {
        this.vipcard_orgid = vipcard_orgid;
    }
}
