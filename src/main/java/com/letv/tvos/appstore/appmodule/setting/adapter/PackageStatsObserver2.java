/*
 * Receives package size results through the IPackageStatsObserver binder callback and hands them
 * to UpdateSizeRunnable on the UI thread. The succeeded flag is not checked, and the size view's
 * context must be an Activity for the cast to work.
 */
package com.letv.tvos.appstore.appmodule.setting.adapter;

import android.app.Activity;
import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageStats;

final class PackageStatsObserver2 extends IPackageStatsObserver.Stub {

    public PackageStatsObserver2(ManagedAppAdapter manager2, AppViewHolder holder2) {
        manager = manager2;
        holder = holder2;
    }

    @Override
    public final void onGetStatsCompleted(PackageStats stats, boolean succeeded) {
        ((Activity) holder.appSize.getContext()).runOnUiThread(new UpdateSizeRunnable(this, stats));
    }

    AppViewHolder holder;
    final ManagedAppAdapter manager;
}
