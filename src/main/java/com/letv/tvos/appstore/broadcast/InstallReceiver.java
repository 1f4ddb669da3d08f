/*
 * Keeps app-store state in step with package install, replace and other package broadcasts. For an
 * add or replace, it records the package in the application's id list and settles any quiet or
 * not-quiet install record with a statistics event. For quiet installs it may also show a toast or
 * send a tool-specific local broadcast. It then advances subject install progress and clears the
 * package's download entries. A replace, or any other action, also removes the package from the
 * app detail list through removeInstalledApp, which updates the database, the badge and listeners.
 */
package com.letv.tvos.appstore.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.widget.Toast;

import com.letv.tvos.appstore.AndroidApplication;
import com.letv.tvos.appstore.R;
import com.letv.tvos.appstore.application.database.dao.UpdateAppDao;
import com.letv.tvos.appstore.application.network.IRequest;
import com.letv.tvos.appstore.application.network.RequestMaker;
import com.letv.tvos.appstore.application.util.AppPackageUtil;
import com.letv.tvos.appstore.application.util.BadgeUpdater;
import com.letv.tvos.appstore.application.util.DownloadHelper;
import com.letv.tvos.appstore.application.util.PackageRecord;
import com.letv.tvos.appstore.application.util.StatisticsUtil;
import com.letv.tvos.appstore.application.util.ToastHelper;
import com.letv.tvos.appstore.appmodule.basemodule.model.AppDetailsModel;
import com.letv.tvos.appstore.appmodule.basemodule.model.PushAppModel;
import com.letv.tvos.appstore.appmodule.basemodule.model.SubjectProgressModel;

import java.util.HashMap;
import java.util.List;

public class InstallReceiver extends BroadcastReceiver {

