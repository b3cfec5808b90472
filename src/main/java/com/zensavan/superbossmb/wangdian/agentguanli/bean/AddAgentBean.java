package com.zensavan.superbossmb.wangdian.agentguanli.bean;

import com.example.estewardslib.base.BaseBean;

/**
 * 添加代理人的回复：只有状态和提示信息。
 */
public class AddAgentBean extends BaseBean {
}
