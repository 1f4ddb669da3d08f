package com.telledex.sdk.pay;

import com.telledex.sdk.pay.entity.Account;

/**
 * 支付 SDK 入口
 */
public class LePay {

	/** 登录、支付、充值的结果；失败或取消时 data 为 null */
	public interface Callback {
		void onResult(Account data);
	}
}