    /**
     * remove a installed app from app detail list
     * @param packageName
     */
    private static void removeInstalledApp(String packageName) {
        // Finds the first entry in the application's app detail list whose pkg equals packageName.
        // Only on a match does it remove that entry, delete the update-app row, refresh the badge
        // and send a local broadcast carrying the package name. With no application instance, no
        // list or no match, nothing changes.
        int index = -1;
        if (AndroidApplication.instance == null || AndroidApplication.instance.getAppDetails() == null) {
            return;
        }
        // This is a linear scan that stops at the first match, so if a package appeared twice only
        // one entry would be removed per call.
        for (int i = 0; i < AndroidApplication.instance.getAppDetails().size(); i++) {
            if (((AppDetailsModel) AndroidApplication.instance.getAppDetails().get(i)).pkg.equals(packageName)) {
                index = i;
                break;
            }
        }

        if (index != -1) {
            AndroidApplication.instance.getAppDetails().remove(index);
            UpdateAppDao.deleteUpdateApp(AndroidApplication.instance, packageName);
            BadgeUpdater.sendBadgeUpdate();

            Intent intent = new Intent("com.tv.mobile.app.state.updata");
            intent.putExtra("packageName", packageName);
            LocalBroadcastManager.getInstance(AndroidApplication.instance).sendBroadcast(intent);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Package broadcasts carry a URI such as "package:com.example.app"; cutting after the
        // first colon leaves "com.example.app". A data string that is null or has no colon ends
        // handling at once.
        String packageName = intent.getDataString();
        if (packageName == null || !packageName.contains(":")) {
            return;
        }
        packageName = packageName.substring(packageName.indexOf(":") + 1);
        if (Intent.ACTION_PACKAGE_ADDED.equalsIgnoreCase(intent.getAction()) ||
                Intent.ACTION_PACKAGE_REPLACED.equalsIgnoreCase(intent.getAction())) {

            // This is only on a fresh add of that one package name, never on a replace. It starts
            // a push-app request whose completion is handled by a SilentPushListener built with
            // this receiver, the request and the context.
            if (Intent.ACTION_PACKAGE_ADDED.equalsIgnoreCase(intent.getAction()) && packageName.equals("com.duole.tvmgrserver")) {

                IRequest<List<PushAppModel>> installSuccessPushAppRequest = RequestMaker.getInstance()
                        .getPushAppRequest();
                installSuccessPushAppRequest.setOnNetworkCompleteListener(new SilentPushListener(this, installSuccessPushAppRequest, context))
                        .start();
            }
            // The shared id list is recreated if null before use. The contains check keeps a
            // package from being listed twice when both added and replaced broadcasts arrive for
            // it.
            if (AndroidApplication.getAppIds() == null) {
                AndroidApplication.resetAppIds();
            }

            if (!AndroidApplication.getAppIds().contains(packageName)) {
                AndroidApplication.getAppIds().add(packageName);
            }
            // Both stores are looked up, but the quiet record is checked first; if a package is in
            // both, only the quiet branch runs and the not-quiet record is left in place.
            PackageRecord installingApp = AppPackageUtil.getInstance().getQuietInstall(packageName);
            PackageRecord installingApp1 = AppPackageUtil.getInstance().getNotQuietInstall(packageName);

            if (installingApp != null) {
                Log.i("Statistics", "installingApp.getName():" + installingApp.getName());

                if (installingApp.getName() != null) {
                    // The toast is suppressed when the record name contains either TVStore marker
                    // string, or equals one of the four tool names handled just below. All other
                    // named quiet installs get a success toast.
                    if (installingApp.getName().indexOf("TVStore静默推送") < 0
                            && installingApp.getName().indexOf("TVStore自动更新") < 0
                            && !"垃圾清理".equals(installingApp.getName())
                            && !"一键加速".equals(installingApp.getName())
                            && !"网络测速".equals(installingApp.getName())
                            && !"网络加速".equals(installingApp.getName())) {
                        ToastHelper.showToast(context, installingApp.getName() + context.getResources().getString(R.string.install_sucess), Toast.LENGTH_SHORT);
                    }
                    // Each of the four tool names maps to its own success action, so the screen
                    // waiting on that tool can react. A name matching none of them sends nothing.
                    if ("垃圾清理".equals(installingApp.getName())) {
                        Intent i = new Intent("com.letv.tvos.appstore.quite.clean_install_success_dl");
                        LocalBroadcastManager.getInstance(context).sendBroadcast(i);
                    } else if ("一键加速".equals(installingApp.getName())) {
                        Intent i = new Intent("com.letv.tvos.appstore.quite.accelerate_install_success_dl");
                        LocalBroadcastManager.getInstance(context).sendBroadcast(i);
                    } else if ("网络测速".equals(installingApp.getName())) {
                        Intent i = new Intent("com.letv.tvos.appstore.quite.nettest_install_success_dl");
                        LocalBroadcastManager.getInstance(context).sendBroadcast(i);
                    } else if ("网络加速".equals(installingApp.getName())) {
                        Intent i = new Intent("com.letv.tvos.appstore.quite.netspeedup_install_success_dl");
                        LocalBroadcastManager.getInstance(context).sendBroadcast(i);
                    }
                }

                // statistics quiet install success
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("packageName", packageName);
                map.put("name", installingApp.getName());
                // The event is tracked before the record is removed; removing it means a later
                // broadcast for the same package falls to the untracked branch instead of counting
                // twice.
                StatisticsUtil.trackEvent(context, "letv_appstore_app_quiet_install_success", map);
                AppPackageUtil.getInstance().removeQuietInstall(packageName);
            } else if (installingApp1 != null) {
                Log.i("Statistics", "installingApp1.getName():" + installingApp1.getName());
                // statistics not quiet install success
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("packageName", packageName);
                map.put("name", installingApp1.getName());
                StatisticsUtil.trackEvent(context, "letv_appstore_app_not_quiet_install_success_from_store", map);
                AppPackageUtil.getInstance().removeNotQuietInstall(packageName);
            } else {
                // A package installed outside either tracked flow is only logged, with no
                // statistics event.
                Log.i("Statistics", "packageName:" + packageName);
            }
            // 专题一键安装: the installed app counts for the subjects installing it, whose screens refresh
            boolean subjectProgressed = false;
            // Every subject whose pkgMap still holds the package counts it once, because remove
            // returns null on any repeat. For example, two subjects each waiting on it both go
            // from currentNum 3 to 4. One refresh broadcast then covers all of them.
            for (SubjectProgressModel progress : AndroidApplication.instance.getSubjectProgressMap().values()) {
                if (progress.pkgMap.remove(packageName) != null) {
                    progress.currentNum++;
                    subjectProgressed = true;
                }
            }
            if (subjectProgressed) {
                LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("com.letv.tvos.appstore.subject.refresh.progress"));
            }
            // The package's cached download info and its downloads are both dropped now that it is
            // installed, whether it was tracked or not.
            DownloadHelper.getInstance(AndroidApplication.instance).getDownloadManager().getAppInfos().remove(packageName);
            DownloadHelper.getInstance(context).removeDownloadsByPackage(context, packageName);

            // a replaced package is taken out of the app detail list
            if (Intent.ACTION_PACKAGE_REPLACED.equalsIgnoreCase(intent.getAction())) {
                removeInstalledApp(packageName);
            }
            DownloadHelper.getInstance(AndroidApplication.instance).getDownloadManager().getAppInfos().remove
                    (packageName);

        } else {
            // Every action other than added or replaced only drops the package from the app detail
            // list.
            removeInstalledApp(packageName);
        }
    }
}
