/*
 * A top-up record response whose data carries the record rows and a total.
 */
package com.zensavan.superbossmb.wangdian.duanxinchongzhi.bean;

import com.example.estewardslib.base.BaseBean;

public class CzjlBean extends BaseBean{
  public CzjlItem data;
}
