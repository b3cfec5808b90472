/*
 * Extends BaseBean with a public list of MessageBean entries in data.
 */
package com.zensavan.superbossmb.bean;

import com.example.estewardslib.base.BaseBean;

import java.util.List;

public class ShouyeMessageBean extends BaseBean {
    public List<MessageBean> data; // 条目
}
