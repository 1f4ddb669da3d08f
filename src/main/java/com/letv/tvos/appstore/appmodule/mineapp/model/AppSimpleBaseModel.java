/*
 * Reads the installed packages from the PackageManager and reports each as a package name with its
 * version code, either as a list of these value objects or as a map from name to version string.
 * It can also look up the version of a single package. Both bulk scans skip the calling app's own
 * package and any package flagged as a system app. Both return null rather than an empty
 * collection when the package manager gives no list. equals and hashCode use both fields, so two
 * entries match only when name and version agree.
 */
package com.letv.tvos.appstore.appmodule.mineapp.model;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AppSimpleBaseModel {

    public String packageName;
    public int versionCode;

    public AppSimpleBaseModel(String packageName, int versionCode) {
        this.packageName = packageName;
        this.versionCode = versionCode;
    }

    /**
     * Returns one entry per kept package, in the order getInstalledPackages reports them. The
     * result is null only when that call returns null; otherwise it may be empty.
     */
    public static List<AppSimpleBaseModel> getAllLocalSimpleBaseApps(Context context) {
        String ourPackageName = context.getPackageName();
        List<AppSimpleBaseModel> appList = null;
        PackageManager packageManager = context.getPackageManager();
        List<PackageInfo> packageInfoList = packageManager.getInstalledPackages(0);
        if (packageInfoList != null) {
            appList = new ArrayList<AppSimpleBaseModel>();
        } else {
            return appList;
        }
        for (final PackageInfo packageInfo : packageInfoList) {
            // filter the appstore itself
            if (packageInfo.packageName.equals(ourPackageName)) {
                continue;
            }
            // FLAG_SYSTEM is a single bit, so this test is true exactly when the package is not
            // marked as a system app.
            if ((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != ApplicationInfo.FLAG_SYSTEM) {
                 appList.add(new AppSimpleBaseModel(packageInfo.packageName, packageInfo.versionCode));
            }
        }
        return appList;
    }
    
    public static Map<String, String> getAllLocalSimpleBaseAppsMap(Context context) {
        String ourPackageName = context.getPackageName();
        Map<String, String> appMap = null;
        PackageManager packageManager = context.getPackageManager();
        List<PackageInfo> packageInfoList = packageManager.getInstalledPackages(0);
        if (packageInfoList != null) {
            appMap = new HashMap<String, String>();
        } else {
            return appMap;
        }
        for (final PackageInfo packageInfo : packageInfoList) {
            // filter the appstore itself
            if (packageInfo.packageName.equals(ourPackageName)) {
                continue;
            }
            if ((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != ApplicationInfo.FLAG_SYSTEM) {
                 // Version codes are stored as decimal strings, e.g. 1203 becomes "1203", so
                 // callers must parse them to compare numerically. A repeated package name would
                 // overwrite the earlier value.
                 appMap.put(packageInfo.packageName,  packageInfo.versionCode+"");
            }
        }
        return appMap;
    }

    /**
     * Returns -1 when the package is not installed. NameNotFoundException is logged and swallowed,
     * so callers test for this sentinel instead of catching.
     */
    public static int getAppVersionCode(Context context, String packageName) {
        int versionCode = -1;
        PackageManager packageManager = context.getPackageManager();
        PackageInfo packageInfo = null;
        try {
            packageInfo = packageManager.getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (packageInfo != null) {
            versionCode = packageInfo.versionCode;
        }

        return versionCode;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null) return false;
        // An exact class match means an instance of a subclass never equals a base instance, even
        // when both fields agree.
        if (getClass() != obj.getClass()) return false;
        AppSimpleBaseModel other = (AppSimpleBaseModel) obj;
        if (packageName == null) {
            if (other.packageName != null) return false;
        } else if (!packageName.equals(other.packageName)) return false;
        if (versionCode != other.versionCode) return false;
        return true;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // Computes 31 * (31 + nameHash) + versionCode, with a null name counting as 0. For
        // example, a null name and version 3 give 31*31 + 3 = 964.
        result = prime * result + ((packageName == null) ? 0 : packageName.hashCode());
        result = prime * result + versionCode;
        return result;
    }

    @Override
    public String toString() {
        return "AppBaseModel [packageName=" + packageName + ", versionCode=" + versionCode + "]";
    }

}
