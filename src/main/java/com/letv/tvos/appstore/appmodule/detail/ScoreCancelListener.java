/*
 * Runs when the re-login dialog built by ScoreRequestListener is cancelled. It logs out, turns
 * auto-login off and dismisses the dialog passed in. Any exception from dismiss is only printed.
 */
package com.letv.tvos.appstore.appmodule.detail;

import android.content.DialogInterface;

import com.letv.tvos.appstore.AndroidApplication;
import com.letv.tvos.appstore.application.preferences.AppPreferences;

final class ScoreCancelListener implements DialogInterface.OnCancelListener {
	final ScoreRequestListener scoreListener;

	ScoreCancelListener(ScoreRequestListener scoreListener) {
		this.scoreListener = scoreListener;
	}

	public final void onCancel(DialogInterface di) {
		AndroidApplication.instance.logout();
		AppPreferences.getInstance().setAutoLogin(false);
		try {
			di.dismiss();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
