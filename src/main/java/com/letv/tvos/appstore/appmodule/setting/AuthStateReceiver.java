/*
 * Keeps the account page's header in step with login-state broadcasts: the logout action resets it
 * to the logged-out look, and any other action fetches the user info again, closes the page's
 * dialog if it is showing and turns auto-login on.
 */
package com.letv.tvos.appstore.appmodule.setting;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.letv.tvos.appstore.R;
import com.letv.tvos.appstore.application.preferences.AppPreferences;

/**
 * 登录状态广播：退出登录时清空用户信息，自动登录成功后重新获取用户信息。
 */
final class AuthStateReceiver extends BroadcastReceiver {
	final AccountActivity activity;

	AuthStateReceiver(AccountActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		if ("com.letv.tvos.appstore.logout".equals(intent.getAction())) {
			activity.showDefaultLogo();
			activity.usernameView.setText("");
			activity.usernameView.setVisibility(View.INVISIBLE);
			activity.noticeTagView.setText(activity.getResources().getString(R.string.login_notice_tp));
		} else {
			// Every action other than logout takes this path, so it is treated as a successful
			// login.
			AccountActivity.requestUserInfo(activity);
			if (activity.loadingView != null && activity.loadingView.isShowing()) {
				activity.loadingView.dismiss();
			}
			AppPreferences.setAutoLogin(true);
		}
	}
}
