/*
 * Runs when the token-expired dialog from an order request is cancelled. It logs the user out,
 * turns auto-login off and dismisses the dialog. Unlike PayLoginCancelListener, it leaves the
 * activity open.
 */
package com.letv.tvos.appstore.appmodule.order;

import android.content.DialogInterface;

import com.letv.tvos.appstore.AndroidApplication;
import com.letv.tvos.appstore.application.preferences.AppPreferences;

final class OrderLoginCancelListener implements DialogInterface.OnCancelListener {
	final OrderListener outer;

	OrderLoginCancelListener(OrderListener outer) {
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
