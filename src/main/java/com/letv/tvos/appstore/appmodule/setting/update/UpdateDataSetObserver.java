package com.letv.tvos.appstore.appmodule.setting.update;

import android.database.DataSetObserver;

final class UpdateDataSetObserver extends DataSetObserver {
    final UpdateFragment fragment;

    private UpdateDataSetObserver(UpdateFragment f) {
        this.fragment = f;
    }

    /**
     * The byte argument is ignored.
     */
    UpdateDataSetObserver(UpdateFragment f, byte b) {
        this(f);
    }

    @Override
    public final void onChanged() {
        UpdateFragment.requestDownloadingApps(this.fragment);
    }
}
