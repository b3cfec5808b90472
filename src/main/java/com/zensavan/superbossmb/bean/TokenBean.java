package com.zensavan.superbossmb.bean;

import com.example.estewardslib.base.BaseBean;

/**
 * Holds code next to data, and data may be null.
 */
public class TokenBean extends BaseBean {
    public String code; // 401 无权访问 ，200成功 400 失败
    public String data;// code错误 data有数据，即参数错误。当前code为无权访问，则不用返回data
}
