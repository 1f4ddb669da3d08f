/*
 * Handles the system package installer's install-failed broadcast for quiet installs. When a
 * failure reason is given, it may toast the user and rewrites the package's cached download info
 * with an error code mapped from that reason. It always sends the store's install-failure notice
 * for a named package. For a tracked quiet install it also notifies tool screens and records a
 * statistics event. The quiet-install record itself is not removed here.
 */
package com.letv.tvos.appstore.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.Toast;

import com.letv.tvos.appstore.AndroidApplication;
import com.letv.tvos.appstore.R;
import com.letv.tvos.appstore.application.util.AppPackageUtil;
import com.letv.tvos.appstore.application.util.DownloadHelper;
import com.letv.tvos.appstore.application.util.PackageRecord;
import com.letv.tvos.appstore.application.util.StatisticsUtil;
import com.letv.tvos.downloadprovider.DownloadAppInfo;

import java.util.HashMap;

public class SystemQuietInstallReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if ("com.android.packageinstaller.action.APP_INSTALL_FAILED".equalsIgnoreCase(intent.getAction())) {
            // The package name may be missing; each later use that needs it is guarded by its own
            // null check.
            String packageName = intent.getStringExtra("com.android.packageinstaller.action.package");
            PackageRecord installingApp = AppPackageUtil.getInstance().getQuietInstall(packageName);

            String failReason = intent.getStringExtra("storage_error_reason");
            // The toast and the download-info rewrite both depend on the installer giving a reason
            // string. Without one, only the failure notice and statistics below run.
            if (null != failReason) {
                if (installingApp != null && installingApp.getName() != null && !installingApp.getName().isEmpty()) {
                    // The toast rules match InstallReceiver's success toast: a name holding either
                    // TVStore marker, or equal to one of the four tool names, gets no toast.
                    if (installingApp.getName().indexOf("TVStore静默推送") < 0
                            && installingApp.getName().indexOf("TVStore自动更新") < 0
                            && !"垃圾清理".equals(installingApp.getName())
                            && !"一键加速".equals(installingApp.getName())
                            && !"网络测速".equals(installingApp.getName())
                            && !"网络加速".equals(installingApp.getName())) {
                        Toast.makeText(context, installingApp.getName() + context.getResources().getString(R.string.install_failure)
                                + intent.getStringExtra("storage_error_reason"), Toast.LENGTH_SHORT).show();
                    }
                }
                if (null != packageName) {
                    // The cached entry for the package is updated in place and then written back
                    // below. A package with no cached entry is left without one.
                    DownloadAppInfo downloadAppInfo = (DownloadAppInfo) DownloadHelper.getInstance(context).getDownloadManager().getAppInfos().get
                            (packageName);
                    if (null != downloadAppInfo) {
                        downloadAppInfo.d = 10;
                        // Each known reason string maps to one fixed negative code. A reason
                        // matching none of them leaves the code at 0. For example, a reason equal
                        // to the string tested just below gives -4.
                        int ddlErrorCode = 0;
                        if ("程序已存在".equals(failReason)) {
                            ddlErrorCode = -4;
                        } else if ("安装包提供者冲突".equals(failReason)) {
                            ddlErrorCode = -25;
                        } else if ("安装包错误".equals(failReason)) {
                            ddlErrorCode = -7;
                        } else if ("Dex优化验证失败".equals(failReason)) {
                            ddlErrorCode = -5;
                        } else if ("安装包重复".equals(failReason)) {
                            ddlErrorCode = -13;
                        } else if ("存储空间不足".equals(failReason)) {
                            ddlErrorCode = -2;
                        } else if ("内部错误".equals(failReason)) {
                            ddlErrorCode = -104;
                        } else if ("无效的安装位置".equals(failReason)) {
                            ddlErrorCode = -16;
                        } else if ("无效的Uri".equals(failReason)) {
                            ddlErrorCode = -3;
                        } else if ("媒介不可用".equals(failReason)) {
                            ddlErrorCode = -6;
                        } else if ("模块缺失".equals(failReason)) {
                            ddlErrorCode = -8;
                        } else if ("共享库缺失".equals(failReason)) {
                            ddlErrorCode = -9;
                        } else if ("系统版本过新".equals(failReason)) {
                            ddlErrorCode = -10;
                        } else if ("共享库无效".equals(failReason)) {
                            ddlErrorCode = -19;
                        }
                        downloadAppInfo.l = ddlErrorCode;
                        // Storing the modified entry back through the download helper, rather than
                        // only mutating it, lets that helper apply its own handling of the new
                        // values.
                        AndroidApplication.instance.downloadHelper.putDownloadInfo(packageName, downloadAppInfo);
                    }
                }
            }
            // The failure notice goes out for any named package, whether or not a reason was given
            // and whether or not it was a tracked quiet install.
            if (null != packageName) {
                AppPackageUtil.getInstance().sendInstallFailure(context, packageName);
            }
            if (installingApp != null) {
                // All four tool installs share one failure action, unlike success, where each tool
                // has its own.
                if ("垃圾清理".equals(installingApp.getName()) || "一键加速".equals(installingApp.getName() ) ||
                        "网络加速".equals(installingApp.getName()) || "网络测速".equals(installingApp.getName())) {
                    Intent i = new Intent("com.letv.tvos.appstore.quite.install_failed_dl");
                    LocalBroadcastManager.getInstance(context).sendBroadcast(i);
                }
                // statistics quiet install failed
                HashMap<String, String> map = new HashMap<String, String>();
                if (packageName != null) {
                    map.put("packageName", packageName);
                }
                if (installingApp.getName() != null && !installingApp.getName().isEmpty()) {
                    map.put("name", installingApp.getName());
                }
                if (failReason != null) {
                    map.put("reason", failReason);
                }
                StatisticsUtil.trackEvent(context, "letv_appstore_app_quiet_install_failed", map);
            }
        }
    }

}
