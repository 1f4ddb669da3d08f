package com.letv.tvos.appstore;

import android.os.Handler;

/**
 * The main screen's general handler. Nothing posts to it yet.
 */
final class EventLogHandler extends Handler {

	final MainActivity activity;

	EventLogHandler(MainActivity activity) {
		this.activity = activity;
	}
}
