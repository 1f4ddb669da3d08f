/*
 * Content observer on the download cursor that reruns the fragment's download query on each
 * change.
 */
package com.letv.tvos.appstore.appmodule.setting;

import android.database.ContentObserver;
import android.os.Handler;

final class DownloadContentObserver extends ContentObserver {

    final AppInstallFragment fragment;

    public DownloadContentObserver(AppInstallFragment appInstallFragment) {
        // new Handler() binds to the creating thread's looper, which is where onChange is
        // delivered.
        super(new Handler());
        fragment = appInstallFragment;
    }

    @Override
    public final void onChange(boolean selfChange) {
        fragment.queryDownloads();
    }
}
