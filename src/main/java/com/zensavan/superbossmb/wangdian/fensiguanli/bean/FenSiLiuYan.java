/*
 * A read-only fan message: who wrote it, their avatar, the text and when. Every field is a String,
 * including createtime, so callers format or parse the time themselves.
 */
package com.zensavan.superbossmb.wangdian.fensiguanli.bean;

/**
 * 一条粉丝留言。
 */
public class FenSiLiuYan {
    private String memberno;//会员编号
    private String name;//粉丝名称
    private String headpic;//头像
    private String message;//留言内容
    private String createtime;//留言时间

    public String getMemberno() {
        return memberno;
    }

    public String getName() {
        return name;
    }

    public String getHeadpic() {
        return headpic;
    }

    public String getMessage() {
        return message;
    }

    public String getCreatetime() {
        return createtime;
    }
}
