/*
 * Gson target for the recharge answer's result, passed on to callers as an Account.
 */
package com.telledex.sdk.pay.entity;

/**
 * 充值结果：充值后的余额和本次充入的乐点；temp 为交给回调时的结果码
 */
public class Recharge extends Account {
	public String balance;
	public String chargeLedian;
	public int temp;
}
