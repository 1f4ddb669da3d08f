/*
 * Applies a download query result to the detail screen. Each cursor row is matched to the shown
 * app by package name parsed from its user_id column. Rows for other packages, or any row when no
 * details are loaded, are skipped. Status 16 sets state 9 or 0 by install status, and status 8 on
 * an APK sets 2 or 5 online and 9 or 0 offline. Either case then redraws the button.
 */
package com.letv.tvos.appstore.appmodule.detail;

import android.content.Context;
import android.database.Cursor;

import com.letv.tvos.appstore.AndroidApplication;
import com.letv.tvos.appstore.application.util.AppPackageUtil;
import com.letv.tvos.downloadprovider.DownloadManager;
import com.letv.tvos.downloadprovider.DownloadQueryCallback;

final class DownloadStatusCallback implements DownloadQueryCallback {
	final DownloadCompleteReceiver receiver;
	final Context context;

	DownloadStatusCallback(DownloadCompleteReceiver receiver, Context context) {
		this.receiver = receiver;
		this.context = context;
	}

	@Override
	public void onQueryComplete(DownloadManager manager, Cursor data) {
		// Every row is walked, so a later matching row can overwrite the state set by an earlier
		// one.
		while (data.moveToNext()) {
			int status = data
					.getInt(data
							.getColumnIndexOrThrow("status"));
			String userId = data
					.getString(data
							.getColumnIndexOrThrow("user_id"));
			String packageName = receiver.activity.downloadManager
					.parsePackageName(userId);
			if (receiver.activity.appDetails == null
					|| !receiver.activity.appDetails.pkg
							.equals(packageName)) {
				continue;
			}
			// Status values other than 16 and 8 leave the state unchanged.
			if (status == 16) {
				if (AppPackageUtil.isPackageInstalled(context,
						receiver.activity.appDetails.pkg)) {
					receiver.activity.state = 9;
				} else {
					receiver.activity.state = 0;
				}
				receiver.activity.progressBar.expand();
				DetailActivity.showButtonState(receiver.activity,
						receiver.activity.state);
			} else if (status == 8) {
				String mediaType = data
						.getString(data
								.getColumnIndexOrThrow("media_type"));
				boolean isApk = false;
				// Only these two media types count as an APK; other rows with status 8 change
				// nothing.
				if (mediaType
						.equals("application/vnd.android.package-archive")
						|| mediaType
								.equals("application/octet-stream")){
					isApk = true;
				}
				if (isApk) {
					// For example, online with the package already installed gives state 2; online
					// and not installed gives 5.
					if (AndroidApplication.instance.isOnline()) {
						if (AppPackageUtil.isPackageInstalled(context,
								receiver.activity.appDetails.pkg)) {
							receiver.activity.state = 2;
						} else {
							receiver.activity.state = 5;
						}
					} else {
						if (AppPackageUtil.isPackageInstalled(context,
								receiver.activity.appDetails.pkg)) {
							receiver.activity.state = 9;
						} else {
							receiver.activity.state = 0;
						}

					}
					receiver.activity.progressBar
							.setMax(receiver.activity.progressBar
									.getMax());
					// Progress is refreshed before the button is redrawn with the new state.
					DetailActivity
							.postProgressRefresh(receiver.activity);
					DetailActivity.showButtonState(receiver.activity,
							receiver.activity.state);
					
				}
			}
		}
	}
}
