/*
 * Runs when the token-expired login dialog from an address check is cancelled. It logs the user
 * out, disables auto-login and dismisses the dialog, printing and ignoring any dismiss failure.
 * The activity stays open.
 */
package com.letv.tvos.appstore.appmodule.order;

import android.content.DialogInterface;

import com.letv.tvos.appstore.AndroidApplication;
import com.letv.tvos.appstore.application.preferences.AppPreferences;

final class AddressLoginCancelListener implements DialogInterface.OnCancelListener {
	final CheckAddressListener outer;

	AddressLoginCancelListener(CheckAddressListener outer) {
		super();
		this.outer = outer;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		AndroidApplication.instance.logout();
		AppPreferences.getInstance().setAutoLogin(false);
		try {
			dialog.dismiss();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
