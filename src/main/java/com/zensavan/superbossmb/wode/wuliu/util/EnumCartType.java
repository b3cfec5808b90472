/*
 * Type options pairing a display label in name with an int key; keys run 1 to 6, one above each
 * constant's ordinal.
 */
package com.zensavan.superbossmb.wode.wuliu.util;

public enum EnumCartType {
	QIAN_YING_CHE ("牵引车",1),
	GUA_CHE ("挂车",2),
	OTHER ("其他",3),
	HUO_CHE ("货车",4),
	SAN_LUN_CHE ("三轮车",5),
	SHUANG_PAI_HUO_CHE ("双排货车",6);
	public String name;
	public int key;
	
	private EnumCartType(String name, int key) {
		this.name = name;
		this.key = key;
	}

}
