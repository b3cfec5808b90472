/*
 * Extends BaseBean with a public list of YyyPersonItem entries in data.
 */
package com.zensavan.superbossmb.bean;

import com.example.estewardslib.base.BaseBean;

import java.util.List;

public class YyyPersonBean extends BaseBean {
    public List<YyyPersonItem> data;
}
