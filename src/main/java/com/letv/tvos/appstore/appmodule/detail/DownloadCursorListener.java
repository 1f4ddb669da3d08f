/*
 * Reads the rows of a download-provider query and keeps the detail screen's button state and
 * progress in line with the row for this app. The activity's downloadManager turns each row's
 * user_id into a package name, and only rows whose name equals appDetails.pkg are acted on.
 * Statuses 1, 2 and 4 each move activity.state within their own set of values. The value chosen
 * depends on whether the package is installed, checkPurchased, the installed version code and
 * whether total_size is -1. If no row matches, postProgressRefresh is called.
 */
package com.letv.tvos.appstore.appmodule.detail;

import android.database.Cursor;

import com.letv.tvos.appstore.application.util.AppPackageUtil;
import com.letv.tvos.downloadprovider.DownloadManager;
import com.letv.tvos.downloadprovider.DownloadQueryCallback;

final class DownloadCursorListener implements DownloadQueryCallback {
	final DetailActivity activity;

	DownloadCursorListener(DetailActivity activity) {
		this.activity = activity;
	}

	public final void onQueryComplete(
			DownloadManager paramDownloadManager,
			Cursor paramCursor) {
		// Set by any matching row; only its final value decides the fallback after the loop.
		boolean isFindPkgName = false;
		DetailActivity localDetailActivity = this.activity;
		// Every row is read, so if several rows match, each one updates state in turn and the last
		// one wins.
		while (paramCursor.moveToNext()) {
			String userId = paramCursor.getString(paramCursor
					.getColumnIndexOrThrow("user_id"));
			int status = paramCursor.getInt(paramCursor
					.getColumnIndexOrThrow("status"));
			String packageName = activity.downloadManager
					.parsePackageName(userId);

			long longTotalBytes = paramCursor.getLong(paramCursor
					.getColumnIndexOrThrow("total_size"));
			long longCurrentBytes = paramCursor.getLong(paramCursor
					.getColumnIndexOrThrow("bytes_so_far"));

			if ((localDetailActivity != null)
					&& (packageName != null)
					&& (packageName.equals(this.activity.appDetails.pkg))) {
				isFindPkgName = true;
				switch (status) {
				case 1:
					// Skipped when state is already 7 or 6, so showButtonState only runs on a move
					// into this pair.
					if ((this.activity.state != 7)
							&& (this.activity.state != 6)) {
						if ((AppPackageUtil.isPackageInstalled(
								localDetailActivity,
								this.activity.appDetails.pkg))
								&& (DetailActivity.checkPurchased(this.activity,
										this.activity.appDetails.pkg))) {
							this.activity.state = 7;
						} else {
							this.activity.state = 6;
						}
						DetailActivity.showButtonState(this.activity, this.activity.state);
					}
					break;
				case 2:
					// Entered unless state is 1 or 4, or state is 7 or 6 while total_size is still
					// -1.
					if ((this.activity.state != 1)
							&& (this.activity.state != 4)
							&& ((this.activity.state != 7) || (longTotalBytes != -1L))
							&& ((this.activity.state != 6) || (longTotalBytes != -1L))) {
						boolean isInstall = AppPackageUtil.isPackageInstalled(
								this.activity, this.activity.appDetails.pkg);
						int version = AppPackageUtil.getVersionCodeOf(
								localDetailActivity, this.activity.appDetails.pkg);
						// Installed with appDetails.versionCode 6 over installed 5 gives 7 when
						// total_size is -1, else 4. If versionCode is not higher, state is kept
						// but showButtonState still runs.
						if (isInstall) {
							if (this.activity.appDetails.versionCode > version) {
								if (longTotalBytes == -1L) {
									this.activity.state = 7;
								} else {
									this.activity.state = 4;
								}
							}
						} else if (longTotalBytes == -1L) {
							this.activity.state = 6;
						} else {
							this.activity.state = 1;
						}
						DetailActivity.showButtonState(this.activity, this.activity.state);
					}
					// Progress is pushed for every matching status-2 row, even when the guard
					// above skipped the state update.
					DetailActivity.updateDownloadProgress(this.activity, longTotalBytes,
							longCurrentBytes);
					break;
				case 4:
					// Same pattern as status 1, but with 10 and 11, and the byte counts are also
					// pushed.
					if ((this.activity.state != 10)
							&& (this.activity.state != 11)) {
						if ((AppPackageUtil.isPackageInstalled(
								localDetailActivity,
								this.activity.appDetails.pkg))
								&& (DetailActivity.checkPurchased(this.activity,
										this.activity.appDetails.pkg))) {
							this.activity.state = 10;
						} else {
							this.activity.state = 11;
						}
						DetailActivity.showButtonState(this.activity, this.activity.state);
					}
					DetailActivity.updateDownloadProgress(this.activity, longTotalBytes,
							longCurrentBytes);
					break;
				}
			}
		}
		// If no row matches this app's package, postProgressRefresh is called.
		if (!isFindPkgName)
			DetailActivity.postProgressRefresh(localDetailActivity);
	}
}
