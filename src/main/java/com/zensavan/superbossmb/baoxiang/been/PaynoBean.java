/*
 * Adds one read-only String field, data, to what BaseBean carries; nothing in the class sets it.
 */
package com.zensavan.superbossmb.baoxiang.been;

import com.example.estewardslib.base.BaseBean;

/**
 * Reply of getAccountNo: data is the payment number that the online contract page is opened with.
 */
public class PaynoBean extends BaseBean {
    private String data;

    public String getData() {
        return data;
    }
}
