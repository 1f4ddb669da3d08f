/*
 * Keeps recharge callbacks in a static map under increasing numbers, so only a long has to travel
 * in the Intent. Both methods lock on the class, so concurrent adds never share an index.
 */
package com.telledex.sdk.pay.entity;

import com.telledex.sdk.pay.LePay;

import java.util.HashMap;

/**
 * 调用方的回调按下标保存，下标随 Intent 传给支付页面，页面完成后按下标取回回调
 */
public class CallbackIndex {

	private static long sIndex;
	private static HashMap<Long, LePay.Callback> sRechargeCallbacks = new HashMap<Long, LePay.Callback>();

	/** 返回传给充值页面的下标（Intent 的 chargeIndex） */
	public static synchronized long addRechargeCallback(LePay.Callback callback) {
		// The first index handed out is 1.
		sIndex++;
		sRechargeCallbacks.put(sIndex, callback);
		return sIndex;
	}

	public static synchronized LePay.Callback getRechargeCallback(long index) {
		// An unknown index gives null.
		return sRechargeCallbacks.get(index);
	}
}
