/*
 * Pairs an int total with a list of BfjlListDetail rows; rows stays null until assigned.
 */
package com.zensavan.superbossmb.wode.fuwu.bean;

import java.util.List;

public class BfjlListItem {
	public int total;
	public List<BfjlListDetail> rows;
}
