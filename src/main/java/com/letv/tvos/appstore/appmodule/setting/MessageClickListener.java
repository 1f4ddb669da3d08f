/*
 * Click handler that opens MessageListActivity from the account page, building the intent in the
 * activity's intent field before starting it.
 */
package com.letv.tvos.appstore.appmodule.setting;

import android.content.Intent;
import android.view.View;

import com.letv.tvos.appstore.appmodule.message.MessageListActivity;

/**
 * Opens the message list from the account page.
 */
final class MessageClickListener implements View.OnClickListener {
	final AccountActivity activity;

	MessageClickListener(AccountActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// This field is shared with FeedbackClickListener, so it holds the intent of whichever
		// button was pressed last.
		activity.intent = new Intent(activity, MessageListActivity.class);
		activity.startActivity(activity.intent);
	}
}
