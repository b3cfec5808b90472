/*
 * Holds an int total and a list of GmjlItemDetail rows, null until assigned.
 */
package com.zensavan.superbossmb.wode.fuwu.bean;

import java.util.List;

public class GmjlItem {
	public int total;
	public List<GmjlItemDetail> rows;
}
