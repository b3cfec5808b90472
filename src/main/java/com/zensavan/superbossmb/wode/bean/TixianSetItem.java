/*
 * Data holder of bank, card, company and account fields, all private, with one list of Bank
 * entries and a getter and setter for each field. Accessors only read or assign their field, with
 * no validation or conversion, so a field stays null until it is set.
 */
package com.zensavan.superbossmb.wode.bean;

import java.util.List;

public class TixianSetItem {

    /**
     * Every identity and bank field is a string, so number-like values such as bankcardid,
     * banknumber and idcardnumber keep any leading zeros and are never range-checked.
     */
    private String cardholdername;
    private String companybankname;
    private String bankcardid;
    private String accounttype;
    private String bankname;
    private String bankbranchname;
    private String banknumber;
    private String idcardnumber;
    private String banktel;
    private String companyname;
    private String companyidcardnumber;
    private String orgid;
    /**
     * A string rather than a boolean; nothing in this class interprets its value.
     */
    private String accountisset;
    private List<Bank> listbank;
    /**
     * Exposed like the other strings through its own getter and setter.
     */
    private String representativephone;

    /**
     * Returns the stored list itself, not a copy, so changes made through it alter this object.
     */
    public List<Bank> getListbank() {
        return listbank;
    }

    /**
     * Keeps the caller's list by reference, so later changes to that list show up here.
     */
    public void setListbank(List<Bank> listbank) {
        this.listbank = listbank;
    }

    public String getRepresentativephone() {
        return representativephone;
    }

    public void setRepresentativephone(String representativephone) {
        this.representativephone = representativephone;
    }

    public String getAccountisset() {
        return accountisset;
    }

    public void setAccountisset(String accountisset) {
        this.accountisset = accountisset;
    }

    public String getBankcardid() {
        return bankcardid;
    }

    public void setBankcardid(String bankcardid) {
        this.bankcardid = bankcardid;
    }

    public String getAccounttype() {
        return accounttype;
    }

    public void setAccounttype(String accounttype) {
        this.accounttype = accounttype;
    }

    public String getCardholdername() {
        return cardholdername;
    }

    public void setCardholdername(String cardholdername) {
        this.cardholdername = cardholdername;
    }

    public String getBankname() {
        return bankname;
    }

    public void setBankname(String bankname) {
        this.bankname = bankname;
    }

    public String getBankbranchname() {
        return bankbranchname;
    }

    public void setBankbranchname(String bankbranchname) {
        this.bankbranchname = bankbranchname;
    }

    public String getBanknumber() {
        return banknumber;
    }

    public void setBanknumber(String banknumber) {
        this.banknumber = banknumber;
    }

    public String getIdcardnumber() {
        return idcardnumber;
    }

    public void setIdcardnumber(String idcardnumber) {
        this.idcardnumber = idcardnumber;
    }

    public String getBanktel() {
        return banktel;
    }

    public void setBanktel(String banktel) {
        this.banktel = banktel;
    }

    public String getCompanyname() {
        return companyname;
    }

    public void setCompanyname(String companyname) {
        this.companyname = companyname;
    }

    public String getCompanybankname() {
        return companybankname;
    }

    public void setCompanybankname(String companybankname) {
        this.companybankname = companybankname;
    }

    public String getCompanyidcardnumber() {
        return companyidcardnumber;
    }

    public void setCompanyidcardnumber(String companyidcardnumber) {
        this.companyidcardnumber = companyidcardnumber;
    }

    public String getOrgid() {
        return orgid;
    }

    public void setOrgid(String orgid) {
        this.orgid = orgid;
    }


}
