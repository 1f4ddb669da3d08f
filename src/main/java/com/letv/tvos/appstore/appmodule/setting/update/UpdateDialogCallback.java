/*
 * Handles the three actions of the update dialog for one grid item, working on the activity's
 * lists and the view holder it was created with. Update checks network, then space, then signature
 * before queueing a download. A status click launches the installed app. Ignore records the
 * version as ignored, removes the package from the in-memory lists, the adapter and the update
 * table, and refreshes the count through the activity's handler.
 */
package com.letv.tvos.appstore.appmodule.setting.update;

import android.app.Dialog;
import android.widget.Toast;

import com.letv.tvos.appstore.AndroidApplication;
import com.letv.tvos.appstore.R;
import com.letv.tvos.appstore.constants.AppConstants;
import com.letv.tvos.appstore.application.database.dao.IgnoreAppDao;
import com.letv.tvos.appstore.application.database.dao.UpdateAppDao;
import com.letv.tvos.appstore.application.util.AppPackageUtil;
import com.letv.tvos.appstore.application.util.AppUtils;
import com.letv.tvos.appstore.application.util.BadgeUpdater;
import com.letv.tvos.appstore.application.util.DeviceUtil;
import com.letv.tvos.appstore.application.util.DownloadHelper;
import com.letv.tvos.appstore.application.util.PackageSignatureUtil;
import com.letv.tvos.appstore.application.util.StatisticsUtil;
import com.letv.tvos.appstore.appmodule.basemodule.model.AppDetailsModel;
import com.letv.tvos.appstore.widget.ConfirmDialog;

import java.util.HashMap;
import java.util.List;

final class UpdateDialogCallback implements AppUpdateDialogListener {
    final AppUpdateActivity activity;
    final AppUpdateViewHolder tag;

    UpdateDialogCallback(AppUpdateActivity a, AppUpdateViewHolder t) {
        this.activity = a;
        this.tag = t;
    }

    @Override
    public final void onUpdateClick(Dialog updateDialog) {
        // The dialog closes before any check, so a failed check leaves only a toast or the
        // slimming dialog on screen.
        updateDialog.dismiss();
        if (DeviceUtil.isNetworkConnected(activity)) {
            // Only this app's size is checked, unlike update-all, which sums every valid app.
            if (!AppUtils.hasEnoughDataSpace(tag.model.size)) {
                if (activity != null && !activity.isFinishing()) {
                    ConfirmDialog slimmingDialog = new ConfirmDialog(activity, true, "",
                            activity.getString(R.string.reminder),
                            activity.getString(R.string.no_space),
                            activity.getString(R.string.go_slimming),
                            activity.getString(R.string.ignore));
                    slimmingDialog.setListener(new DialogSlimmingListener(this, slimmingDialog));
                    slimmingDialog.show();
                }
            } else {
                String sign = PackageSignatureUtil.getAppSignature(activity, tag.model.pkg);
                String localsignMd5 = AppUtils.md5(sign);
                boolean signatureValid = PackageSignatureUtil.checkSignature(activity, tag.model.pkg,
                        tag.model.name, localsignMd5, tag.model.signMd5);
                // An MD5 mismatch between the installed signature and the expected signMd5 blocks
                // the update with a toast, and nothing is queued.
                if (!signatureValid) {
                    Toast.makeText(activity, activity.getResources().getString(R.string.sign_not_same), Toast.LENGTH_SHORT).show();
                } else {
                    DownloadHelper downloadHelper1 = DownloadHelper.getInstance(activity);
                    downloadHelper1.enqueueDownload(activity, tag.model.pkg, tag.model.name,
                            tag.model.downloadUrl, tag.model.versionCode + "",
                            AppConstants.typeTwo, "from_update_page_update");
                }
            }
        } else {
            Toast.makeText(activity, activity.getResources().getString(R.string.network_exception), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public final void onStatusClick(Dialog dialog, int dialogStatus) {
        // Only status 1 reacts; for any other status the dialog stays open and nothing happens.
        if (dialogStatus == 1) {
            dialog.dismiss();
            if (DeviceUtil.isNetworkConnected(activity)) {
                AppPackageUtil.getInstance().launchApp(activity, tag.model.pkg);
            } else {
                Toast.makeText(activity, activity.getResources().getString(R.string.network_exception), Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public final void onIgnoreClick(Dialog dialog) {
        dialog.dismiss();
        // The ignore is stored together with the current version code.
        IgnoreAppDao.addIgnoredApp(activity, tag.model.pkg, tag.model.versionCode);
        // Removing the package from both updateList and updatingPackages stops later cursor passes
        // from tracking it.
        activity.updateList.remove(tag.model);
        activity.updatingPackages.remove(tag.model.pkg);
        if (activity.downloadingApps != null) {
            activity.downloadingApps.remove(tag.model.pkg);
        }
        if (activity.adapter != null) {
            activity.adapter.setModels(activity.updateList);
            activity.adapter.notifyDataSetChanged();
        }
        // The application's list is trimmed too, because UpdateHandler counts that list rather
        // than updateList.
        List<AppDetailsModel> appList = AndroidApplication.instance.getAppDetails();
        appList.remove(tag.model);
        UpdateAppDao.deleteUpdateApp(activity, tag.model.pkg);
        // After 20 ms, message 1 recounts the updates and rebinds the adapter.
        this.activity.uiHandler.sendEmptyMessageDelayed(1, 20L);
        BadgeUpdater.sendBadgeUpdate();

        // Focus moves to the update-all area, since the ignored item's view leaves the grid after
        // the adapter refresh.
        activity.updateAllLayout.requestFocus();
        activity.updateAllLayout.requestFocusFromTouch();
        HashMap<String, String> ignoreMap = new HashMap<String, String>();
        ignoreMap.put("packageName", tag.model.pkg);
        ignoreMap.put("name", tag.model.name);
        StatisticsUtil.trackEvent(activity, "ignore_update", ignoreMap);
    }
}
