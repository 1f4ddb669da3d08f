/*
 * Content observer that re-queries the detail screen's download status on each change
 * notification.
 */
package com.letv.tvos.appstore.appmodule.detail;

import android.database.ContentObserver;
import android.os.Handler;

final class DetailDataObserver extends ContentObserver {
	final DetailActivity activity;

	public DetailDataObserver(DetailActivity activity) {
		// The Handler binds to the constructing thread's looper, so onChange is delivered on that
		// thread.
		super(new Handler());
		this.activity = activity;
	}

	@Override
	public final void onChange(boolean selfChange) {
		DetailActivity.queryDownloadStatus(activity);
	}
}
