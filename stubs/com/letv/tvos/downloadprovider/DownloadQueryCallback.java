/*
 * Stand-in for the TV's download library (com.letv.tvos.downloadprovider), which can't be had:
 * the answer of DownloadManager.queryAsync, called on the main thread.
 */
package com.letv.tvos.downloadprovider;

import android.database.Cursor;

public interface DownloadQueryCallback {

	void onQueryComplete(DownloadManager manager, Cursor cursor);
}
