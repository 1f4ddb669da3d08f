/*
 * Receives the auto-login success broadcast that PayLoginDialogListener registers, and resumes the
 * pay step. It dismisses the shared loginDialog, re-enables auto-login and unregisters itself. It
 * then reloads the activity's accountId from the new user token, rebinds listeners and requests
 * pay info again with the code and province that PayInfoListener kept.
 */
package com.letv.tvos.appstore.appmodule.order;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.letv.tvos.appstore.AndroidApplication;
import com.letv.tvos.appstore.application.preferences.AppPreferences;

final class PayAutoLoginReceiver extends BroadcastReceiver {
	final PayLoginDialogListener outer;

	PayAutoLoginReceiver(PayLoginDialogListener outer) {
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
		outer.outer.activity.accountId = AndroidApplication.instance
				.getUserToken();

		// These steps follow the same order as PayDialogListener.onPositive: token, then
		// bindListeners, then requestPayInfo.
		outer.outer.activity.bindListeners();
		outer.outer.activity.requestPayInfo(outer.outer.code,
				outer.outer.provinceId);
	}
}
