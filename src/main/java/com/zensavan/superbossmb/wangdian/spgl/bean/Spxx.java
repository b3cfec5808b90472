/*
 * Record of six private string fields: spxxno, spxxname, spflname, ppname, spuCode and jpgorder.
 * Each is reached only through its own getter and setter, and none of these copies, trims or
 * checks the value. With no constructor declared, every field starts as null.
 */
package com.zensavan.superbossmb.wangdian.spgl.bean;

public class Spxx{
    private String spxxno;
    private String spxxname;
    private String spflname;
    private String ppname;
    private String spuCode;

    /**
     * jpgorder is handled like the other fields. Its setter and getter touch only this field.
     */
    private String jpgorder;

    public String getSpxxno() {
        return spxxno;
    }

    public void setSpxxno(String spxxno) {
        this.spxxno = spxxno;
    }

    public String getSpxxname() {
        return spxxname;
    }

    public void setSpxxname(String spxxname) {
        this.spxxname = spxxname;
    }

    public String getSpflname() {
        return spflname;
    }

    public void setSpflname(String spflname) {
        this.spflname = spflname;
    }

    public String getPpname() {
        return ppname;
    }

    public void setPpname(String ppname) {
        this.ppname = ppname;
    }

    public String getJpgorder() {
        return jpgorder;
    }

    public void setJpgorder(String jpgorder) {
        this.jpgorder = jpgorder;
    }

    public String getSpuCode() {
        return spuCode;
    }

    public void setSpuCode(String spuCode) {
        this.spuCode = spuCode;
    }
}
