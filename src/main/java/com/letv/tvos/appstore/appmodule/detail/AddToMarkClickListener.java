/*
 * Handles a click on the dialog passed in: the dialog is dismissed first, then the user either
 * goes to a login path or has the current rating submitted. The login path depends on three
 * things: the channel id, the auto-login preference and the device type. With a token, the click
 * submits activity.userRating for this package and version and logs a "click_add_to_mark" event
 * with the package and app name. If the dialog is null, the click does nothing at all, not even
 * the login check.
 */
package com.letv.tvos.appstore.appmodule.detail;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.letv.tvos.appstore.AndroidApplication;
import com.letv.tvos.appstore.R;
import com.letv.tvos.appstore.application.ChannelInfo;
import com.letv.tvos.appstore.application.preferences.AppPreferences;
import com.letv.tvos.appstore.application.util.DeviceUtil;
import com.letv.tvos.appstore.application.util.StatisticsUtil;
import com.letv.tvos.appstore.appmodule.login.AutoLoginHelper;
import com.letv.tvos.appstore.appmodule.login.LoginActivity;

import java.util.HashMap;

final class AddToMarkClickListener implements View.OnClickListener {
	final DetailActivity activity;
	final Dialog dialog;

	AddToMarkClickListener(DetailActivity activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	public final void onClick(View paramView) {
		if (this.dialog != null) {
			this.dialog.dismiss();
			if (!AndroidApplication.instance.hasToken()) {
				// Recorded on the activity in every no-token branch, before any login screen or
				// auto-login starts.
				this.activity.pendingLoginAction = 2;
				Toast.makeText(
						this.activity,
						this.activity.getResources().getString(
								R.string.rate_login_tip), Toast.LENGTH_SHORT).show();
				// Channels other than cn-letv and hk-letv go straight to the in-app LoginActivity;
				// only those two channels use auto-login or the system account guide.
				if ((!"cn-letv".equals(ChannelInfo
						.getCpid(AndroidApplication.instance)))
						&& (!"hk-letv".equals(ChannelInfo
								.getCpid(AndroidApplication.instance)))) {
					Intent loginIntent = new Intent(this.activity,
							LoginActivity.class);
					this.activity.startActivity(loginIntent);
				} else {
					if (AppPreferences.getInstance().isAutoLogin()) {
						// The activity is passed twice, once as the context and once as the object
						// AutoLoginHelper reports back to.
						AutoLoginHelper autoLogin = new AutoLoginHelper();
						autoLogin.startAutoLogin(this.activity, this.activity);
					} else {
						Intent loginIntent = new Intent("android.intent.action.MAIN");
						// Only the package prefix of the account guide differs between STV devices
						// and the rest; the activity class name is otherwise the same.
						if (DeviceUtil.isStvDevice(this.activity)) {
							loginIntent
							.setClassName(
									"com.stv.t2.account",
									"com.stv.t2.account.activity.AccountGuideActivity");
						} else {
							loginIntent
									.setClassName(
											"com.letv.t2.account",
											"com.letv.t2.account.activity.AccountGuideActivity");
						}
						// The same status_code extra of 1 is sent by LoginDialogCallback when it
						// opens the account guide.
						loginIntent.putExtra("status_code", 1);
						this.activity.startActivity(loginIntent);
					}
				}
			} else {
				// The loading dialog is shown before the score request starts.
				this.activity.showLoadingDialog();

				// versionCode is turned into a String by concatenation, e.g. 23 becomes "23".
				DetailActivity.submitScore(this.activity, this.activity.appDetails.pkg,
						this.activity.appDetails.versionCode + "",
						this.activity.userRating);
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("packageName", this.activity.appDetails.pkg);
				map.put("name", this.activity.appDetails.name);
				StatisticsUtil
						.trackEvent(this.activity, "click_add_to_mark", map);
			}
		}
	}
}
