/*
 * Handles the buttons of the token-expired dialog that PayInfoListener raises. Positive opens a
 * login screen and registers a PayAutoLoginReceiver, which requests pay info again once the
 * auto-login success broadcast arrives. Negative logs the user out, disables auto-login, dismisses
 * the dialog and finishes the activity.
 */
package com.letv.tvos.appstore.appmodule.order;

import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.letv.tvos.appstore.AndroidApplication;
import com.letv.tvos.appstore.application.ChannelInfo;
import com.letv.tvos.appstore.application.preferences.AppPreferences;
import com.letv.tvos.appstore.application.util.DeviceUtil;
import com.letv.tvos.appstore.appmodule.login.LoginActivity;
import com.letv.tvos.appstore.widget.ConfirmListener;

final class PayLoginDialogListener implements ConfirmListener {
	final PayInfoListener outer;

	PayLoginDialogListener(PayInfoListener outer) {
		super();
		this.outer = outer;
	}

	@Override
	public void onPositive() {
		// The two listed channel ids open the external account guide and keep the session. Other
		// channels log out first and open LoginActivity.
		if ("cn-letv".equals(ChannelInfo
				.getCpid(AndroidApplication.instance))
				|| "hk-letv".equals(ChannelInfo
						.getCpid(AndroidApplication.instance))) {
			Intent intent = new Intent(Intent.ACTION_MAIN);
			if (DeviceUtil.isStvDevice(outer.activity)) {
				intent.setClassName(
						"com.stv.t2.account",
						"com.stv.t2.account.activity.AccountGuideActivity");
			} else {
				intent.setClassName(
						"com.letv.t2.account",
						"com.letv.t2.account.activity.AccountGuideActivity");
			}
			intent.putExtra("status_code", 1);
			outer.activity.startActivity(intent);
		} else {
			AndroidApplication.instance.logout();
			Intent intent = new Intent(outer.activity,
					LoginActivity.class);
			outer.activity.startActivity(intent);
		}

		// Registration happens after the login screen starts, on every positive press. Each
		// receiver unregisters itself after its first broadcast.
		LocalBroadcastManager.getInstance(outer.activity).registerReceiver(
				new PayAutoLoginReceiver(this),
				new IntentFilter("com.letv.tvos.appstore.autologin.success"));
	}

	@Override
	public void onNegative() {
		AndroidApplication.instance.logout();
		AppPreferences.getInstance().setAutoLogin(false);
		try {
			outer.activity.loginDialog.dismiss();
		} catch (Exception e) {
			e.printStackTrace();
		}

		// finish still runs when the dismiss above throws, because that exception is caught.
		if (outer.activity != null && !outer.activity.isFinishing()) {
			outer.activity.finish();
		}
	}
}
