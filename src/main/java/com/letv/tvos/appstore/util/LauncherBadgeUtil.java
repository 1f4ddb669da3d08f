/*
 * Sends broadcasts through the static application instance. One carries the number of apps needing
 * updates for a launcher badge, and the other tells store screens that an update exists. Both
 * methods do nothing while that instance is null.
 */
package com.letv.tvos.appstore.util;

import android.content.Intent;

import com.letv.tvos.appstore.TvStoreApplication;

public class LauncherBadgeUtil {

    public final static String APP_BADGE_MSG_UPDATE_ACTION = "android.intent.action.LETV_BADGE_MESSAGE.UPDATE";
    private final static String PCKAGE_NAME_EXTRA = "packageName";
    private final static String CLASS_NAME_EXTRA = "className";
    private final static String MSG_COUNT_EXTRA = "msgCount";
    private final static String MSG_TYPE_EXTRA = "msgType";

    /**
     * These are the values for the msgType extra: 0 means a number and 1 means text. Only the
     * digit type is sent here.
     */
    public final static int APP_BADGE_MSG_TYPE_DIGIT = 0;
    public final static int APP_BADGE_MSG_TYPE_TEXT = 1;

    public static void updateAppUpdateBadgeCount() {
        if (TvStoreApplication.tvStoreApplication != null) {
            Intent intent = new Intent();
            intent.setAction(APP_BADGE_MSG_UPDATE_ACTION);
            intent.putExtra(PCKAGE_NAME_EXTRA, TvStoreApplication.tvStoreApplication.getPackageName());
            // 启动页 ui.SplashActivity 的类名（该类不在构建中，按名给出）
            intent.putExtra(CLASS_NAME_EXTRA, "com.letv.tvos.appstore.ui.SplashActivity");
            intent.putExtra(MSG_TYPE_EXTRA, APP_BADGE_MSG_TYPE_DIGIT);
            // The count defaults to 0 when no update model is loaded, so the broadcast still goes
            // out.
            int updateCount = 0;
            if (TvStoreApplication.tvStoreApplication.needUpdateAppsModel != null) {
                updateCount = TvStoreApplication.tvStoreApplication.needUpdateAppsModel.getTotal();
            }
            intent.putExtra(MSG_COUNT_EXTRA, updateCount);
            TvStoreApplication.tvStoreApplication.sendBroadcast(intent);
        }
    }

    public static void updateUIWhenAppNeedUpdate() {
        if (TvStoreApplication.tvStoreApplication != null) {
            Intent intent = new Intent();
            intent.setAction("com.letv.tvos.appstore.appneedupdate");
            // The settings broadcast is sent before the app-need-update one, even though its
            // intent is built second.
            Intent settingintent = new Intent();
            settingintent.setAction("com.letv.tvos.appstore.settingfragbroadcastreceiver");
            TvStoreApplication.tvStoreApplication.sendBroadcast(settingintent);
            TvStoreApplication.tvStoreApplication.sendBroadcast(intent);
        }
    }

}
