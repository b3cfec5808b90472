/*
 * Response to the school list request; data carries the returned page of rows.
 */
package com.zensavan.superbossmb.xueyuan.bean;

import com.example.estewardslib.base.BaseBean;

public class XueyuanListBean extends BaseBean {
    public XueyuanListData data;
}
