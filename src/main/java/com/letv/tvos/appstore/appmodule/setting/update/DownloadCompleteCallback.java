/*
 * Download-query callback for the completion receiver; it hands the cursor to the activity that
 * owns the receiver.
 */
package com.letv.tvos.appstore.appmodule.setting.update;

import android.database.Cursor;

import com.letv.tvos.downloadprovider.DownloadManager;
import com.letv.tvos.downloadprovider.DownloadQueryCallback;

final class DownloadCompleteCallback implements DownloadQueryCallback {
	final DownloadCompleteReceiver2 receiver;

	DownloadCompleteCallback(DownloadCompleteReceiver2 receiver){
		this.receiver=receiver;
	}

	@Override
	public final void onQueryComplete(DownloadManager manager, Cursor cursor) {
		// Goes through the receiver to reach the same activity, so completion results and regular
		// queries share one handler.
		receiver.activity.handleDownloadCursor(cursor);
	}

}
