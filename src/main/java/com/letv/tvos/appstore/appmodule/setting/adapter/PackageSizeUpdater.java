/*
 * Runs on the UI thread after a size query completes and writes the app's total size into the
 * holder's size label.
 */
package com.letv.tvos.appstore.appmodule.setting.adapter;

import android.content.pm.PackageStats;
import android.text.format.Formatter;

final class PackageSizeUpdater implements Runnable {
    final PackageStatsObserver observer;
    final PackageStats stats;

    PackageSizeUpdater(PackageStatsObserver observer, PackageStats stats) {
        this.observer = observer;
        this.stats = stats;
    }

    @Override
    public final void run() {
        // Skips stale results: if the recycled label is now tagged with another package, nothing
        // is written.
        if (((String) this.observer.holder.sizeView.getTag()).equals(this.stats.packageName)) {
            // Total is cache + code + data; for example 1,000,000 + 2,000,000 + 500,000 gives
            // 3,500,000 bytes, formatted for the locale.
            this.observer.holder.sizeView.setText(Formatter.formatFileSize(this.observer.holder.sizeView.getContext(), (this.stats.cacheSize + this.stats.codeSize) + this.stats.dataSize));
        }
    }
}
