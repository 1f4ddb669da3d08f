/*
 * Integer code constants derived from codeBase by fixed offsets. For example, codeOffset2000 is
 * 1001011 + 2000 = 1003011, and DOWNLOAD_BUTTON_ID_BASE equals codeOffset70000, which is 1071011,
 * so position 3 gives 1071014. The sums are computed once at class initialization, so reassigning
 * codeBase later leaves them unchanged.
 */
package com.letv.tvos.appstore.constants;

public final class ActionCodes {

	public static int codeBase = 1001011;

	public static int codeSecond = 1002011;

	public static int codeOffset2000 = codeBase + 2000;

	public static int codeOffset3000 = codeBase + 3000;

	public static int codeOffset4000 = codeBase + 4000;
	public static int codeOffset5000 = codeBase + 5000;

	public static int codeOffset20000 = codeBase + 20000;

	public static int codeOffset30000 = codeBase + 30000;

	public static int codeOffset40000 = codeBase + 40000;
	
	public static int codeOffset50000 = codeBase + 50000;
	
	public static int codeOffset60000 = codeBase + 60000;
	
	
	public static int codeOffset70000 = codeBase + 70000;

	/**
	 * Ids of the special subject download buttons: base + position.
	 */
	public static int DOWNLOAD_BUTTON_ID_BASE = codeOffset70000;
}
