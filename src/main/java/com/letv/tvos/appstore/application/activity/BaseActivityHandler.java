/*
 * Main-thread side of the startup update check. UpdateCompleteListener sends message -112 after a
 * successful response, and this handler then marks the app loaded, clears the pending flag, and
 * opens UpdateActivity when updateState is 2.
 */
package com.letv.tvos.appstore.application.activity;

import android.os.Handler;
import android.os.Message;

import com.letv.tvos.appstore.AndroidApplication;
import com.letv.tvos.appstore.appmodule.update.UpdateActivity;

final class BaseActivityHandler extends Handler {
	final BaseActivity activity;

	BaseActivityHandler(BaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		// Any other message code is ignored.
		case -112:
			AndroidApplication.instance.markLoaded(true);
			AndroidApplication.instance.setPending(false);
			if (activity.updateState == 2) {
				activity.startActivity(UpdateActivity.createIntent(BaseActivity.currentActivity, activity.updateInfo, false));
			}
			break;
		}
	}
}
