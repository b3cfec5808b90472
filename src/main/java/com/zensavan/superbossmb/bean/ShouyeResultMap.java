/*
 * Groups nested MicromallBuyBean, MicromallBuyToppedBean and ShouyeOrderBean objects with several
 * count Strings. micromallBuyTopped is a single object, while agentToppedList is a list of
 * AgentToppedBean.
 */
package com.zensavan.superbossmb.bean;

import java.util.List;

public class ShouyeResultMap {
    public MicromallBuyBean micromallBuyMap;// 微营销拼团
    public MicromallBuyToppedBean micromallBuyTopped;// 微营销销售榜
    public ShouyeOrderBean orderMap;
    public String agentCount; // 联创总数
    public String allAgentCount;//所有联创数
    public String spCount;//商品总数
    public String allOrgCount; //累计邀约会员
    public String spCountToday; //邀约会员(今日新增)
    public List<AgentToppedBean> agentToppedList;
}
