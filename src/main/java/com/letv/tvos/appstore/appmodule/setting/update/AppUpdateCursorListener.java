/*
 * Callback for an asynchronous download query that passes the resulting cursor straight to the
 * update activity.
 */
package com.letv.tvos.appstore.appmodule.setting.update;

import android.database.Cursor;

import com.letv.tvos.downloadprovider.DownloadManager;
import com.letv.tvos.downloadprovider.DownloadQueryCallback;

final class AppUpdateCursorListener implements DownloadQueryCallback {
	final AppUpdateActivity activity;

	AppUpdateCursorListener(AppUpdateActivity activity){
		this.activity=activity;
	}

	@Override
	public final void onQueryComplete(DownloadManager manager, Cursor cursor) {
		// The manager argument is not used; the activity alone reads the cursor.
		activity.handleDownloadCursor(cursor);
	}

}
