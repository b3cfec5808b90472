/*
 * Callback interface whose implementers perform their refresh when refresh() is called.
 */
package com.zensavan.superbossmb;

public interface RefreshInter {
	void refresh();
}
