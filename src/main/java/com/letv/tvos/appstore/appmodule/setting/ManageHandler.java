/*
 * Sets ManageActivity's userLogo to the shared avatarBitmap when message 11 arrives; every other
 * message code is ignored.
 */
package com.letv.tvos.appstore.appmodule.setting;

import android.os.Handler;
import android.os.Message;

final class ManageHandler extends Handler {
	final ManageActivity activity;

	ManageHandler(ManageActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch(msg.what) {
			case 11:  //默认头像已准备好
				this.activity.userLogo.setImageBitmap(this.activity.avatarBitmap);
				break;
			default:
		}
	}
}
