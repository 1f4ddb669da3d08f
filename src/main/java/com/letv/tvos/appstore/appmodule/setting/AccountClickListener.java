/*
 * Handles a click on the account entry of AccountActivity and picks one of three paths by channel
 * id and login state. For the two listed channel ids it opens the account guide activity of an
 * external account package, picked by DeviceUtil.isStvDevice. If no token exists there, it instead
 * runs AutoLoginHelper when auto-login is on. For any other channel a held token is dropped
 * through logout with a success toast, and without a token LoginActivity is started.
 */
package com.letv.tvos.appstore.appmodule.setting;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.letv.tvos.appstore.AndroidApplication;
import com.letv.tvos.appstore.R;
import com.letv.tvos.appstore.application.ChannelInfo;
import com.letv.tvos.appstore.application.preferences.AppPreferences;
import com.letv.tvos.appstore.application.util.DeviceUtil;
import com.letv.tvos.appstore.appmodule.login.AutoLoginHelper;
import com.letv.tvos.appstore.appmodule.login.LoginActivity;

final class AccountClickListener implements View.OnClickListener {
	final AccountActivity activity;

	AccountClickListener(AccountActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		if ("cn-letv".equals(ChannelInfo.getCpid(this.activity))
				|| "hk-letv".equals(ChannelInfo.getCpid(this.activity))) {
			// With a token the guide opens without extras; the no-token branch below adds
			// status_code 1 to the same intent target.
			if (AndroidApplication.instance.hasToken()) {
				Intent intent = new Intent("android.intent.action.MAIN");
				if (DeviceUtil.isStvDevice(this.activity))
					intent.setClassName("com.stv.t2.account",
							"com.stv.t2.account.activity.AccountGuideActivity");
				else
					intent.setClassName("com.letv.t2.account",
							"com.letv.t2.account.activity.AccountGuideActivity");
				activity.startActivity(intent);
				return;
			}
			if (this.activity != null) {
				// The returned instance is not kept; isAutoLogin is read as a static call right
				// after.
				AppPreferences.getInstance();
				if (AppPreferences.isAutoLogin())
					new AutoLoginHelper().startAutoLogin(this.activity,
							activity);
				else {
					Intent intent = new Intent("android.intent.action.MAIN");
					if (DeviceUtil.isStvDevice(this.activity))
						intent.setClassName("com.stv.t2.account",
								"com.stv.t2.account.activity.AccountGuideActivity");
					else
						intent.setClassName("com.letv.t2.account",
								"com.letv.t2.account.activity.AccountGuideActivity");
					intent.putExtra("status_code", 1);
					this.activity.startActivity(intent);
				}
			}
			return;
		}
		if (AndroidApplication.instance.hasToken()) {
			AndroidApplication.instance.logout();
			Toast.makeText(
					this.activity,
					this.activity.getResources().getString(
							R.string.logout_success), Toast.LENGTH_SHORT).show();
			return;
		}
		// The intent is stored in the activity's intent field before starting, so the activity
		// holds the last login intent it launched.
		this.activity.intent = new Intent(this.activity, LoginActivity.class);
		this.activity.startActivity(this.activity.intent);
	}
}
