package com.zensavan.superbossmb.shouye.qiankuan.bean;

import java.util.List;

/**
 * Pairs the totalMoney string with the list of QkListBeanItem records.
 */
public class QkBeanItem {
	public String totalMoney;
	public List<QkListBeanItem> oweMoneyModels;
}
