/*
 * Static accessors over one private SharedPreferences file, GAMECENTER_SP, holding login names and
 * tokens, update and ad settings, a message count and first-use flags. The file is opened only in
 * the private constructor, so getInstance must run before any static getter or setter, or they hit
 * a null sharedPreferences. init does nothing. Each setter writes one key and commits it
 * synchronously, and each getter returns a fixed default when its key is absent.
 */
package com.letv.tvos.appstore.application.preferences;

import android.app.Activity;
import android.content.SharedPreferences;

import com.letv.tvos.appstore.AndroidApplication;

import java.util.Set;

public final class AppPreferences {

    private static SharedPreferences sharedPreferences;
    private static AppPreferences instance = null;

    private AppPreferences() {

        // AndroidApplication.instance must already be set when getInstance is first called.
        sharedPreferences = AndroidApplication.instance.getSharedPreferences("GAMECENTER_SP",
                Activity.MODE_PRIVATE);

    }

    /**
     * synchronized so two threads cannot both construct the instance and reassign
     * sharedPreferences.
     */
    public synchronized static AppPreferences getInstance() {
        if (instance == null) {
            instance = new AppPreferences();
        }
        return instance;
    }

    /**
     * Does not open the preferences file; only getInstance does.
     */
    public static void init() {
    }

    /**
     * 设置登陆的username
     *
     * @param name
     */
    public static void setUserName(String name) {
        // commit writes to disk synchronously and blocks the calling thread until done.
        sharedPreferences.edit().putString("userName", name).commit();
    }


    /**
     * 调第三方登陆接口需要的token
     *
     * @param token
     */
    public static void set3pToken(String token) {
        sharedPreferences.edit().putString("3ptoken", token).commit();
    }

    /**
     * putBoolean takes a primitive, so passing a null Boolean throws NullPointerException on
     * unboxing; the other Boolean setters here behave the same way.
     */
    public static void setAppUpdateIo(Boolean isAppUpdateIO) {
        sharedPreferences.edit().putBoolean("appUpdateIO", isAppUpdateIO).commit();
    }

    /**
     * 得到进入应用时应用升级是否进行提示
     */
    public static Boolean isAppUpdateIo() {
        // Defaults to true, so prompting stays on until it is set to false.
        return sharedPreferences.getBoolean("appUpdateIO", true);
    }

    /**
     * 第一次使用的判断
     *
     * @param flash
     */
    public static void setFlag(String flash) {
        // Only ever stores true under the caller's key; nothing here resets it.
        sharedPreferences.edit().putBoolean(flash, true).commit();
    }

    /**
     * 判断是否第一次使用
     *
     * @param flash
     * @return
     */
    public static boolean getFlag(String flash) {
        // false until setFlag has been called with the same key.
        return sharedPreferences.getBoolean(flash, false);
    }

    /**
     * 第一次使用管理的判断
     *
     * @param isManageBubble
     */
    public static void setManageBubble(Boolean isManageBubble) {
        sharedPreferences.edit().putBoolean("isManageBubble", isManageBubble).commit();
    }

    /**
     * 判断是否第一次使用管理
     *
     * @return
     */
    public static Boolean isManageBubble() {
        // Defaults to true until setManageBubble stores otherwise.
        return sharedPreferences.getBoolean("isManageBubble", true);
    }


    /**
     * 设置是否自动登录
     *
     * @param autoLogin
     */
    public static void setAutoLogin(boolean autoLogin) {
        sharedPreferences.edit().putBoolean("isAutoLogin", autoLogin).commit();
    }

    public static boolean isAutoLogin() {
        // Auto-login is on by default.
        return sharedPreferences.getBoolean("isAutoLogin", true);
    }

    /**
     * 获得登录时使用的username
     *
     * @return
     */
    public static String getUserName() {
        // Returns an empty string rather than null when no name is stored.
        return sharedPreferences.getString("userName", "");
    }

    /**
     * 调第三方登陆接口需要的token
     *
     * @return
     */
    public static String get3pToken() {
        return sharedPreferences.getString("3ptoken", "");
    }

    /**
     * 设置Token
     *
     * @param token
     */
    public static void setSystemToken(String token) {
        sharedPreferences.edit().putString("system_token", token).commit();
    }

    /**
     * 检测是否需要升级的时间
     *
     * @param time
     */
    public static void setRequestUpgradeTime(long time) {
        sharedPreferences.edit().putLong("requestupgradetime", time).commit();
    }

