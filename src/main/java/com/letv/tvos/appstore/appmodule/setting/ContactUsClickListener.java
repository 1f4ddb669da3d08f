/*
 * On click, stores an intent for TouchusActivity in the account activity's intent field, starts
 * it, then records a click_contact_us statistics event.
 */
package com.letv.tvos.appstore.appmodule.setting;

import android.content.Intent;
import android.view.View;

import com.letv.tvos.appstore.application.util.StatisticsUtil;

final class ContactUsClickListener implements View.OnClickListener {

	final AccountActivity activity;

	ContactUsClickListener( AccountActivity accountactivity ) {
		activity = accountactivity;
	}

	@Override
	public void onClick(View v) {
		activity.intent = new Intent(activity,TouchusActivity.class);
		activity.startActivity(activity.intent);
		StatisticsUtil.trackEvent(activity, "click_contact_us");
	}

}
