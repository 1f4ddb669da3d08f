package com.letv.tvos.appstore.appmodule.setting;

import android.view.View;

/**
 * Closes the account screen on a click on its title.
 */
final class AccountTitleClickListener implements View.OnClickListener {
	final AccountActivity activity;

	AccountTitleClickListener(AccountActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
