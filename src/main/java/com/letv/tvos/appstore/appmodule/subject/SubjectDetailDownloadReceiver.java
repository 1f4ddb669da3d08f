/*
 * On the app store's download-complete broadcast, reads the download id and starts an asynchronous
 * query for that one download through the detail activity's downloadManager.
 * DownloadCursorCallback then passes the resulting cursor back to the activity.
 */
package com.letv.tvos.appstore.appmodule.subject;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.letv.tvos.downloadprovider.DownloadQuery;

final class SubjectDetailDownloadReceiver extends BroadcastReceiver {

    final SpecialSubjectDetailActivity activity;

    SubjectDetailDownloadReceiver(SpecialSubjectDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals("com.letv.tvos.appstore.DOWNLOAD_COMPLETE")) {
            long downloadId = intent.getLongExtra("extra_download_id", -1L);
            // -1 is the default when the extra is missing, so such broadcasts are dropped without
            // querying.
            if (downloadId != -1) {
                DownloadQuery query = new DownloadQuery().setFilterById(downloadId);
                activity.downloadManager.queryAsync(query, new DownloadCursorCallback(this));
            }
        }
    }
}
