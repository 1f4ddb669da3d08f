/*
 * Receiver that finishes the activity it was registered on when a broadcast arrives; registered on
 * any other context, it does nothing.
 */
package com.telledex.sdk.pay.broadcast;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 支付成功后关闭注册它的页面
 */
public class PaySuccessBroadCast extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		if (context instanceof Activity) {
			((Activity) context).finish();
		}
	}
}
