/*
 * Receives the result of a download query and resumes the downloads whose status is 4. It first
 * shows a toast with the total row count. A first cursor pass caches each row's
 * package-to-file-name pair and counts the status-4 rows. A second pass collects their ids into an
 * array of that size, which is handed to resumeDownloads in one call.
 */
package com.letv.tvos.appstore;

import android.database.Cursor;

import com.letv.tvos.appstore.application.util.DownloadHelper;
import com.letv.tvos.downloadprovider.DownloadManager;
import com.letv.tvos.downloadprovider.DownloadQueryCallback;

final class UnfinishedDownloadCallback implements DownloadQueryCallback {

	final MainActivity activity;

	UnfinishedDownloadCallback(MainActivity mainActivity) {
		this.activity = mainActivity;
	}

	@Override
	public final void onQueryComplete(DownloadManager paramDownloadManager, Cursor paramCursor) {

		// The count shown includes every row, not just the status-4 rows that are resumed.
		if (paramCursor.getCount() > 0) {
			this.activity.showToast(this.activity.getResources().getString(
					R.string.continue_to_the_last_unfinished)
					+ paramCursor.getCount()
					+ this.activity.getResources().getString(R.string.task));

		}

		int num = 0;
		String userId;
		String pkg;
		String fileName;
		int status;
		int i;

		// This pass starts from the cursor's current position, so it covers every row only if the
		// cursor begins before the first one.
		while (paramCursor.moveToNext()) {
			status = paramCursor.getInt(paramCursor
					.getColumnIndexOrThrow("status"));
			userId = paramCursor.getString(paramCursor
					.getColumnIndexOrThrow("user_id"));
			DownloadHelper.getInstance(activity.getApplicationContext());
			pkg = DownloadHelper.parsePackageName(userId);
			DownloadHelper.getInstance(activity.getApplicationContext());
			fileName = DownloadHelper.parseFileName(userId);

			// Both names come from the row's user_id string, and each row's package key maps to
			// its file name.
			AndroidApplication.instance.getStringCache()
					.put(pkg, fileName);
			if (status == 4) {
				num++;
			}
		}

		// collect the ids of all rows with status 4
		long[] arrayOfLong = new long[num];
		int j = 0;
		// Rewinds for the second pass. Both passes apply the same status test, so j never exceeds
		// num.
		paramCursor.moveToFirst();
		while (true) {
			// Resumes only when at least one id was collected, so a query with no status-4 rows
			// calls nothing.
			if (paramCursor.isAfterLast()) {
				if (arrayOfLong.length <= 0)
					break;

				DownloadHelper.getInstance(activity);
				DownloadHelper.getDownloadManager().resumeDownloads(arrayOfLong);

				break;
			}
			i = paramCursor.getInt(paramCursor
					.getColumnIndexOrThrow("status"));
			// Ids go in cursor order. For statuses 4, 2, 4, num is 2 and the array holds the ids
			// of the first and third rows.
			if (i == 4) {
				arrayOfLong[j] = paramCursor.getLong(paramCursor
						.getColumnIndexOrThrow("_id"));
				j++;
			}
			paramCursor.moveToNext();
		}
	}
}
