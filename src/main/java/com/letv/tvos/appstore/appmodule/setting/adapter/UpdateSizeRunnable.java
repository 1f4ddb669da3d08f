/*
 * Writes a package's total size into a row's size text on the UI thread, using the holder kept by
 * the observer that received the stats.
 */
package com.letv.tvos.appstore.appmodule.setting.adapter;

import android.content.pm.PackageStats;
import android.text.format.Formatter;

final class UpdateSizeRunnable implements Runnable {
    UpdateSizeRunnable(PackageStatsObserver2 packageStatsObserver2, PackageStats stats2) {
        observer = packageStatsObserver2;
        stats = stats2;
    }

    @Override
    public final void run() {
        // 只在视图仍对应该应用时更新大小
        String tag = (String) observer.holder.appSize.getTag();
        if (tag.equals(stats.packageName)) {
            // Adds the cache, code and data sizes in bytes, e.g. 1,048,576 + 2,097,152 + 524,288 =
            // 3,670,016. Formatter then turns the total into a short string with a unit suffix.
            long size = stats.cacheSize + stats.codeSize + stats.dataSize;
            String fileSizeFormat = Formatter.formatFileSize(observer.holder.appSize.getContext(), size);

            observer.holder.appSize.setText(fileSizeFormat);
        }
    }

    final PackageStatsObserver2 observer;
    final PackageStats stats;
}
