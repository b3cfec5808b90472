/*
 * Reply bean holding Syj entries in data, reachable through the field or through its getter and
 * setter.
 */
package com.zensavan.superbossmb.wangdian.kaidianGuide.bean;

import com.example.estewardslib.base.BaseBean;

import java.util.ArrayList;

public class SyjBean extends BaseBean{
    public ArrayList<Syj> data;

    public ArrayList<Syj> getData() {
        return data;
    }

    public void setData(ArrayList<Syj> data) {
        this.data = data;
    }
}
