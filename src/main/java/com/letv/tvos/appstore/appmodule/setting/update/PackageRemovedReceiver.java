/*
 * Handles a broadcast carrying a packageName extra. It drops that package from the fragment's
 * download map and update list and refreshes the manager screen when tab 1 is showing. It then
 * closes an update dialog open for the same package and posts message 1 to the fragment's handler
 * after 20 ms.
 */
package com.letv.tvos.appstore.appmodule.setting.update;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.letv.tvos.appstore.appmodule.basemodule.model.AppDetailsModel;
import com.letv.tvos.appstore.appmodule.setting.AppManageActivity;

final class PackageRemovedReceiver extends BroadcastReceiver {
    final UpdateFragment fragment;

    PackageRemovedReceiver(UpdateFragment f) {
        this.fragment = f;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        String packageNameReceive = intent.getStringExtra("packageName");

        // An empty or missing package name makes the whole broadcast a no-op.
        if (!TextUtils.isEmpty(packageNameReceive)) {
            if (fragment.downloadingApps != null
                    && this.fragment.downloadingApps.containsKey(packageNameReceive)) {
                fragment.downloadingApps.remove(packageNameReceive);
            }
            // The list holds app models, so the entry is found by its package name.
            if (fragment.updateApps != null) {
                for (AppDetailsModel model : fragment.updateApps) {
                    if (packageNameReceive.equals(model.pkg)) {
                        fragment.updateApps.remove(model);
                        // Stopping right after the removal keeps the for-each loop from continuing
                        // over the modified list, and removes only the first matching model.
                        break;
                    }
                }
            }

            int currentTabIndex = -1;

            // The index stays -1 when the host is not AppManageActivity, so the cast below is
            // reached only when the host is that class and its index is 1.
            if (fragment.getActivity() instanceof AppManageActivity) {
                currentTabIndex = (((AppManageActivity) fragment.getActivity()).getCurrentTabIndex());
            }
            if ((currentTabIndex != -1) && currentTabIndex == 1) {
                ((AppManageActivity) fragment.getActivity()).notifyInputModeChanged();
            }

            if (fragment.updateDialog != null
                    && fragment.updateDialog.isShowing()
                    && this.fragment.updateDialog.getPackageName().equals(packageNameReceive)) {
                fragment.updateDialog.dismiss();
            }

            // Message 1 is handled by the fragment's handler 20 ms later, after this receiver
            // returns.
            fragment.handler.sendEmptyMessageDelayed(1, 20L);
        }
    }
}
