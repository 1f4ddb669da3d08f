/*
 * On the download-complete broadcast, reads the finished download's id and queries that single
 * download asynchronously through the fragment's download client. The result goes to
 * DownloadCompleteQueryCallback.
 */
package com.letv.tvos.appstore.appmodule.setting.update;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.letv.tvos.downloadprovider.DownloadQuery;

final class DownloadCompleteReceiver extends BroadcastReceiver {
    final UpdateFragment fragment;

    DownloadCompleteReceiver(UpdateFragment f) {
        this.fragment = f;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action.equals("com.letv.tvos.appstore.DOWNLOAD_COMPLETE")) {
            long id = intent.getLongExtra("extra_download_id", -1L);
            // -1 is the default returned when the extra is missing, so intents without an id are
            // ignored.
            if (id != -1L) {
                DownloadQuery downloadQuery = new DownloadQuery().setFilterById(id);
                this.fragment.downloadClient.queryAsync(downloadQuery, new DownloadCompleteQueryCallback(this));
            }
        }
    }
}
