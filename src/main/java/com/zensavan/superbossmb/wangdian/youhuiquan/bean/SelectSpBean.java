/*
 * Response wrapper carrying a list of SelectSpBeanItem entries. Unlike the sibling beans, data is
 * private and is reached only through its getter and setter.
 */
package com.zensavan.superbossmb.wangdian.youhuiquan.bean;

import com.example.estewardslib.base.BaseBean;

import java.util.List;

public class SelectSpBean extends BaseBean {

    private List<SelectSpBeanItem> data;


    public List<SelectSpBeanItem> getData() {
        return data;
    }

    public void setData(List<SelectSpBeanItem> data) {
        this.data = data;
    }


}
