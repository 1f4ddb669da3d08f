/*
 * Static entry points that each start one ApiTask for a fixed action. The matching p_ enum must be
 * filled first and left set, because the task reads those values only when it runs.
 */
package com.telledex.sdk.pay.network.base;

import android.content.Context;

import com.telledex.sdk.pay.network.config.NetConfig;

/**
 * 支付接口：参数先写入对应的 p_ 枚举，再调用
 */
public class Api {

	public static void cancelOrder(Context context, ApiTask.OnApiResult result) {
		new ApiTask(context, NetConfig.NetAction.cancelOrder, result).execute();
	}

	public static void recharge(Context context, ApiTask.OnApiResult result) {
		new ApiTask(context, NetConfig.NetAction.recharge, result).execute();
	}
}
