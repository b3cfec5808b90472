package com.zensavan.superbossmb.wangdian.msgGroupSending.bean;

/**
 * 短信实体
 */

public class MsgBeanItem {
    /**
     * 短信id
     */
    public String smsid;
    public String orgid;
    /**
     * 操作员
     */
    public String operatorid;
    /**
     * 发送时间
     */
    public String operatetime;
    /**
     * 短信内容
     */
    public String sendcontent;
    /**
     * 发送目标
     * 0 自定义
     * 1 本店所有粉丝
     * 2 本月新粉丝
     * 3 未交易粉丝
     * 4 交易超过1次未达到3次
     * 5 交易超过3次未达到5次
     * 6 交易超过5次
     * 7 有欠款的粉丝
     * 8 本月生日粉丝
     */
    public String tosend;
    /**
     * Total shown while a send is in progress or under review.
     */
    public String sendcount;
    /**
     * Total shown once the send has left the in-progress and review states.
     */
    public String alltotal;
    /**
     * 发送状态
     */
    public String sendstatus;
    /**
     * 发送成功数
     */
    public String sendsuccesscount;
    /**
     * 发送失败数
     */
    public String sendfailcount;
    /**
     * Not read by the adapter; sendstatus drives the displayed state.
     */
    public String status;

}
