/*
 * BaseBean subclass whose data is a single string that starts empty.
 */
package com.zensavan.superbossmb.wangdian.spgl.bean;

import com.example.estewardslib.base.BaseBean;

public class PlxjBean extends BaseBean{
    public String data;

    public PlxjBean(){
        data = "";
    }
}
