/*
 * Holds group SMS send records as a list of items in data.
 */
package com.zensavan.superbossmb.wangdian.msgGroupSending.bean;

import com.example.estewardslib.base.BaseBean;

import java.util.List;

/**
 * 短信群发记录
 */

public class MsgBean extends BaseBean {
    public List<MsgBeanItem> data;
}
