/*
 * The reply to an online-store order list, where data is directly the list of order rows, with
 * status handled by BaseBean.
 */
package com.zensavan.superbossmb.wangdian.wdorder.bean;

import com.example.estewardslib.base.BaseBean;
import java.util.List;

/**
 * 网店订单列表的回复：data 直接是订单行的列表。
 */
public class OrderBean extends BaseBean {
    private List<OrderItem> data;

    public List<OrderItem> getData() {
        return data;
    }
}
