/*
 * Receives scan messages on the handler's thread and sorts them by what: 0 and 1 carry an object
 * and a progress value, and 2 carries a ScanFileUtil.FinishState.
 */
package com.letv.tvos.appstore.application.util;

import android.os.Handler;
import android.os.Message;

final class ScanHandler extends Handler {
	final ScanFileUtil scanner;

	ScanHandler(ScanFileUtil parent) {
		scanner = parent;
	}

	// ScanCallback declares no methods, so the messages are only read here.
	@Override
	public void handleMessage(Message msg) {
		// No message is looked at while no callback is set.
		if (ScanFileUtil.callback != null) {
			switch (msg.what) {
				case 0: {
					Object objs = msg.obj;
					ScanCallback listener = ScanFileUtil.callback;
					break;
				}
				case 1: {
					Object progress = msg.obj;
					ScanCallback listener = ScanFileUtil.callback;
					break;
				}
				case 2:
					Object state = msg.obj;
					// For what 2, obj must be a non-null FinishState, or the cast or the enum
					// switch throws.
					switch ((ScanFileUtil.FinishState) state) {
						case SCAN_COMPLETE:
						case FINISH_EXCEPTION:
						case FINISH_CANCEL:
						case FINISH_NO_FILES: {
							ScanCallback listener = ScanFileUtil.callback;
							Object result = msg.obj;
							break;
						}
					}

					break;
				default:
					break;
			}
		}
	}
}
