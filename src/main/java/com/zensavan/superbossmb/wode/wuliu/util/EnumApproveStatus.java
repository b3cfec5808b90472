/*
 * Approval states, each pairing a display label in name with an int key running 1 to 5.
 */
package com.zensavan.superbossmb.wode.wuliu.util;

public enum EnumApproveStatus {
	CAO_GAO ("草稿",1),
	DAI_SHEN_HE ("待审核",2),
	YI_SHEN_HE ("已审核",3),
	DONG_JIE ("冻结",4),
	DAI_XIU_GAI ("待修改",5);
	
	public String name;
	public int key;
	
	private EnumApproveStatus(String name, int key) {
		this.name = name;
		this.key = key;
	}

}
