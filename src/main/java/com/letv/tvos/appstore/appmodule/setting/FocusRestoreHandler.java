/*
 * Handler that, on any message, gives focus back to MyAppActivity's localAppView, records it in
 * unusedView and calls the activity's onFocusChange with the view's focusable state as the flag.
 */
package com.letv.tvos.appstore.appmodule.setting;

import android.os.Handler;
import android.os.Message;

final class FocusRestoreHandler extends Handler {
	final MyAppActivity activity;

	FocusRestoreHandler(MyAppActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		this.activity.unusedView = this.activity.localAppView;
		this.activity.localAppView.requestFocus();
		this.activity.onFocusChange(this.activity.localAppView, this.activity.localAppView.isFocusable());
	}
}
