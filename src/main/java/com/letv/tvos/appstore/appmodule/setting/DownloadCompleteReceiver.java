/*
 * Listens for the download-complete broadcast and, when it carries a download id, queries that
 * single download through the fragment's DownloadManager, passing the result to
 * DownloadCompleteHandler.
 */
package com.letv.tvos.appstore.appmodule.setting;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.letv.tvos.downloadprovider.DownloadQuery;

final class DownloadCompleteReceiver extends BroadcastReceiver {
    final AppInstallFragment fragment;

    DownloadCompleteReceiver(AppInstallFragment appInstallFragment) {
        fragment = appInstallFragment;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals("com.letv.tvos.appstore.DOWNLOAD_COMPLETE")) {
            // -1 is the default when the extra is absent, and such broadcasts are ignored.
            long did = intent.getLongExtra("extra_download_id", -1);
            if (did != -1) {
                fragment.downloadManager.queryAsync(new DownloadQuery().setFilterById(did), new DownloadCompleteHandler(this));
            }
        }
    }
}
