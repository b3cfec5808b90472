package com.zensavan.superbossmb.bean;

/**
 * Ranking row; the amount and position stay strings, so sorting them needs parsing first.
 */
public class AgentToppedBean {
    public String name;// 销冠名称
    public String headpic;//销冠头像
    public String sumsptotalmomey;//销售金额
    public String memberno;//销领联创Id
    public String rowindex;//降序位置
}
