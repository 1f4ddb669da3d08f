/*
 * Handles the store's own download-complete broadcast: it reads the download id from the intent
 * and starts an asynchronous query on the shared download manager for that one id. The query
 * result is handled by a DownloadStatusListener that is given this receiver and the context.
 */
package com.letv.tvos.appstore.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.letv.tvos.appstore.AndroidApplication;
import com.letv.tvos.appstore.application.util.DownloadHelper;
import com.letv.tvos.downloadprovider.DownloadQuery;

/**
 * Reciver of complete download
 *
 */
public class DownloadCompleteBroadcastReciver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals("com.letv.tvos.appstore.DOWNLOAD_COMPLETE")) {
            // -1 is both the default for a missing extra and the skip marker, so a broadcast
            // without a download id triggers no query.
            long downloadId = intent.getLongExtra("extra_download_id", -1);
            if (downloadId != -1) {
                DownloadHelper.getInstance(AndroidApplication.instance).getDownloadManager().queryAsync(new DownloadQuery().setFilterById
                        (downloadId), new DownloadStatusListener(this, context));
            }
        }
    }
}
