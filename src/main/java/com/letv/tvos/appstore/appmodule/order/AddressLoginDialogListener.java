/*
 * Handles the buttons of the token-expired dialog that CheckAddressListener raises. Positive opens
 * a login screen and registers an AddressAutoLoginReceiver, so a later auto-login success
 * broadcast closes the dialog and re-enables auto-login. Negative logs the user out, disables
 * auto-login and dismisses the dialog without leaving the screen.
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

final class AddressLoginDialogListener implements ConfirmListener {
	final CheckAddressListener outer;

	AddressLoginDialogListener(CheckAddressListener outer) {
		super();
		this.outer = outer;
	}

	@Override
	public void onPositive() {
		// For the two listed channel ids, the external account guide is started and the session is
		// kept. Any other channel is logged out first and sent to LoginActivity.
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

		// A new receiver is registered on each positive press, after the login screen is started.
		// Each receiver removes itself on its first broadcast.
		LocalBroadcastManager.getInstance(outer.activity).registerReceiver(
				new AddressAutoLoginReceiver(this),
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
	}
}
