/*
 * Receives the asynchronous result of the single-download query that SubjectDetailDownloadReceiver
 * starts, and hands the cursor to the detail activity's handleDownloadCursor.
 */
package com.letv.tvos.appstore.appmodule.subject;

import android.database.Cursor;

import com.letv.tvos.downloadprovider.DownloadManager;
import com.letv.tvos.downloadprovider.DownloadQueryCallback;

final class DownloadCursorCallback implements DownloadQueryCallback {
    final SubjectDetailDownloadReceiver receiver;

    DownloadCursorCallback(SubjectDetailDownloadReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public final void onQueryComplete(DownloadManager manager, Cursor cursor) {
        // The finally block closes the cursor even if handling throws, so the activity must not
        // keep the cursor after the call returns.
        try {
            receiver.activity.handleDownloadCursor(cursor);
        } finally {
            cursor.close();
        }
    }
}
