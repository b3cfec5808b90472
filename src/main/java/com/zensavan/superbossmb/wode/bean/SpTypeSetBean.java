/*
 * Extends BaseBean with a list of SpTypeSetItem entries as data.
 */
package com.zensavan.superbossmb.wode.bean;

import com.example.estewardslib.base.BaseBean;

import java.util.List;

public class SpTypeSetBean extends BaseBean {
    public List<SpTypeSetItem> data;
}
