/*
 * Handles the buttons of the re-login dialog that ScoreRequestListener builds when a score request
 * fails with status "403". Negative logs out, turns auto-login off and dismisses that dialog.
 * Positive opens a login screen. For cn-letv and hk-letv it opens the system account guide with
 * status_code 1 and keeps the session. Other channels log out first and then open the in-app
 * LoginActivity.
 */
package com.letv.tvos.appstore.appmodule.detail;

import android.content.Intent;

import com.letv.tvos.appstore.AndroidApplication;
import com.letv.tvos.appstore.application.ChannelInfo;
import com.letv.tvos.appstore.application.preferences.AppPreferences;
import com.letv.tvos.appstore.application.util.DeviceUtil;
import com.letv.tvos.appstore.appmodule.login.LoginActivity;
import com.letv.tvos.appstore.widget.ConfirmListener;

final class LoginDialogCallback implements ConfirmListener {
	final ScoreRequestListener scoreListener;

	LoginDialogCallback(ScoreRequestListener scoreListener) {
		this.scoreListener = scoreListener;
	}

	public final void onNegative() {
		AndroidApplication.instance.logout();
		AppPreferences.getInstance().setAutoLogin(false);
		try {
			// Any exception from the dismissal, including a null progressWidget, is only printed,
			// so the logout above still stands.
			scoreListener.activity.progressWidget.dismiss();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public final void onPositive() {
		// The same channel test as AddToMarkClickListener: these two channels use the account
		// guide package, picked by device type.
		if (("cn-letv".equals(ChannelInfo
				.getCpid(AndroidApplication.instance)))
				|| ("hk-letv".equals(ChannelInfo
						.getCpid(AndroidApplication.instance)))) {
			Intent loginIntent = new Intent("android.intent.action.MAIN");
			if (DeviceUtil.isStvDevice(this.scoreListener.activity)) {
				loginIntent
				.setClassName(
						"com.stv.t2.account",
						"com.stv.t2.account.activity.AccountGuideActivity");
			} else {
				loginIntent
						.setClassName(
								"com.letv.t2.account",
								"com.letv.t2.account.activity.AccountGuideActivity");
			}
			loginIntent.putExtra("status_code", 1);
			scoreListener.activity.startActivity(loginIntent);
		} else {
			AndroidApplication.instance
					.logout();
			Intent loginIntent = new Intent(this.scoreListener.activity,
					LoginActivity.class);
			scoreListener.activity.startActivity(loginIntent);
		}
	}
}
