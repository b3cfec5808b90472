/*
 * ischeck is public and false by default, so every row starts unchecked and selection code flips
 * the field directly.
 */
package com.zensavan.superbossmb.wangdian.misson.bean;

/**
 * 可选代理人列表中的一行；ischeck 是本地勾选状态。
 */
public class DailiRows {
    public boolean ischeck;//是否勾选
    private String memberno;//会员编号
    private String name;//代理人名称

    public String getMemberno() {
        return memberno;
    }

    public String getName() {
        return name;
    }
}
