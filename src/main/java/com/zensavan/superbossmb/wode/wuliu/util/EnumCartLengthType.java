/*
 * Length options pairing a label in name with a string key, the label minus its M ("4.2M" gives
 * "4.2"); only LING uses letters.
 */
package com.zensavan.superbossmb.wode.wuliu.util;

public enum EnumCartLengthType {
	LING ("零担","LD"),
	TWO ("2M","2"),
	THREE_EIGHT ("3.8M","3.8"),
	FOUR_TWO ("4.2M","4.2"),
	SIX_EIGHT ("6.8M","6.8"),
	SEVNE_TWO ("7.2M","7.2"),
	SEVNE_SIX ("7.6M","7.6"),
	NINE_SIX ("9.6M","9.6"),
	SEVENTEEN ("17M","17");
	public String name;
	public String key;
	
	private EnumCartLengthType(String name, String key) {
		this.name = name;
		this.key = key;
	}

}
