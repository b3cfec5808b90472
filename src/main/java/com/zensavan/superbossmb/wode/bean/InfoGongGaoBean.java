/*
 * Extends BaseBean with a private InfoGongGaoItem data field reached only through getData and
 * setData.
 */
package com.zensavan.superbossmb.wode.bean;

import com.example.estewardslib.base.BaseBean;

public class InfoGongGaoBean extends BaseBean {

    private InfoGongGaoItem data;

    public InfoGongGaoItem getData() {
        return data;
    }

    public void setData(InfoGongGaoItem data) {
        this.data = data;
    }
}
