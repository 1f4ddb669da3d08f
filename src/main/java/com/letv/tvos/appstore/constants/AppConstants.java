package com.letv.tvos.appstore.constants;

/**
 * Holder for shared values; the fields are not final, so any code can reassign them at runtime.
 */
public final class AppConstants {

	public static int appId = 7788;

	public static String storeName = "tvstore";

	public static String enabledValue = "1";

	public static String disabledValue = "0";

	public static String springTopicName = "春节专题";

	public static String typeOne = "1";

	public static String typeTwo = "2";

	public static String typeThree = "3";

	public static String typeFour = "4";

	public static String appLabel;

	/**
	 * winFlag of a device that has won the draw.
	 */
	public static String winFlagWon = "1";

	/**
	 * View id given to the first item of the my-apps grid (not a resource id).
	 */
	public static int MY_APP_FIRST_ITEM_ID = 10001;

}
