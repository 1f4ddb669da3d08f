/*
 * Describes one app for the settings screens and builds such descriptions from PackageManager
 * queries. The static helpers list installed or launchable packages, look up one package, classify
 * it and format a byte count. Each takes a Context and holds no state apart from the shared size
 * formatter. Two comparators order model lists: one by downloadStatus ascending, the other by a
 * chain of update, pending-install, usage-count, last-use and local-only keys. Instances are
 * shallow-cloneable.
 */
package com.letv.tvos.appstore.appmodule.setting.model;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import com.letv.tvos.appstore.appmodule.basemodule.model.AppBaseInfo;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class AppSimpleInfoModel extends AppBaseInfo implements Cloneable {

    public static final int STATUS_DOWNLOADING = 3;
    public static final int STATUS_DOWNLOAD_FAILED = 0;
    public static final int STATUS_DOWNLOAD_PAUSE = 2;
    public static final int STATUS_INSTALLING = 4;
    public static final int STATUS_INSTALL_FAILED = -1;
    public static final int STATUS_INSTALL_SUCCESS = 5;
    public static final int STATUS_WATING = 1;

    /**
     * Sorts ascending by downloadStatus, so with the constants above an install failure (-1) comes
     * first and an install success (5) comes last.
     */
    static public class AppDownloadedCompare implements Comparator<AppSimpleInfoModel> {
        @Override
        public int compare(AppSimpleInfoModel s1, AppSimpleInfoModel s2) {
            if (s1.downloadStatus > s2.downloadStatus) {
                return 1;
            } else if (s1.downloadStatus < s2.downloadStatus) {
                return -1;
            }
            return 0;
        }
    }

    /**
     * Each rule is consulted only when all earlier rules tie, and the first non-zero result
     * decides the order.
     */
    static public class AppSimpleInfoComparator implements Comparator<AppSimpleInfoModel> {

        @Override
        public int compare(AppSimpleInfoModel s1, AppSimpleInfoModel s2) {
            int r = 0;

            // 1. 可升级的排在前面
            r = compares(!s1.update, !s2.update);
            if (r == 0) {
                // 2. 待安装 > 非待安装
                r = compares(!s1.laterInstall, !s2.laterInstall);
            }
            if (r == 0) {
                // 3. 使用次数不同，使用次数大的放在前面
                r = compares(s1.usedCount, s2.usedCount);
            }
            if (r == 0) {
                // 4. 最后使用时间不同，最后使用时间大的放在前面
                r = compares(s1.lastUsedTime, s2.lastUsedTime);
            }
            if (r == 0) {
                // 5. 仅本地存在的应用放在后面
                r = compares(s1.localOnly, s2.localOnly);
            }
            return r;
        }

        /**
         * Reverse numeric order: returns -1 when the first value is larger, so larger values sort
         * first. For example, usedCount 5 against 2 gives -1, and the five-use app goes ahead.
         */
        public int compares(int paramInt1, int paramInt2) {
            int i = 0;
            if (paramInt1 != paramInt2) {
                if (paramInt1 > paramInt2) {
                    i = 1;
                }
                if (i == 1) {
                    i = -1;
                } else {
                    i = 1;
                }
            }
            return i;
        }

        /**
         * Same descending rule for long values, so a later lastUsedTime (a larger millisecond
         * count) sorts earlier.
         */
        public int compares(long paramLong1, long paramLong2) {
            int i = 0;
            if (paramLong1 != paramLong2) {
                if (paramLong1 > paramLong2) {
                    i = 1;
                }
                if (i == 1) {
                    i = -1;
                } else {
                    i = 1;
                }
            }
            return i;
        }

        /**
         * Sorts false before true. Because update is negated, update == true becomes false and
         * comes first, while localOnly == true sorts last.
         */
        public int compares(boolean v1, boolean v2) {
            return v1 == v2 ? 0 : (v1 == false ? -1 : 1);
        }
    }

    /**
     * Used by getPackageSize to print one digit after the point in the MB branch.
     */
    private static DecimalFormat packageSizeFormat = new DecimalFormat("0.0");

    /**
     * Returns "1" for user-installed apps and for system apps with an installed update. Returns
     * "0" for untouched system apps and for names that are not installed.
     */
    public static String filterApp(Context context, String packageName) {
        PackageManager pm = context.getPackageManager();
        ApplicationInfo appInfo;
        try {
            appInfo = pm.getApplicationInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "0";
        }
        // Checked before FLAG_SYSTEM because an updated system app carries both flags and would
        // otherwise fall through to "0".
        if ((appInfo.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0) {
            // 是系统更新应用
            return "1";
        }

        if ((appInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
            // 不是系统应用
            return "1";
        }

        return "0";
    }

    /**
     * Uses the same filter as AppSimpleBaseModel.getAllLocalSimpleBaseApps but returns only the
     * package names.
     */
    public static List<String> getAllLocalAppPackageNames(Context context) {
        String packageName = context.getPackageName();
        PackageManager pm = context.getPackageManager();
        List<PackageInfo> packages = pm.getInstalledPackages(0);
        List<String> packageNames = null;
        if (packages != null) {

            packageNames = new ArrayList<String>();
            for (PackageInfo packageInfo : packages) {
                // 排除应用自身
                if (packageInfo.packageName.equals(packageName)) {
                    continue;
                }
                if ((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != ApplicationInfo.FLAG_SYSTEM) {
                    // 非系统应用
                    packageNames.add(packageInfo.packageName);
                }
            }
        }
        return packageNames;
    }

    public static List<String> getLauncherAppPackageNames(Context context) {
        String packageName = context.getPackageName();
        PackageManager pm = context.getPackageManager();

        // ACTION_MAIN with CATEGORY_LAUNCHER matches activities a home screen can start. Apps
        // without one are absent, while launchable system apps are included.
        Intent intent = new Intent(Intent.ACTION_MAIN, null);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        List<ResolveInfo> packages = pm.queryIntentActivities(intent, 0);
        // Sorted by each activity's visible label. A package with several launcher activities is
        // added once per activity, so names can repeat.
        Collections.sort(packages, new ResolveInfo.DisplayNameComparator(pm));

        List<String> packageNames = null;
        if (packages != null) {

            packageNames = new ArrayList<String>();
            for (ResolveInfo packageInfo : packages) {
                // 排除应用自身
                if (packageInfo.activityInfo.packageName.equals(packageName)) {
                    continue;
                }
                packageNames.add(packageInfo.activityInfo.packageName);

            }
        }
        return packageNames;
    }

    /**
     * Fills only pkg, versionCode and name; the other fields keep defaults such as false, 0 and
     * null.
     */
    public static List<AppSimpleInfoModel> getAllLocalSimpleApps(Context context) {
        System.currentTimeMillis();
        String packageName = context.getPackageName();
        PackageManager pm = context.getPackageManager();
        List<PackageInfo> packages = pm.getInstalledPackages(0);
        List<AppSimpleInfoModel> appModels = null;
        if (packages != null) {

            appModels = new ArrayList<AppSimpleInfoModel>();
            for (final PackageInfo packageInfo : packages) {
                // 排除应用自身
                if (packageInfo.packageName.equals(packageName)) {
                    continue;
                }
                final ApplicationInfo appInfo = packageInfo.applicationInfo;
                if ((appInfo.flags & ApplicationInfo.FLAG_SYSTEM) != ApplicationInfo.FLAG_SYSTEM) {
                    // 非系统应用
                    AppSimpleInfoModel localModel = new AppSimpleInfoModel();
                    // The model is added before its fields are set; the list holds the same
                    // reference, so it sees the later assignments.
                    appModels.add(localModel);
                    localModel.pkg = packageInfo.packageName;
                    localModel.versionCode = packageInfo.versionCode;
                    localModel.name = appInfo.loadLabel(pm).toString();
                }
            }
        }
        return appModels;
    }

    /**
     * Unlike the list helpers, this accepts system apps. Returns null when the package is not
     * installed or is the calling app itself, and sets only pkg and name.
     */
    public static AppSimpleInfoModel getAppSimpleInfoModelByPackageName(Context context, String pkgName) {
        PackageManager pm = context.getPackageManager();
        PackageInfo packageInfo = null;
        AppSimpleInfoModel model = null;
        final String packageName = context.getPackageName();
        try {
            packageInfo = pm.getPackageInfo(pkgName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (packageInfo == null) {
            return null;
        }
        // 排除应用自身
        if (packageInfo.packageName.equals(packageName)) {
            return null;
        }
        final ApplicationInfo appInfo = packageInfo.applicationInfo;

        model = new AppSimpleInfoModel();
        model.pkg = packageInfo.packageName;
        model.name = appInfo.loadLabel(pm).toString();

        return model;
    }

    /**
     * Treats the int as bytes and divides with integer division. 500000 gives 488, printed as
     * "488KB". 1572864 gives 1536, which is not below 1024, so it prints 1572864/1048576 as
     * "1.5MB". Values under 1024 print "0KB".
     */
    public static String getPackageSize(int paramInt) {
        if (paramInt / 1024 < 1024)
            return paramInt / 1024 + "KB";
        return packageSizeFormat.format(paramInt * 1.0D / 1024.0D / 1024.0D) + "MB";
    }

    /**
     * Shallow copy through Object.clone, so reference fields such as strings are shared with the
     * original. Returns null only if super.clone throws.
     */
    @Override
    public Object clone() {
        AppSimpleInfoModel o = null;
        try {
            o = (AppSimpleInfoModel) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return o;
    }

    @Override
    public String toString() {
        return "AppSimpleInfoModel [update=" + update + ", versionCode=" + versionCode + ", localOnly=" + localOnly + ", laterInstall=" + laterInstall + ", downloadStatus=" + downloadStatus
                + ", name=" + name + ", packageName=" + pkg + "]";
    }

    /**
     * Holds one of the STATUS_ values above and is the only key used by AppDownloadedCompare.
     */
    public int downloadStatus;
    /**
     * Second key in AppSimpleInfoComparator, where true ranks earlier.
     */
    public boolean laterInstall;
    // 仅本地存在
    public boolean localOnly;
    public int size;
    public boolean unknow;
    /**
     * 可升级
     */
    public boolean update;
    public int versionCode;
    public String versionName;
    /**
     * 上次使用时间
     */
    public long lastUsedTime;
    /**
     * 使用次数
     */
    public int usedCount;

    public boolean isFalseData = false;

}
