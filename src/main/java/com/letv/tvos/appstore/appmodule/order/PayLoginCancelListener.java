/*
 * Runs when the token-expired dialog from a pay-info request is cancelled. It logs the user out,
 * disables auto-login and dismisses the dialog. It then finishes the activity unless it is already
 * finishing. A failed dismiss is printed and does not stop the finish.
 */
package com.letv.tvos.appstore.appmodule.order;

import android.content.DialogInterface;

import com.letv.tvos.appstore.AndroidApplication;
import com.letv.tvos.appstore.application.preferences.AppPreferences;

final class PayLoginCancelListener implements DialogInterface.OnCancelListener {
	final PayInfoListener outer;

	PayLoginCancelListener(PayInfoListener outer) {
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
		if (outer.activity != null && !outer.activity.isFinishing()) {
			outer.activity.finish();
		}
	}
}
