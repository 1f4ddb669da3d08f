/*
 * Serializable recharge record with id, amount, points and time, all held as strings.
 */
package com.telledex.sdk.pay.entity;

import java.io.Serializable;

/**
 * 充值记录；money 以分计
 */
public class LedianAccount implements Serializable {
	public String orderid;
	public String money;
	public String point;
	public String chargetime;
}
