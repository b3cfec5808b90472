/*
 * Holds an int total and a list of HyfwListDetail rows, null until assigned.
 */
package com.zensavan.superbossmb.wode.fuwu.bean;

import java.util.List;

public class HyfwListItem {
	public int total;
	public List<HyfwListDetail> rows;
}
