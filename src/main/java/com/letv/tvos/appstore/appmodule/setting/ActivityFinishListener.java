/*
 * Click listener that closes its MyAppActivity by calling finish, whatever view was clicked.
 */
package com.letv.tvos.appstore.appmodule.setting;

import android.view.View;

final class ActivityFinishListener implements View.OnClickListener {
	final MyAppActivity activity;

	ActivityFinishListener(MyAppActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		this.activity.finish();
	}
}
