/*
 * Passes the cursor from a finished download query straight to
 * SpecialSubjectDetailActivity.handleDownloadCursor, which does all the processing; the
 * DownloadManager argument is ignored.
 */
package com.letv.tvos.appstore.appmodule.subject;

import android.database.Cursor;

import com.letv.tvos.downloadprovider.DownloadManager;
import com.letv.tvos.downloadprovider.DownloadQueryCallback;

final class SpecialSubjectDownloadObserver implements DownloadQueryCallback {
    final SpecialSubjectDetailActivity activity;

    SpecialSubjectDownloadObserver(SpecialSubjectDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onQueryComplete(DownloadManager downloadManager, Cursor cursor) {
        this.activity.handleDownloadCursor(cursor);
    }
}
