/*
 * Receives the auto-login success broadcast that AddressLoginDialogListener registers. It
 * dismisses the activity's shared loginDialog, turns auto-login back on in preferences and
 * unregisters itself, so each registration handles one broadcast. A failed dismiss is printed and
 * ignored, so the later steps still run.
 */
package com.letv.tvos.appstore.appmodule.order;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.letv.tvos.appstore.application.preferences.AppPreferences;

final class AddressAutoLoginReceiver extends BroadcastReceiver {
	final AddressLoginDialogListener outer;

	AddressAutoLoginReceiver(AddressLoginDialogListener outer) {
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
