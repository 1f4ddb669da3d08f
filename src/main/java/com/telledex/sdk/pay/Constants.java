package com.telledex.sdk.pay;

/**
 * 支付 SDK 的全局状态
 */
public class Constants {

	/** 登录后得到的 tv_token，为空时需要先登录 */
	public static String TV_TOKEN;

	/** 收银台当前有未完成的订单 */
	public static boolean IS_ORDER_CURRENT;

	/** 收银台当前订单的编号 */
	public static String OREDER_FROM_PAY;

	/** 收银台的当前订单已在消费记录中取消 */
	public static boolean IS_QUIT_PAY;
}
