/*
 * Reads installed-package data from PackageManager and wraps a package name and its version code
 * in a small value type. The static helpers each query PackageManager on their own and share no
 * state, and both collection helpers skip the calling app's own package. The list helper keeps
 * only non-system packages, while the map helper keeps every other package. Instances compare and
 * hash by package name and version code together, so they can serve as set members or map keys.
 */
package com.letv.tvos.appstore.appmodule.setting.model;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AppSimpleBaseModel {
    public AppSimpleBaseModel(String packageName, int versionCode) {
        this.packageName = packageName;
        this.versionCode = versionCode;
    }

    /**
     * 获取应用程序的版本号
     * 
     * @param context
     * @param packageName
     * @return
     */
    public static int getAppVersionCode(Context context, String packageName) {
        // -1 is returned when the package is not installed, because NameNotFoundException is
        // caught and info stays null.
        int version = -1;
        PackageManager pm = context.getPackageManager();
        PackageInfo info = null;
        try {
            info = pm.getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (info != null) {
            version = info.versionCode;
        }
        return version;
    }

    public static String getAppVersionName(Context context, String packageName) {
        // An unknown package yields this empty string.
        String version = "";
        PackageManager pm = context.getPackageManager();
        PackageInfo info = null;
        try {
            info = pm.getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (info != null) {
            version = info.versionName;
        }
        return version;
    }

    public static List<AppSimpleBaseModel> getAllLocalSimpleBaseApps(Context context) {
        String packageName = context.getPackageName();
        PackageManager pm = context.getPackageManager();
        List<PackageInfo> packages = pm.getInstalledPackages(0);
        // Stays null only if getInstalledPackages returns null; otherwise an empty list means no
        // user-installed apps were found.
        List<AppSimpleBaseModel> baseModels = null;
        if (packages != null) {

            baseModels = new ArrayList<AppSimpleBaseModel>();
            for (PackageInfo packageInfo : packages) {
                // 排除应用自身
                if (packageInfo.packageName.equals(packageName)) {
                    continue;
                }
                // Keeps packages without the system bit. An updated system app still carries
                // FLAG_SYSTEM, so it is dropped too.
                if ((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != ApplicationInfo.FLAG_SYSTEM) {
                    // 非系统应用
                    baseModels.add(new AppSimpleBaseModel(packageInfo.packageName, packageInfo.versionCode));
                }
            }
        }
        return baseModels;
    }

    /**
     * 获取本地所有应用程序的packageName和versionCode
     * 
     * @return map<packageName, versionCode>
     */
    public static Map<String, String> getAllLocalSimpleBaseAppsMap(Context context) {
        String packageName = context.getPackageName();
        PackageManager pm = context.getPackageManager();
        List<PackageInfo> packages = pm.getInstalledPackages(0);
        Map<String, String> baseModels = null;
        if (packages != null) {

            baseModels = new HashMap<String, String>();
            for (PackageInfo packageInfo : packages) {
                // 排除应用自身
                if (packageInfo.packageName.equals(packageName)) {
                    continue;
                }
                // Unlike the list helper, system packages are kept here. The version code is
                // stored as a decimal string, e.g. 42 becomes "42".
                baseModels.put(packageInfo.packageName, packageInfo.versionCode + "");
            }
        }
        return baseModels;
    }

    @Override
    public boolean equals(final Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        // Requiring the exact class means a subclass instance never equals a base instance, even
        // when both fields match.
        if (getClass() != obj.getClass()) {
            return false;
        }
        final AppSimpleBaseModel other = (AppSimpleBaseModel) obj;
        if (packageName == null) {
            if (other.packageName != null) {
                return false;
            }
        } else if (!packageName.equals(other.packageName)) {
            return false;
        }
        if (versionCode != other.versionCode) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // Uses the same two fields as equals, so equal objects hash equally; a null name
        // contributes 0.
        result = prime * result + ((packageName == null) ? 0 : packageName.hashCode());
        result = prime * result + versionCode;
        return result;
    }

    @Override
    public String toString() {
        return "AppBaseModel [packageName=" + packageName + ", versionCode=" + versionCode + "]";
    }

    public String packageName;
    public int versionCode;

}
