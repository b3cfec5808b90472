/*
 * Reply bean whose payload is a single string in data.
 */
package com.zensavan.superbossmb.wangdian.kaidianGuide.bean;

import com.example.estewardslib.base.BaseBean;

public class BwbdBean extends BaseBean {

    public String data;

}
