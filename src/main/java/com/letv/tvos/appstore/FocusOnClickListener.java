package com.letv.tvos.appstore;

import android.view.View;

/**
 * A click on the tab bar gives focus back to the current tab.
 */
final class FocusOnClickListener implements View.OnClickListener {
	final MainActivity activity;

	FocusOnClickListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		if (activity.currentTab != null) {
			activity.currentTab.requestFocus();
		}
	}
}
