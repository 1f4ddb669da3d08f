/*
 * Handler that switches MyAppActivity's appPager to page 0 or 1 when msg.what is 0 or 1; other
 * values are ignored.
 */
package com.letv.tvos.appstore.appmodule.setting;

import android.os.Handler;
import android.os.Message;

final class TabSwitchHandler extends Handler {
	final MyAppActivity activity;

	TabSwitchHandler(MyAppActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		if (msg.what == 0) {
			this.activity.appPager.setCurrentItem(0);
		} else if (msg.what == 1) {
			this.activity.appPager.setCurrentItem(1);
		}
	}
}
