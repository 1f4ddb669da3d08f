/*
 * A Handler subclass that only keeps the AndroidApplication passed to its constructor.
 */
package com.letv.tvos.appstore;

import android.os.Handler;

final class ApplicationHandler extends Handler {
	final AndroidApplication application;

	ApplicationHandler(AndroidApplication paramAndroidApplication) {
		this.application = paramAndroidApplication;
	}
}
