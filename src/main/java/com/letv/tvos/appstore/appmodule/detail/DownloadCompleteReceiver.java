/*
 * On the download complete broadcast, looks up the finished download by id and hands the cursor to
 * DownloadStatusCallback, which updates the detail screen. The query is asynchronous, so the
 * button changes later in the callback, not inside onReceive.
 */
package com.letv.tvos.appstore.appmodule.detail;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.letv.tvos.appstore.application.util.DownloadHelper;
import com.letv.tvos.downloadprovider.DownloadManager;
import com.letv.tvos.downloadprovider.DownloadQuery;

final class DownloadCompleteReceiver extends BroadcastReceiver {

	final DetailActivity activity;

	DownloadCompleteReceiver(DetailActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onReceive(final Context context, Intent intent) {
		if (intent.getAction().equals(
				"com.letv.tvos.appstore.DOWNLOAD_COMPLETE")) {
			// A missing id defaults to -1, which skips the query.
			long downloadId = intent.getLongExtra(
					"extra_download_id", -1);
			if (downloadId != -1) {
				DownloadManager downloadManager = DownloadHelper
						.getDownloadManager();
				// The receiving context goes to the callback so it can check installed packages
				// when the result arrives.
				downloadManager.queryAsync(new DownloadQuery().setFilterById(downloadId),
						new DownloadStatusCallback(this, context));
			}
		}
	}
}
