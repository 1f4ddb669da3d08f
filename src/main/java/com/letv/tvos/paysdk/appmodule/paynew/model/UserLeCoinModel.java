/*
 * Wraps a response with code, status and message, with the account details in entity; the
 * constants give the success values and the flag values for the entity's fields.
 */
package com.letv.tvos.paysdk.appmodule.paynew.model;

public class UserLeCoinModel {

	public static final int PASSWORD_BIND = 1; // 绑定
	public static final int PASSWORD_UNBIND = 9; // 非绑定状态
	public static final int SMS_REMINDER_OPEN = 1;// 短信催缴打开
	public static final int SMS_REMINDER_CLOSE = 0;// 短信催缴关闭
	public static final int ACCOUNT_LOCKED = 1; // 账户锁定
	public static final int ACCOUNT_UNLOCKED = 0; // 账户未锁定

	public int code;
	public String status;
	public String msg;
	public LeCoinModel entity;
	public static final String STATUS_SUCCESS = "SUCC";
	public static final int CODE_SUCCESS = 2000;
}
