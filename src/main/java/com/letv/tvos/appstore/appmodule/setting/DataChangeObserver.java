package com.letv.tvos.appstore.appmodule.setting;

import android.database.DataSetObserver;

final class DataChangeObserver extends DataSetObserver {
    final AppInstallFragment fragment;

    private DataChangeObserver(AppInstallFragment appInstallFragment) {
        fragment = appInstallFragment;
    }

    DataChangeObserver(AppInstallFragment appInstallFragment, byte unused) {
        this(appInstallFragment);
    }

    @Override
    public final void onChanged() {
        fragment.queryDownloads();
    }
}
