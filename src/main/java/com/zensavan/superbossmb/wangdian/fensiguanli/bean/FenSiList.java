/*
 * A row that is read-only except for sortLetters, which is filled locally after loading.
 * AgentSortAdapter groups rows by it and PinyinComparator orders rows by it.
 */
package com.zensavan.superbossmb.wangdian.fensiguanli.bean;

/**
 * 粉丝或代理人列表中的一行；sortLetters 是本地按拼音首字母分组用的字母，不由服务器给出。
 */
public class FenSiList {
    private String memberno;//会员编号
    private String name;//名称
    private String headpic;//头像
    private String tel;//手机号
    private String sortLetters;//拼音首字母

    public String getMemberno() {
        return memberno;
    }

    public String getName() {
        return name;
    }

    public String getHeadpic() {
        return headpic;
    }

    public String getTel() {
        return tel;
    }

    public String getSortLetters() {
        return sortLetters;
    }

    /**
     * AgentSortAdapter expects a non-empty value here, while PinyinComparator treats null as "#".
     */
    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }
}
