/*
 * Handles the buttons of the per-app update dialog, reading everything from the model of the one
 * list item it was built for. An update click checks the network, then free space, then whether
 * the installed package's signature MD5 matches the model's signMd5 before it enqueues a download;
 * low space opens a slimming prompt instead. The status click launches the app. The ignore click
 * stores the app as ignored, removes it from the fragment's lists and the application's list, and
 * schedules a delayed recount through the fragment's handler.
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
import com.letv.tvos.appstore.appmodule.setting.AppManageActivity;
import com.letv.tvos.appstore.widget.ConfirmDialog;

import java.util.HashMap;
import java.util.Map;

/**
 * One instance is created per dialog by UpdateFragment.showUpdateDialog, so the view holder, and
 * with it the model, stays fixed for the dialog's lifetime.
 */
final class UpdateDialogCallback2 implements AppUpdateDialogListener {

    final UpdateFragment fragment;
    final AppUpdateViewHolder viewHolder;

    UpdateDialogCallback2(UpdateFragment fragment, AppUpdateViewHolder viewHolder) {
        this.fragment = fragment;
        this.viewHolder = viewHolder;
    }

    @Override
    public final void onUpdateClick(Dialog dialog) {
        // The dialog is dismissed before any check, so it closes even when no download is started.
        dialog.dismiss();
        if (!DeviceUtil.isNetworkAvailable(fragment.getActivity())) {
            Toast.makeText(fragment.getActivity(),
                    fragment.getResources().getString(R.string.network_exception),
                    Toast.LENGTH_SHORT).show();
        } else if (AppUtils.hasEnoughDataSpace(viewHolder.model.size)) {
            // Reached only with network and with enough data space for the model's size; the
            // installed app's signature is hashed with MD5 and compared with the model's signMd5,
            // and a mismatch shows the sign_not_same toast instead of downloading.
            boolean checkSignature = PackageSignatureUtil.checkSignature(fragment.getActivity(),
                    viewHolder.model.pkg, viewHolder.model.name,
                    AppUtils.md5(PackageSignatureUtil.getAppSignature(fragment.getActivity(),
                            viewHolder.model.pkg)), viewHolder.model.signMd5);
            if (checkSignature) {
                // Uses the same arguments as the update-all path in UpdateFragment: the version
                // code as a string, AppConstants.typeTwo and the update-page source label.
                DownloadHelper
                        .getInstance(fragment.getActivity())
                        .enqueueDownload(
                                fragment.getActivity(),
                                viewHolder.model.pkg,
                                viewHolder.model.name,
                                viewHolder.model.downloadUrl,
                                viewHolder.model.versionCode + "",
                                AppConstants.typeTwo,
                                "from_update_page_update");
            } else {
                Toast.makeText(
                        fragment.getActivity(),
                        fragment.getResources().getString(
                                R.string.sign_not_same),
                        Toast.LENGTH_SHORT).show();
            }
        } else {

            // The space prompt is created only while the activity is attached and not finishing,
            // because the dialog is built on that activity.
            if (fragment.getActivity() != null && !fragment.getActivity().isFinishing()) {

                ConfirmDialog mSpaceDialog = new ConfirmDialog(fragment.getActivity(),
                        true, "",
                        fragment.getActivity().getString(R.string.reminder),
                        fragment.getActivity().getString(R.string.no_space),
                        fragment.getActivity().getString(R.string.go_slimming),
                        fragment.getActivity().getString(R.string.ignore));
                mSpaceDialog.setListener(new SlimmingDialogOwnerListener(this, mSpaceDialog));

                mSpaceDialog.show();
            }

        }
    }

    @Override
    public final void onStatusClick(Dialog dialog, int status) {
        // Only status 1 has an effect; any other value leaves the dialog open and does nothing.
        if (status == 1) {
            dialog.dismiss();
            if (!DeviceUtil.isNetworkAvailable(fragment.getActivity())) {
                Toast.makeText(fragment.getActivity(),
                        fragment.getResources().getString(R.string.network_exception),
                        Toast.LENGTH_SHORT).show();
            } else {
                // Starts the already installed package by its package name.
                AppPackageUtil.getInstance().launchApp(fragment.getActivity(),
                        viewHolder.model.pkg);
            }
        }
    }

    @Override
    public final void onIgnoreClick(Dialog dialog) {
        dialog.dismiss();
        // The package is stored together with its version code, so the ignore entry is tied to
        // this version.
        IgnoreAppDao.addIgnoredApp(fragment.getActivity(),
                viewHolder.model.pkg , viewHolder.model.versionCode);
        fragment.updateApps.remove(viewHolder.model);
        // updateDownloadingApps matches download rows against packageNames, so removing the
        // package stops its rows from being picked up on this page.
        fragment.packageNames.remove(viewHolder.model.pkg);
        // downloadingApps stays null until a matching download row has been seen, hence the check.
        if (fragment.downloadingApps != null) {
            fragment.downloadingApps.remove(viewHolder.model.pkg);
        }
        // adapter is null when initEvents found no updates.
        if (fragment.adapter != null) {
            fragment.adapter.setModels(fragment.updateApps);
            fragment.adapter.notifyDataSetChanged();
        }
        // Removing the model from the application-wide list matters because update-all and
        // UpdateHandler2's count both read getAppDetails rather than the fragment's list.
        AndroidApplication.instance.getAppDetails().remove(viewHolder.model);
        UpdateAppDao.deleteUpdateApp(fragment.getActivity(), viewHolder.model.pkg);

        // Posts message 1, which UpdateHandler2 handles 20 ms later by recounting from
        // getAppDetails and rebinding the adapter.
        fragment.handler.sendEmptyMessageDelayed(1, 20);

        BadgeUpdater.sendBadgeUpdate();

        ((AppManageActivity) fragment.getActivity()).notifyInputModeChanged();

        // Reports ignore_update with the package name and the app name.
        Map<String, String> mReportedParams = new HashMap<>();
        mReportedParams.put("packageName", viewHolder.model.pkg);
        mReportedParams.put("name", viewHolder.model.name);
        StatisticsUtil.trackEvent(fragment.getActivity(),
                "ignore_update", mReportedParams);
    }
}
