/*
 * Handles, on the handler's looper, the message that the install-necessary data is ready. It hides
 * the loading dialog, clears the first-login flag, and only then shows the dialog if there is
 * something to show.
 */
package com.letv.tvos.appstore;

import android.os.Handler;
import android.os.Message;

import com.letv.tvos.appstore.application.preferences.AppPreferences;
import com.letv.tvos.appstore.widget.OneKeyInstallDialog;

/**
 * Shows the install-necessary dialog once InstallNecessaryListener has filled installNeceList
 * (message -111).
 */
final class InstallNeceHandler extends Handler {

	final MainActivity activity;

	InstallNeceHandler(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		if (msg.what == -111) {
			activity.dismissLoadingDialog();
			// 装机必备只在第一次进入时弹出
			AppPreferences.getInstance();
			// Cleared even when the list is empty or the activity is finishing, so the dialog is
			// not offered on a later launch.
			AppPreferences.setFirstLogin4(false);
			// A finishing activity gets no dialog, since showing one on a window that is going
			// away can fail.
			if (activity.installNeceList != null && activity.installNeceList.size() > 0
					&& !activity.isFinishing()) {
				new OneKeyInstallDialog(activity, R.style.PushDialog,
						activity.installNeceList).show();
			}
		}
	}
}
