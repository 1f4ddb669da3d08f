/*
 * Content observer that asks UpdateFragment to re-query its downloading apps on every change
 * notification, whatever selfChange reports.
 */
package com.letv.tvos.appstore.appmodule.setting.update;

import android.database.ContentObserver;
import android.os.Handler;

final class UpdateContentObserver extends ContentObserver {
    final UpdateFragment fragment;

    public UpdateContentObserver(UpdateFragment f) {
        // A Handler made here binds onChange delivery to the constructing thread's looper.
        super(new Handler());
        this.fragment = f;
    }

    @Override
    public final void onChange(boolean selfChange) {
        UpdateFragment.requestDownloadingApps(this.fragment);
    }
}
