/*
 * Updates the detail screen's button on package broadcasts for the app on screen. Added sets state
 * 3; removed sets state 0 and moves focus to the download layout so it is not left on a hidden
 * control.
 */
package com.letv.tvos.appstore.appmodule.detail;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class PackageChangeReceiver extends BroadcastReceiver {

	final DetailActivity activity;

	PackageChangeReceiver(DetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		String data = intent.getDataString();
		// Strip the "package:" scheme prefix
		if (data != null && data.contains(":")) {
			// Only the text after the first colon is kept, so "package:com.example.app" becomes
			// "com.example.app".
			data = data.substring(data.indexOf(":") + 1);
		}
		// Broadcasts with no data or for another package return early, as do those arriving before
		// details load.
		if (activity.appDetails == null
				|| activity.appDetails.pkg == null
				|| !activity.appDetails.pkg.equals(data)) {
			return;
		}
		// Actions are compared ignoring case; any other action leaves the state as it is.
		if ("android.intent.action.PACKAGE_ADDED"
				.equalsIgnoreCase(action)) {
			activity.state = 3;
			DetailActivity.showButtonState(activity, activity.state);
		} else if ("android.intent.action.PACKAGE_REMOVED"
				.equalsIgnoreCase(action)) {
			activity.state = 0;
			DetailActivity.showButtonState(activity, activity.state);
			activity.downloadLayout.requestFocus();
		}

	}
}
