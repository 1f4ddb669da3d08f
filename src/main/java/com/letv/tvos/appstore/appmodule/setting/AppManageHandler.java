/*
 * Switches the activity's view pager to the page whose index equals the message's what value (0, 1
 * or 2); any other value is ignored.
 */
package com.letv.tvos.appstore.appmodule.setting;

import android.os.Handler;
import android.os.Message;

final class AppManageHandler extends Handler {
	final AppManageActivity activity;

	AppManageHandler( AppManageActivity appmanageactivity ) {
		activity = appmanageactivity;
	}

	@Override
	public void handleMessage(Message msg) {
		if(msg.what == 0) {
			activity.viewPager.setCurrentItem(0);
		}else if(msg.what == 1) {
			activity.viewPager.setCurrentItem(1);
		}else if(msg.what == 2) {
			activity.viewPager.setCurrentItem(2);
		}
	}
}
