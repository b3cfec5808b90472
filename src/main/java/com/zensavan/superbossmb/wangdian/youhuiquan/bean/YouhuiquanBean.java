/*
 * Response wrapper for a coupon list. Its data holds YouhuiquanBeanItem entries and, being
 * private, is read and replaced only through getData and setData.
 */
package com.zensavan.superbossmb.wangdian.youhuiquan.bean;

import com.example.estewardslib.base.BaseBean;

import java.util.List;

public class YouhuiquanBean extends BaseBean {

    private List<YouhuiquanBeanItem> data;

    public List<YouhuiquanBeanItem> getData() {
        return data;
    }

    public void setData(List<YouhuiquanBeanItem> data) {
        this.data = data;
    }
}
