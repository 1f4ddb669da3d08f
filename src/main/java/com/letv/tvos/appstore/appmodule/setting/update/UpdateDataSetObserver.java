/*
 * Data set observer that re-queries the fragment's downloading apps each time the watched data
 * changes; invalidation keeps the default no-op.
 */
package com.letv.tvos.appstore.appmodule.setting.update;

import android.database.DataSetObserver;

final class UpdateDataSetObserver extends DataSetObserver {
    final UpdateFragment fragment;

    UpdateDataSetObserver(UpdateFragment f) {
        this.fragment = f;
    }

    @Override
    public final void onChanged() {
        UpdateFragment.requestDownloadingApps(this.fragment);
    }
}
