/*
 * Content observer that forwards every change to the update activity's download-state refresh.
 */
package com.letv.tvos.appstore.appmodule.setting.update;

import android.database.ContentObserver;
import android.os.Handler;

final class AppUpdateContentObserver extends ContentObserver {
	final AppUpdateActivity activity;
	
	public AppUpdateContentObserver(AppUpdateActivity activity) {
		// The Handler binds to the constructing thread's looper, so onChange runs on that thread.
		super(new Handler());
		this.activity=activity;
	}

	@Override
	public final void onChange(boolean selfChange) {
		activity.refreshDownloadState();

	}

}
