/*
 * Callback passed to getPackageSizeInfo. It moves each result to the UI thread through the size
 * view's context, which must be an Activity or the cast fails. The succeeded flag is not checked.
 */
package com.letv.tvos.appstore.appmodule.setting.adapter;

import android.app.Activity;
import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageStats;

final class PackageStatsObserver extends IPackageStatsObserver.Stub {
    final MyAppAdapter adapter;
    MyAppViewHolder holder;

    public PackageStatsObserver(MyAppAdapter adapter, MyAppViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public final void onGetStatsCompleted(PackageStats pStats, boolean succeeded) {
        ((Activity) this.holder.sizeView.getContext()).runOnUiThread(new PackageSizeUpdater(this, pStats));
    }
}
