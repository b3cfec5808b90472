/*
 * Holds a list of Gouwuintent under shoppintentionList. The setter stores the given ArrayList
 * reference as it is, so later changes to that list show through the getter.
 */
package com.zensavan.superbossmb.wangdian.fensiguanli.bean;

import com.zensavan.superbossmb.wangdian.agentguanli.bean.Gouwuintent;

import java.util.ArrayList;

public class GouwuintentItem {
    private ArrayList<Gouwuintent> shoppintentionList;

    public ArrayList<Gouwuintent> getShoppintentionList() {
        return shoppintentionList;
    }

    public void setShoppintentionList(ArrayList<Gouwuintent> shoppintentionList) {
        this.shoppintentionList = shoppintentionList;
    }
}
