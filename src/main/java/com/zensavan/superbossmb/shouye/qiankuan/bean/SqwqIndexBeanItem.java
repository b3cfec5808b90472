package com.zensavan.superbossmb.shouye.qiankuan.bean;

/**
 * Holds four modul strings plus unRepay and totalRepay, all unparsed strings.
 */
public class SqwqIndexBeanItem {
	public String modulOne;
	public String modulTwo;
	public String modulThree;
	public String modulFour;
	public String unRepay;
	public String totalRepay;
}
