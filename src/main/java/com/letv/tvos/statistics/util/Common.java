/*
 * Gathers device, app and manifest details into public static fields, which TimeSyncUtil reads
 * when it builds its sync request. init must run once with a Context before those fields are
 * filled in. It reads display size, MAC addresses, app version, app key, channel and device model
 * from manifest meta-data, then the system-app and Letv UI checks, serial and IMEI, turning empty
 * values into defaults. It throws when the channel breaks the format rule or no app key is found.
 * The lookup helpers print the stack trace on failure and return null or false instead of
 * throwing.
 */
package com.letv.tvos.statistics.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;
import android.view.Display;
import android.view.WindowManager;

import com.letv.tvos.statistics.exception.LetvSdkAppkeyNotFoundException;

import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Common {
    public static String common_appkey;
    public static String common_packageName;
    public static String common_appver;// 应用版本名
    public static String common_sv = "2.0";// 协议版本
    public static String common_sdkver = "88";// SDK版本
    public static String common_bundle;// 判断app是否为预装应用，0:no 1:yes(系统应用)
    public static String common_os = "2";// OS标号
    public static int common_osver = android.os.Build.VERSION.SDK_INT;// OS版本号
    public static String common_hwBrand = android.os.Build.BRAND;// 设备品牌
    public static String common_hwDevice = android.os.Build.DEVICE;// 设备名
    public static String common_hwModel = android.os.Build.MODEL;// 设备型号
    public static String common_hwHardware = android.os.Build.HARDWARE;// 设备硬件名
    public static String common_hwId = android.os.Build.ID;// 设备id
    public static String common_hwSerial = android.os.Build.SERIAL;// 序列号
    public static String common_ro = null;// 分辨率,如1920_1080
    public static String common_nt = "1";// 网络类型
    public static String common_channel = "";// 分发渠道
    public static String common_macAdd;// 有线优先，否则无线
    public static String common_lanMac = "000000000000";// 有线
    public static String common_wifiMac = "000000000000";// 无线
    public static String common_sn;// sn号
    public static String common_imei;// imei
    /**
     * Generated once when the class loads, so it stays the same for the life of the process.
     */
    public static String common_sessionId = UUID.randomUUID().toString();
    public static int common_isLetv = 0;// 0:非乐视设备  1：乐视设备
    public static String letvDeviceModel = null;
    public static final String APP_KEY = "LetvSDKAppKey";// appkey,必须在AndroidManifest.xml文件添加

    public static final String CHANNEL_ID = "LetvSDKChannel";// 分发渠道标号，默认设为"default"
    // 字母、数字、下划线组成，不能以下划线开头，不超过30个字符

    // 示例：<meta-data android:name="LetvSDKChannel" android:value="default" />
    public static final String DEVICE_MODEL = "LetvSDKDeviceModel";// 设备型号标识，从AndroidManifest.xml的meta-data读取

    public static void init(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        // Stored as width_height, e.g. 1920_1080 on a full-HD display.
        common_ro = display.getWidth() + "_" + display.getHeight();
        common_wifiMac = DeviceUtil.getWifiMacAddress(context);
        common_lanMac = DeviceUtil.getEth0MacAddress(context);
        // The wan0 fallback is used only when the first lookup returns null, not when it returns
        // an empty string.
        if (common_wifiMac == null) {
            common_wifiMac = DeviceUtil.getWan0MacAddress(context);
        }
        // The wired MAC is chosen before the placeholder defaults below are applied, so a missing
        // wired MAC falls back to the Wi-Fi one instead of twelve zeros; only when both are
        // missing does it become 000000000000.
        common_macAdd = common_lanMac;
        if (common_macAdd == null || "".equals(common_macAdd)) {
            common_macAdd = common_wifiMac;
        }
        if(common_lanMac ==null || "".equals(common_lanMac)){
            common_lanMac = "000000000000";
        }
        if(common_wifiMac ==null || "".equals(common_wifiMac)){
            common_wifiMac = "000000000000";
        }
        if(common_macAdd ==null || "".equals(common_macAdd)){
            common_macAdd = "000000000000";
        }
        // Colons are stripped after defaulting, so aa:bb:cc:dd:ee:ff becomes aabbccddeeff.
        common_macAdd = common_macAdd.replace(":", "");
        common_lanMac = common_lanMac.replace(":", "");
        common_wifiMac = common_wifiMac.replace(":", "");
        common_packageName = context.getPackageName();
        try {
            // If the lookup fails, common_appver keeps its previous value, which is null on the
            // first run.
            common_appver = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        common_nt = "1";
        // A key set before init is kept; the manifest is read only when no key was set.
        if (common_appkey == null || common_appkey.equals("")) {
            common_appkey = getMetaDataValue(context, APP_KEY);
        }
        common_channel = getMetaDataValue(context, CHANNEL_ID);
        if(common_channel==null||"".equals(common_channel)){
            common_channel="default";
        }
        // matches() needs the whole string to fit: a letter or digit, then up to 29 letters,
        // digits or underscores, so 30 characters at most; "shop_1" passes, "_shop" fails.
        String channelReg = "^[A-Za-z0-9][A-Za-z0-9_]{0,29}";
        Pattern pattern_ = Pattern.compile(channelReg);
        Matcher match_ = pattern_.matcher(common_channel);
        if (!common_channel.equals("") && !match_.matches()) {
            throw new IllegalArgumentException("channel 由字母、数字、下划线组成，不超过30个字符");
        }
        // This is checked after the channel, so a bad channel is reported before a missing app
        // key.
        if (common_appkey == null || common_appkey.equals("")) {
            throw new LetvSdkAppkeyNotFoundException();
        }

        letvDeviceModel=getMetaDataValue(context, DEVICE_MODEL);

        common_isLetv=isLetvUi(context)?1:0;

        common_bundle = isSystemApp(context, common_packageName)?"1":"0";
        common_sn = DeviceUtil.getSN(context);
        // Unlike common_imei, the serial is turned into an empty string when it is missing.
        if(common_sn ==null){
            common_sn = "";
        }
        common_imei = getImei(context);
    }

    /**
     * Meta-data values need not be strings (a numeric value comes back as a number), so toString
     * turns them into text; a missing key, a missing metaData bundle or a failed lookup gives
     * null.
     */
    public static String getMetaDataValue(Context context, String metaDataKey) {
        Object value = null;
        PackageManager packageManager = context.getPackageManager();
        ApplicationInfo applicationInfo;
        try {
            applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (null != applicationInfo) {
                if (null != applicationInfo.metaData) {
                    value = applicationInfo.metaData.get(metaDataKey);
                }
            }

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return  value==null?null:value.toString();
    }

    public static boolean isSystemApp(Context context,String packageName) {
        boolean isSystemApp = false;
        PackageInfo pi;
        try {
            // Relies on common_packageName already being set, as init does just before calling
            // this; a set FLAG_SYSTEM bit marks a preinstalled system app.
            pi = context.getPackageManager().getPackageInfo(common_packageName, PackageManager.GET_RECEIVERS);
            isSystemApp = ((pi.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return isSystemApp;
    }


    public static String getImei(Context context) {
        String imei = null;
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (tm != null) {
            // A missing telephony service leaves the result null.
            imei = tm.getDeviceId();
        }
        return imei;
    }

    public static boolean isLetvUi(Context context) {
        // True when either launcher package is installed or the LetvManager class can be loaded;
        // evaluation stops at the first match.
        return isPackageExist(context, "com.letv.t2.launcher") || isClassExist("com.android.letvmanager.LetvManager") || isPackageExist(context, "com.letv.t1.launcher");
    }

    public static boolean isPackageExist(Context context, String packageName) {
        boolean isPackageExist = false;
        PackageManager pm = context.getPackageManager();
        if (pm != null) {
            try {
                // Only the absence of an exception matters here; the returned info is discarded.
                pm.getPackageInfo(packageName, PackageManager.GET_META_DATA);
                isPackageExist = true;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        return isPackageExist;
    }

    public static boolean isClassExist(String classPath) {
        boolean isClassExist = false;
        try {
            // When found, Class.forName also runs the class's static initialisation.
            Class.forName(classPath);
            isClassExist = true;
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        return isClassExist;
    }
}
