/*
 * Hides the owning window when it receives the -111 message that show posts with a five-second
 * delay; other message codes are ignored.
 */
package com.letv.tvos.appstore.application.util;

import android.os.Handler;
import android.os.Message;

final class DismissHandler extends Handler {
	final UpdateWindowManager owner;

	DismissHandler(UpdateWindowManager owner) {
		this.owner = owner;
	}

	public final void handleMessage(Message msg){
		switch (msg.what) {
		case -111:
			owner.hide();
			break;
		}
	}
}
