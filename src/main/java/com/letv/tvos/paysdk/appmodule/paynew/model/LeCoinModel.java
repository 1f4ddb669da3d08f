package com.letv.tvos.paysdk.appmodule.paynew.model;

/**
 * Account entity held in UserLeCoinModel.entity; its flags are ints, not booleans.
 */
public class LeCoinModel {

	public String telephone; // 绑定的手机号
	public int isSetPass; // 是否设置了密码
	public int isSmsAlert; // 短信提醒是否开始
	public int isLockAlert; // 是否锁定
	public float mobileCoin; // 米币余额
	public float tvCoin; // tv币余额
	public int userId;
}
