/*
 * Groups one order's info map with its list of goods entries and its list of payment rows.
 */
package com.zensavan.superbossmb.shouye.qiankuan.bean;

import java.util.List;

public class BkDetailItem {
	public BkDetailOrderInfoMap orderInfoMap;
	public List<BkDetailOrderSpxxInfoListItem> orderSpxxInfoList;
	public List<BkDetailQryPayDetailListItem> qryPayDetailList;
}
