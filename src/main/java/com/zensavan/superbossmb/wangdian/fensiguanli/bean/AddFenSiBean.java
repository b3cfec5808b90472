package com.zensavan.superbossmb.wangdian.fensiguanli.bean;

import com.example.estewardslib.base.BaseBean;

/**
 * 添加粉丝的回复：只有状态和提示信息。
 */
public class AddFenSiBean extends BaseBean {
}
