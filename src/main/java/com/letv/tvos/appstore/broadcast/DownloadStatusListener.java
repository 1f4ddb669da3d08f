/*
 * Handles the result of a download-table query by reading each row's status and its package and
 * app name. A failed row (16) is reported as a failure event. A finished row (8) holding an apk is
 * reported as a success and then installed: quietly when the application reports it is online,
 * through installApk otherwise. The package is recorded in the matching list. The cursor is closed
 * after the last row.
 */
package com.letv.tvos.appstore.broadcast;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.letv.tvos.appstore.AndroidApplication;
import com.letv.tvos.appstore.application.util.AppPackageUtil;
import com.letv.tvos.appstore.application.util.DownloadHelper;
import com.letv.tvos.appstore.application.util.PackageRecord;
import com.letv.tvos.appstore.application.util.StatisticsUtil;
import com.letv.tvos.downloadprovider.DownloadManager;
import com.letv.tvos.downloadprovider.DownloadQueryCallback;

import java.util.HashMap;

/**
 * 下载结束: a finished apk is installed, quietly when the system installer takes the quiet
 * broadcast, else through the installer screen; a failed download is reported.
 */
final class DownloadStatusListener implements DownloadQueryCallback {

	final DownloadCompleteBroadcastReciver receiver;
	final Context context;

	DownloadStatusListener(DownloadCompleteBroadcastReciver receiver, Context context) {
		this.receiver = receiver;
		this.context = context;
	}

	@Override
	public void onQueryComplete(DownloadManager manager, Cursor cursor) {
		while (cursor.moveToNext()) {
			int status = cursor.getInt(cursor.getColumnIndexOrThrow("status"));
			String userId = cursor.getString(cursor.getColumnIndexOrThrow("user_id"));
			// Both the package and the app name are parsed from the row's user_id column.
			String packageName = DownloadHelper.parsePackageName(userId);
			String appName = DownloadHelper.parseAppName(userId);
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("packageName", packageName);
			map.put("name", appName);
			// Any status other than 16 or 8 is passed over.
			if (status == 16) {
				StatisticsUtil.trackEvent(context, "letv_appstore_app_down_failed", map);
			} else if (status == 8) {
				String mediaType = cursor.getString(cursor.getColumnIndexOrThrow("media_type"));
				// only an apk (or a plain binary) is handed to the installer
				if (!"application/vnd.android.package-archive".equals(mediaType)
						&& !"application/octet-stream".equals(mediaType)) {
					// Other finished files are neither reported nor installed.
					continue;
				}
				StatisticsUtil.trackEvent(context, "letv_appstore_app_down_success", map);
				String localUri = cursor.getString(cursor.getColumnIndexOrThrow("local_uri"));
				PackageRecord record = new PackageRecord();
				record.setLabel(packageName);
				record.setPath(appName);
				if (AndroidApplication.instance.isOnline()) {
					// A false return leaves the package unrecorded.
					if (AppPackageUtil.quietInstall(context, localUri, packageName, appName)) {
						AppPackageUtil.getInstance().addQuietInstall(packageName, record);
					}
				} else {
					// The local URI is turned into a file path for the installer.
					AppPackageUtil.installApk(context, Uri.parse(localUri).getPath(), packageName, appName);
					AppPackageUtil.getInstance().addNotQuietInstall(packageName, record);
				}
			}
		}
		// Rows that continue early still end up here, since the close comes after the loop.
		cursor.close();
	}
}
