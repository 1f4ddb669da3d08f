/*
 * Broadcast receiver for the store's download-complete action. It reads the download id from the
 * intent and starts an asynchronous query for that one download on the activity's client. The
 * resulting cursor is then handled by the activity.
 */
package com.letv.tvos.appstore.appmodule.setting.update;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.letv.tvos.downloadprovider.DownloadQuery;

final class DownloadCompleteReceiver2 extends BroadcastReceiver {
	final AppUpdateActivity activity;

	DownloadCompleteReceiver2(AppUpdateActivity activity){
		this.activity=activity;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		if (intent.getAction().equals("com.letv.tvos.appstore.DOWNLOAD_COMPLETE")) {
			long id = intent.getLongExtra("extra_download_id", -1);
			// A missing id extra yields the default -1, so no query is started.
			if (id != -1) {
				DownloadQuery query = new DownloadQuery().setFilterById(id);
				activity.downloadClient.queryAsync(query,new DownloadCompleteCallback(this));
			}
		}

	}

}
