/*
 * Query callback for UpdateFragment that hands the resulting cursor straight to
 * UpdateFragment.updateDownloadingApps; it holds no state beyond the fragment reference.
 */
package com.letv.tvos.appstore.appmodule.setting.update;

import android.database.Cursor;

import com.letv.tvos.downloadprovider.DownloadManager;
import com.letv.tvos.downloadprovider.DownloadQueryCallback;

final class InitialQueryCallback implements DownloadQueryCallback {
    final UpdateFragment fragment;

    InitialQueryCallback(UpdateFragment f) {
        this.fragment = f;
    }

    @Override
    public final void onQueryComplete(DownloadManager manager, Cursor cursor) {
        UpdateFragment.updateDownloadingApps(this.fragment, cursor);
    }
}