    /**
     * 获得检测是否需要升级的时间
     *
     * @return
     */
    public static long getRequestUpgradeTime() {
        // 0 when no time has been stored.
        return sharedPreferences.getLong("requestupgradetime", 0l);
    }

    /**
     * 获得Token
     *
     * @return
     */
    public static String getLoginToken() {
        return sharedPreferences.getString("loginToken", "");
    }

    /**
     * 设置useless_ad集合
     *
     * @param methodName
     */
    public static void setUselessAd(Set<String> methodName) {
        // The whole stored set is replaced on each call.
        sharedPreferences.edit().putStringSet("useless_ad", methodName).commit();
    }

    /**
     * 获取useless_ad集合
     */
    public static Set<String> getUselessAd() {
        // Returns null, not an empty set, when nothing is stored.
        return sharedPreferences.getStringSet("useless_ad", null);
    }

    /**
     * 设置Ad第一次加载的标识
     *
     * @param flag
     */
    public static void setAdFirstLoading(boolean flag) {
        sharedPreferences.edit().putBoolean("ad_first_loading", flag).commit();
    }

    /**
     * 获取Ad第一次加载的标识
     */
    public static boolean isAdFirstLoading() {
        // Defaults to true until setAdFirstLoading(false).
        return sharedPreferences.getBoolean("ad_first_loading", true);
    }

    /**
     * 设置used_boot_ad标识
     *
     * @param flag
     */
    public static void setUsedBootAd(boolean flag) {
        sharedPreferences.edit().putBoolean("used_boot_ad", flag).commit();
    }

    /**
     * 获取used_boot_ad标识
     */
    public static boolean isUsedBootAd() {
        // Defaults to true until setUsedBootAd(false).
        return sharedPreferences.getBoolean("used_boot_ad", true);
    }

    /**
     * 设置ad页面
     *
     * @param url
     */
    public static void setAdUrl(String url) {
        sharedPreferences.edit().putString("ad_url", url).commit();
    }

    /**
     * 获取ad页面
     */
    public static String getAdUrl() {
        return sharedPreferences.getString("ad_url", "");
    }

    /**
     * 获得升级包的文件名字
     *
     * @return
     */
    public static String getUpdatePackageFile() {
        return sharedPreferences.getString("update_package_file", "");
    }

    /**
     * 记录升级包的文件名字
     */
    public static void setUpdatePackageFile(String path) {
        sharedPreferences.edit().putString("update_package_file", path).commit();
    }

    /**
     * 设置消息数量
     *
     * @param count
     */
    public static void setMsgCount(int count) {
        sharedPreferences.edit().putInt("msgCount", count).commit();
    }

    /**
     * 获得消息数量
     *
     * @return
     */
    public static int getMsgCount() {
        // 0 when no count has been stored.
        return sharedPreferences.getInt("msgCount", 0);
    }

    /**
     * 设置广告出现时间
     *
     * @param time
     */
    public static void setAdTime(long time) {
        sharedPreferences.edit().putLong("ad_time", time).commit();
    }

    /**
     * 获得检测广告出现的时间
     *
     * @return
     */
    public static long getAdTime() {
        // 0 when no ad time has been stored.
        return sharedPreferences.getLong("ad_time", 0l);
    }

    /**
     * 设置是否第一次使用
     *
     * @param isFristLoading
     */
    public static void setFirstLoading4(Boolean isFristLoading) {
        sharedPreferences.edit().putBoolean("isFristLoading4", isFristLoading).commit();
    }

    /**
     * 得到是否第一次使用
     *
     * @return
     */
    public static Boolean getFirstLoading4() {
        // Defaults to true, and the key is spelled isFristLoading4 as written by the setter.
        return sharedPreferences.getBoolean("isFristLoading4", true);
    }

    /**
     * 设置isFristLogin4标识
     *
     * @param isFristLogin
     */
    public static void setFirstLogin4(Boolean isFristLogin) {
        sharedPreferences.edit().putBoolean("isFristLogin4", isFristLogin).commit();
    }

    /**
     * 得到isFristLogin4标识
     *
     * @return
     */
    public static Boolean getFirstLogin4() {
        // Defaults to true until setFirstLogin4(false).
        return sharedPreferences.getBoolean("isFristLogin4", true);
    }

    /**
     * 设置isFristLogin919标识
     *
     * @param isFristLogin
     */
    public static void setFirstLogin919(Boolean isFristLogin) {
        // Uses its own key, isFristLogin919, separate from isFristLogin4.
        sharedPreferences.edit().putBoolean("isFristLogin919", isFristLogin).commit();
    }
}
