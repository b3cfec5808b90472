/*
 * BaseBean response whose data field carries an SpkcItem page of rows.
 */
package com.zensavan.superbossmb.wangdian.churukufenxi.bean;

import com.example.estewardslib.base.BaseBean;

public class SpkcBean extends BaseBean{
    public SpkcItem data;
}
