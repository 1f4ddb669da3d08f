/*
 * Handles a quiet-install failure broadcast from the store's own install path. It asks
 * AppPackageUtil for the failed package name in the intent and, when there is one, drops its
 * quiet-install record, cached download info and downloads, so the package is no longer tracked as
 * installing.
 */
package com.letv.tvos.appstore.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.letv.tvos.appstore.application.util.AppPackageUtil;
import com.letv.tvos.appstore.application.util.DownloadHelper;

public class LetvStoreQuietInstallReceiver extends BroadcastReceiver {

    public LetvStoreQuietInstallReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String packageName = AppPackageUtil.getInstance().getFailedPackageName(intent);
        // With no package name from the intent, no state is touched.
        if (packageName != null) {
            AppPackageUtil.getInstance().removeQuietInstall(packageName);
            DownloadHelper.getInstance(context).getDownloadManager().getAppInfos().remove(packageName);
            DownloadHelper.getInstance(context).removeDownloadsByPackage(context, packageName);
        }
    }
}
