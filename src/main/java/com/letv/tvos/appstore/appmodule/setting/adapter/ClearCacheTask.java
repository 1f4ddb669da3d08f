/*
 * Calls ManagedAppAdapter.loadPackageSize for one package and one row on an AsyncTask worker
 * thread. The params are ignored and the result is always null.
 */
package com.letv.tvos.appstore.appmodule.setting.adapter;

import android.os.AsyncTask;

final class ClearCacheTask extends AsyncTask {
    ClearCacheTask(ManagedAppAdapter manager2, String packageName2, AppViewHolder holder2) {
        manager = manager2;
        packageName = packageName2;
        holder = holder2;
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        manager.loadPackageSize(packageName, holder);
        return null;
    }

    final ManagedAppAdapter manager;
    final String packageName;
    final AppViewHolder holder;
}
