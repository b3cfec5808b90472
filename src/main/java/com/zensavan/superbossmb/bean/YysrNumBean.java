/*
 * Extends BaseBean with a public data field holding one YysrNumBeanItem.
 */
package com.zensavan.superbossmb.bean;

import com.example.estewardslib.base.BaseBean;

public class YysrNumBean extends BaseBean {
    public YysrNumBeanItem data;
}
