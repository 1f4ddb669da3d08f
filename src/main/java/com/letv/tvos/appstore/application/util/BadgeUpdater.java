/*
 * Broadcasts a launcher badge count for this app's LoadingActivity, using the size of the
 * application's app details as the number.
 */
package com.letv.tvos.appstore.application.util;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.letv.tvos.appstore.AndroidApplication;
import com.letv.tvos.appstore.appmodule.loading.LoadingActivity;

/**
 * 发送桌面角标数字更新
 */

public final class BadgeUpdater {
	public static void sendBadgeUpdate() {
		// Nothing is sent before the application instance exists.
		if (AndroidApplication.instance != null) {
			Intent intent = new Intent();
			intent.setAction("android.intent.action.LETV_BADGE_MESSAGE.UPDATE");
			intent.putExtra("packageName", AndroidApplication.instance.getPackageName());
			intent.putExtra("className", LoadingActivity.class.getName());
			intent.putExtra("msgType", 0);
			intent.putExtra("msgCount",
					AndroidApplication.instance.getAppDetails() == null ? 0 : AndroidApplication.instance.getAppDetails().size());
			AndroidApplication.instance.sendBroadcast(intent);
			// The same intent goes out both system-wide and locally, so receivers in this process
			// get it either way.
			LocalBroadcastManager.getInstance(AndroidApplication.instance).sendBroadcast(intent);
		}
	}
}
