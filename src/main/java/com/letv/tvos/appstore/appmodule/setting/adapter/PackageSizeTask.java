/*
 * Runs MyAppAdapter.loadPackageSize for one package and holder on an AsyncTask background thread,
 * keeping the reflective call off the UI thread.
 */
package com.letv.tvos.appstore.appmodule.setting.adapter;

import android.os.AsyncTask;

final class PackageSizeTask extends AsyncTask {
    final MyAppAdapter adapter;
    final MyAppViewHolder holder;
    final String pkg;

    PackageSizeTask(MyAppAdapter adapter, String pkg, MyAppViewHolder holder) {
        this.adapter = adapter;
        this.pkg = pkg;
        this.holder = holder;
    }

    @Override
    protected final Object doInBackground(Object[] objArr) {
        // The result is always null; the size reaches the UI only through the observer callback.
        this.adapter.loadPackageSize(this.pkg, this.holder);
        return null;
    }
}
