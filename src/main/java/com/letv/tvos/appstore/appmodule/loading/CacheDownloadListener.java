/*
 * Handles the end of a splash-ad image download started by LoadingModelListener. It retires the ad
 * that was shown before, stores the new ad's URL and update time in AppPreferences, and loads the
 * downloaded file into the activity's cache image view.
 */
package com.letv.tvos.appstore.appmodule.loading;

import com.letv.tvos.appstore.application.preferences.AppPreferences;
import com.letv.tvos.appstore.application.util.DownloadFileUtil;
import com.letv.tvos.appstore.application.util.ProgressCallback;

import java.util.HashSet;

final class CacheDownloadListener implements ProgressCallback {

    final LoadingModelListener loadingModelListener;

    CacheDownloadListener(LoadingModelListener loadingModelListener) {
        this.loadingModelListener = loadingModelListener;
    }

    @Override
    public final void onDownloadComplete(String uri, long updatetime) {
        // 获取广告缓存成功
        if (!loadingModelListener.activity.showDefaultImage) {
            // The stored ad is put into the useless set only when a stored ad was actually shown,
            // under the key url_split_time, e.g. a.jpg_split_1234.
            HashSet<String> uselessAd = (HashSet<String>) AppPreferences
                    .getInstance().getUselessAd();
            if (uselessAd == null) {
                uselessAd = new HashSet<String>();
            }
            uselessAd.add(AppPreferences.getInstance().getAdUrl()
                    + "_split_" + AppPreferences.getInstance().getAdTime());
            AppPreferences.getInstance().setUselessAd(uselessAd);
        }

        // The new URL and time are stored first because the file path is looked up from the stored
        // values.
        AppPreferences.getInstance().setAdUrl(uri);
        AppPreferences.getInstance().setAdTime(updatetime);
        String filePath = DownloadFileUtil
                .getInstance(loadingModelListener.activity)
                .getFilePath(AppPreferences.getInstance().getAdUrl(),
                        AppPreferences.getInstance().getAdTime());
        loadingModelListener.activity.cacheBgImage.loadImage("file:///"
                + filePath);
    }
}
