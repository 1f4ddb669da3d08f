/*
 * Sends one key press and release on its own thread, because Instrumentation's synchronous key
 * sending throws when called from the main thread. Failures are only logged.
 */
package com.letv.tvos.appstore.application.activity;

import android.app.Instrumentation;

final class KeyEventThread extends Thread {
	final int keyCode;

	KeyEventThread(int keyCode) {
		this.keyCode = keyCode;
	}

	@Override
	public final void run() {
		try {
			Instrumentation inst = new Instrumentation();
			inst.sendKeyDownUpSync(keyCode);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
