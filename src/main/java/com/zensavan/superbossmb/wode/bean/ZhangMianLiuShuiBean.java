/*
 * Extends BaseBean with one ZhangMianLiuShuiItem in its public data field.
 */
package com.zensavan.superbossmb.wode.bean;

import com.example.estewardslib.base.BaseBean;

public class ZhangMianLiuShuiBean extends BaseBean {

    public ZhangMianLiuShuiItem data;

}
