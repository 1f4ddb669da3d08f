/*
 * Keeps ManageActivity's login area in step with account broadcasts. The logout action clears and
 * hides the username and shows the login notice. Any other action refreshes the login state,
 * closes a showing updateDialog and turns auto-login back on.
 */
package com.letv.tvos.appstore.appmodule.setting;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.letv.tvos.appstore.application.preferences.AppPreferences;

final class LogoutReceiver extends BroadcastReceiver {
	final ManageActivity activity;

	LogoutReceiver(ManageActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		if("com.letv.tvos.appstore.logout".equals(intent.getAction())) {
			this.activity.usernameView.setText("");
			this.activity.usernameView.setVisibility(View.INVISIBLE);
			this.activity.loginNoticeLayout.setVisibility(View.VISIBLE);
			this.activity.notifyInputModeChanged();
		}
		else {
			ManageActivity.refreshLoginState(this.activity);
			if(this.activity.updateDialog != null && this.activity.updateDialog.isShowing()) {
				this.activity.updateDialog.dismiss();
			}

			AppPreferences.getInstance();
			AppPreferences.setAutoLogin(true);
		}
	}
}
