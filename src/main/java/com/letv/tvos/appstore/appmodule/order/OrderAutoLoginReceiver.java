/*
 * Receives the auto-login success broadcast that OrderLoginDialogListener registers. It dismisses
 * the shared loginDialog, re-enables auto-login and unregisters itself. Unlike
 * PayAutoLoginReceiver, it does not repeat the failed request.
 */
package com.letv.tvos.appstore.appmodule.order;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.letv.tvos.appstore.application.preferences.AppPreferences;

final class OrderAutoLoginReceiver extends BroadcastReceiver {
	final OrderLoginDialogListener outer;

	OrderAutoLoginReceiver(OrderLoginDialogListener outer) {
		super();
		this.outer = outer;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		try {
			outer.outer.activity.loginDialog.dismiss();
		} catch (Exception e) {
			e.printStackTrace();
		}
		AppPreferences.getInstance().setAutoLogin(true);
		LocalBroadcastManager.getInstance(context).unregisterReceiver(this);
	}
}
