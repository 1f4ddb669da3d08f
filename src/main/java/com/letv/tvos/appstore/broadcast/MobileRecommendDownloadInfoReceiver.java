/*
 * Receives a broadcast naming an app, its package and a download URL, shows a short toast, and
 * passes the three values to DownloadRecommendManager to recommend the download.
 */
package com.letv.tvos.appstore.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.letv.tvos.appstore.application.util.DownloadRecommendManager;

public class MobileRecommendDownloadInfoReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(final Context context, Intent intent) {

        // getStringExtra returns null for any key that is absent, and such nulls go on to
        // recommendDownload unchanged.
        String appName = intent.getStringExtra("appname");
        String packageName = intent.getStringExtra("packagename");
        String downloadUrl = intent.getStringExtra("downloadurl");

        Toast.makeText(context, "收到推送的广播了", Toast.LENGTH_SHORT).show();

        DownloadRecommendManager.getInstance(context).recommendDownload(context, packageName, appName, downloadUrl);
    }
}
