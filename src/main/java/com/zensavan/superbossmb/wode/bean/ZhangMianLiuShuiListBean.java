/*
 * Extends BaseBean with a private ZmlsNestedtabsSmap, the same total-and-rows type that is nested
 * in ZhangMianLiuShuiItem.
 */
package com.zensavan.superbossmb.wode.bean;

import com.example.estewardslib.base.BaseBean;

public class ZhangMianLiuShuiListBean extends BaseBean {
    private ZmlsNestedtabsSmap data;

    public ZmlsNestedtabsSmap getData() {
        return data;
    }

    public void setData(ZmlsNestedtabsSmap data) {
        this.data = data;
    }
}
