/*
 * Data set observer on the fragment's download cursor; any change reruns the fragment's
 * asynchronous download query.
 */
package com.letv.tvos.appstore.appmodule.setting;

import android.database.DataSetObserver;

final class DataChangeObserver extends DataSetObserver {
    final AppInstallFragment fragment;

    DataChangeObserver(AppInstallFragment appInstallFragment) {
        fragment = appInstallFragment;
    }

    @Override
    public final void onChanged() {
        fragment.queryDownloads();
    }
}
