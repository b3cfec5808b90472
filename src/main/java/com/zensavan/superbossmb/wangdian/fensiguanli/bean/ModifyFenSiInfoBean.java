package com.zensavan.superbossmb.wangdian.fensiguanli.bean;

import com.example.estewardslib.base.BaseBean;

/**
 * 修改粉丝或代理人资料的回复：只有状态和提示信息。
 */
public class ModifyFenSiInfoBean extends BaseBean {
}
