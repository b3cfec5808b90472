/*
 * Extends BaseBean with a private BankItem data field, reached only through its getter and setter.
 */
package com.zensavan.superbossmb.bean;

import com.example.estewardslib.base.BaseBean;

public class BankBean extends BaseBean {
    private BankItem data;

    public BankItem getData() {
        return data;
    }

    public void setData(BankItem data) {
        this.data = data;
    }
}
