/*
 * Reacts to two system broadcasts by starting background services. On boot it wipes the stored
 * installing-app and not-quiet-app records, sets two ad flags in AppPreferences, then starts
 * PackageUpdateInfoService and ListenNetStateService. On a connectivity change it starts
 * PackageUpdateInfoService again, but only when a mobile, Wi-Fi or Ethernet network is connected.
 * Each start tells the service which trigger fired it through an int extra.
 */
package com.letv.tvos.appstore.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;

import com.letv.tvos.appstore.application.database.dao.InstallingAppDao;
import com.letv.tvos.appstore.application.database.dao.NotQuietAppDao;
import com.letv.tvos.appstore.application.preferences.AppPreferences;
import com.letv.tvos.appstore.service.ListenNetStateService;
import com.letv.tvos.appstore.service.PackageUpdateInfoService;

public class BootCompletedAndNetWorkChangedReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())) {
            // Both install-tracking tables are emptied first, so records kept before the restart
            // do not carry over into the new session.
            InstallingAppDao.clearInstallingApps(context);
            NotQuietAppDao.deleteAllNotQuietApps(context);

            // Both ad flags are set to true on each boot, before any service is started.
            AppPreferences.getInstance().setAdFirstLoading(true);
            AppPreferences.getInstance().setUsedBootAd(true);
            // start service
            Intent serviceIntent = new Intent(context, PackageUpdateInfoService.class);
            Bundle b = new Bundle();
            // The same extra key carries 2 here and 3 on the connectivity path, so
            // PackageUpdateInfoService can tell a boot start from a network start.
            b.putInt("type_start_update_service", 2);
            serviceIntent.putExtras(b);
            context.startService(serviceIntent);

            // ListenNetStateService is started only on boot; connectivity changes never start it.
            Intent netWork = new Intent(context, ListenNetStateService.class);
            context.startService(netWork);
        } else if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // getNetworkInfo returns null for a network type the device lacks, which is why each
            // result is null-checked below before isConnected is called.
            NetworkInfo networkInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            NetworkInfo wifiNetworkInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            NetworkInfo ethernetNetworkInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_ETHERNET);
            // One connected network of the three types is enough. A broadcast reporting that all
            // three are down starts nothing.
            if ((networkInfo != null && networkInfo.isConnected()) || (wifiNetworkInfo != null && wifiNetworkInfo.isConnected())
                    || (ethernetNetworkInfo != null && ethernetNetworkInfo.isConnected())) {
                Intent serviceIntent = new Intent(context, PackageUpdateInfoService.class);
                Bundle b = new Bundle();
                b.putInt("type_start_update_service", 3);
                serviceIntent.putExtras(b);
                context.startService(serviceIntent);
            }
        }
    }
}
