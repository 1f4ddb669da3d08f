package com.letv.tvos.appstore;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Logout puts back the default user logo; auto-login success reloads the user info.
 */
final class LogoutReceiver extends BroadcastReceiver {
	final MainActivity activity;

	LogoutReceiver(MainActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		if ("com.letv.tvos.appstore.logout".equals(intent.getAction())) {
			this.activity.resetUserLogo();
		} else {
			MainActivity.refreshUserInfo(this.activity);
		}
	}
}
