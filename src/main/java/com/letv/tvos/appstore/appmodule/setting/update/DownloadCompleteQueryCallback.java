/*
 * Receives the result of the by-id query that DownloadCompleteReceiver starts and passes the
 * cursor to UpdateFragment.updateDownloadingApps for that receiver's fragment.
 */
package com.letv.tvos.appstore.appmodule.setting.update;

import android.database.Cursor;

import com.letv.tvos.downloadprovider.DownloadManager;
import com.letv.tvos.downloadprovider.DownloadQueryCallback;

final class DownloadCompleteQueryCallback implements DownloadQueryCallback {
    final DownloadCompleteReceiver receiver;

    DownloadCompleteQueryCallback(DownloadCompleteReceiver r) {
        this.receiver = r;
    }

    @Override
    public final void onQueryComplete(DownloadManager manager, Cursor cursor) {
        UpdateFragment.updateDownloadingApps(receiver.fragment, cursor);
    }
}
