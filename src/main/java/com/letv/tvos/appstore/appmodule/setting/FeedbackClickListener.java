/*
 * Click handler that builds an intent for FeedbackActivity in the account activity's intent field
 * and starts it.
 */
package com.letv.tvos.appstore.appmodule.setting;

import android.content.Intent;
import android.view.View;

/**
 * Opens the feedback screen from the account page.
 */
final class FeedbackClickListener implements View.OnClickListener {
	final AccountActivity activity;

	FeedbackClickListener(AccountActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// The intent is stored on the activity and replaces whatever the message button last put
		// there.
		activity.intent = new Intent(activity, FeedbackActivity.class);
		activity.startActivity(activity.intent);
	}
}
