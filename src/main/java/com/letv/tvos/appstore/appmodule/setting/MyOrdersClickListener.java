/*
 * Handles a click on the orders entry of AccountActivity. With a token it opens MyordersActivity.
 * Without one it shows the not-logged-in toast, then either opens LoginActivity or, for the two
 * channel ids checked, retries auto-login or launches an external account guide activity. A
 * "click_my_order" event is tracked in every case.
 */
package com.letv.tvos.appstore.appmodule.setting;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.letv.tvos.appstore.AndroidApplication;
import com.letv.tvos.appstore.R.string;
import com.letv.tvos.appstore.application.ChannelInfo;
import com.letv.tvos.appstore.application.preferences.AppPreferences;
import com.letv.tvos.appstore.application.util.DeviceUtil;
import com.letv.tvos.appstore.application.util.StatisticsUtil;
import com.letv.tvos.appstore.appmodule.login.AutoLoginHelper;
import com.letv.tvos.appstore.appmodule.login.LoginActivity;
import com.letv.tvos.appstore.appmodule.order.MyordersActivity;

final class MyOrdersClickListener implements View.OnClickListener {
	final AccountActivity activity;

	MyOrdersClickListener(AccountActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		if(AndroidApplication.instance.hasToken()) {
			this.activity.intent = new Intent(this.activity, MyordersActivity.class);
			this.activity.startActivity(this.activity.intent);
		}
		else if(!"cn-letv".equals(ChannelInfo.getCpid(this.activity)) && !"hk-letv".equals(ChannelInfo.getCpid(this.activity))) {
			Toast.makeText(this.activity, this.activity.getResources().getString(string.myorders_toast_unlogin), Toast.LENGTH_SHORT).show();
			this.activity.intent = new Intent(this.activity, LoginActivity.class);
			this.activity.startActivity(this.activity.intent);
		}
		else {
			// Same toast as the branch above.
			Toast.makeText(this.activity, this.activity.getResources().getString(string.myorders_toast_unlogin), Toast.LENGTH_SHORT).show();
			AppPreferences.getInstance();
			// When auto-login is enabled, AutoLoginHelper receives the activity both as its
			// context and as its second argument.
			if(AppPreferences.isAutoLogin()) {
				new AutoLoginHelper().startAutoLogin(this.activity, this.activity);
			}
			else {
				Intent guideIntent = new Intent("android.intent.action.MAIN");
				// The guide activity's package is chosen by device type, and status_code 1 is
				// always passed as its extra.
				if(DeviceUtil.isStvDevice(this.activity)) {
					guideIntent.setClassName("com.stv.t2.account", "com.stv.t2.account.activity.AccountGuideActivity");
				}
				else {
					guideIntent.setClassName("com.letv.t2.account", "com.letv.t2.account.activity.AccountGuideActivity");
				}

				guideIntent.putExtra("status_code", 1);
				this.activity.startActivity(guideIntent);
			}
		}

		StatisticsUtil.trackEvent(this.activity, "click_my_order");
	}
}
