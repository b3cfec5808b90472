/*
 * Extends BaseBean with a data field that is a list of PingJiaRecord rather than a single item.
 * The list stays null until setData is called.
 */
package com.zensavan.superbossmb.wangdian.fensiguanli.bean;

import com.example.estewardslib.base.BaseBean;

import java.util.List;

public class FenSiPingJiaBean extends BaseBean {

    private List<PingJiaRecord> data;

    public List<PingJiaRecord> getData() {
        return data;
    }

    public void setData(List<PingJiaRecord> data) {
        this.data = data;
    }
}
