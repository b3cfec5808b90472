/*
 * Two options pairing a display label in name with an int key, 1 or 2.
 */
package com.zensavan.superbossmb.wode.wuliu.util;

public enum EnumDriverType {
	ZI_YIN ("自有",1),
	WAI_XIE ("外协",2);
	
	public String name;
	public int key;
	
	private EnumDriverType(String name, int key) {
		this.name = name;
		this.key = key;
	}

}
