/*
 * Shared constants: int codes and short string tags that other code refers to by name.
 */
package com.zensavan.superbossmb.wode.wuliu.util;

public class WuliuResultCode {

	/**
	 * All int codes here are distinct, so one switch can tell them apart.
	 */
	public static final int PhoneResultCodeUri = 222300;
	public static final int PhoneResultCodeData = 222301;
	public static final int TypeResultCode= 2222220;

	public static final String str_cl = "cl";
	public static final String str_xsz = "xsz";
	public static final String str_yyxkz = "yyxkz";
	public static final String str_jsz = "jsz";
	public static final String str_idface = "idface";
	public static final String str_idopop = "idopop";
	public static final String str_benren = "benren";

	/**
	 * Codes run consecutively within each group: 222223x for the Sj constants, 222224x for the Cl
	 * constants, and 2222250 on its own.
	 */
	public static final int SjSfzzmReusltCode = 2222230;
	public static final int SjSfzbmReusltCode = 2222231;
	public static final int SjJszzpReusltCode = 2222232;
	public static final int SjSjbrzpReusltCode = 2222233;
	
	public static final int ClXszzpReusltCode = 2222240;
	public static final int ClYyxkzzpReusltCode = 2222241;
	public static final int ClClzpReusltCode = 2222242;
	
	public static final int AddSuccessReusultCode = 2222250;
	
}
